/*
 * Fetches the game subjects map on a background thread and posts it to the fragment's gameHandler
 * under the given what code.
 */
package cn.brirovo.ui.fragment;

import android.os.Message;

import java.util.Map;

class MapLoadRunnable implements Runnable {

    final MarketAppFragment fragment;
    final int messageWhat;

    MapLoadRunnable(MarketAppFragment fragment, int messageWhat) {
        this.fragment = fragment;
        this.messageWhat = messageWhat;
    }

    @Override
    public void run() {
        Map map = null;
        try {
            map = this.fragment.dataManager.getGameSubjects(this.fragment.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = this.fragment.gameHandler.obtainMessage();
        msg.what = this.messageWhat;
        msg.obj = map;
        // On an exception or a null result nothing is sent, so no handler branch runs, including
        // any that would close the loading dialog.
        if (map != null) {
            this.fragment.gameHandler.sendMessage(msg);
        }
    }
}
