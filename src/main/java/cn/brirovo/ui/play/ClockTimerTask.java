/*
 * Timer task that sends what 1 to the activity's uiHandler each time it runs; scheduling is up to
 * whoever creates it.
 */
package cn.brirovo.ui.play;

import android.os.Message;

import java.util.TimerTask;

class ClockTimerTask extends TimerTask {

    final VideoPlayerActivity activity;

    ClockTimerTask(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        this.activity.uiHandler.sendMessage(msg);
    }
}
