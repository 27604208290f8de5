package cn.brirovo.ui.play;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on the Timer thread once a second and posts what 401 with duration in arg1 and position in
 * arg2.
 */
class ProgressTimerTask extends TimerTask {

    final MediaPlayerController controller;

    ProgressTimerTask(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (this.controller.handler != null && this.controller.player != null) {
            Message msg = Message.obtain();
            msg.what = 401;
            // The long values are cast to int, which fits up to 2147483647 ms, about 24.8 days.
            msg.arg1 = (int) this.controller.player.getDuration();
            msg.arg2 = (int) this.controller.player.getCurrentPosition();
            // Send errors are only logged, because an exception escaping run would stop the Timer.
            try {
                this.controller.handler.sendMessage(msg);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
