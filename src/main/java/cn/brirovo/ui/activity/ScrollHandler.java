/*
 * A Handler tied to VrGameDetailActivity. handleMessage only defers to the base class, so the
 * handler's use is as a queue for posted runnables.
 */
package cn.brirovo.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the detail screen's banner auto-scroll; it handles no messages of its own.
 */
class ScrollHandler extends Handler {
    final VrGameDetailActivity activity;

    ScrollHandler(VrGameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
