/*
 * Applies a page list posted by GameFetchTask to GameTableFragment's rows on the handler's thread.
 */
package cn.brirovo.ui.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class GameHandler extends Handler {
    GameHandler(GameTableFragment fragment) {
    	this.fragment = fragment;
    }

    final GameTableFragment fragment;

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // A pending pull-down refresh empties the old rows once, so page 1 replaces the list
        // instead of being appended to it.
        if (fragment.refreshing) {
		fragment.items.clear();
            fragment.refreshing = false;
        }
        fragment.items.addAll((List) message.obj);
        fragment.adapter.notifyDataSetChanged();
    }
}
