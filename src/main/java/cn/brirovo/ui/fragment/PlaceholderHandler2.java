/*
 * Keeps a fragment reference but handles every message with only the base implementation, so
 * nothing changes when a message arrives.
 */
package cn.brirovo.ui.fragment;

import android.os.Handler;
import android.os.Message;

class PlaceholderHandler2 extends Handler {

    final MarketAppFragment fragment;

    PlaceholderHandler2(MarketAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
