/*
 * Runs on the Timer thread at each tick and posts what 401 to the controller's handler, with the
 * player's duration in arg1 and its current position in arg2, both cast to int.
 */
package cn.brirovo.ui.play;

import android.os.Message;

import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class ProgressTimerTask extends TimerTask {

    final MediaPlayerController controller;

    ProgressTimerTask(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Read once: release on the UI thread may null the field during this tick.
        IMediaPlayer player = this.controller.player;
        if (this.controller.handler != null && player != null) {
            Message msg = Message.obtain();
            msg.what = 401;
            msg.arg1 = (int) player.getDuration();
            msg.arg2 = (int) player.getCurrentPosition();
            // A failed send is printed and ignored, so the exception does not end the timer
            // thread.
            try {
                this.controller.handler.sendMessage(msg);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
