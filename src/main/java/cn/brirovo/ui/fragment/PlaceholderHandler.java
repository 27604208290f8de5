/*
 * Handler bound to the fragment that does nothing beyond the base handleMessage, so any message it
 * gets has no effect.
 */
package cn.brirovo.ui.fragment;

import android.os.Handler;
import android.os.Message;

class PlaceholderHandler extends Handler {

    final MarketAppFragment fragment;

    PlaceholderHandler(MarketAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
