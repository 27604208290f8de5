/*
 * Handles controller messages on the UI thread. what 1 calls updateUiState(2), what 2 shows the
 * pause button and sets playState to 201, and what 3 is ignored. Any other code is treated as a
 * progress tick, with the duration in arg1 and the position in arg2.
 */
package cn.brirovo.ui.play;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qitu.vr.R;

class VideoPlayerHandler extends Handler {

    final VideoPlayerActivity activity;

    VideoPlayerHandler(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            this.activity.updateUiState(2);
        } else if (msg.what == 2) {
            this.activity.playPauseImage.setImageResource(R.drawable.play_suspended_btn);
            PlayerConstants.playState = 201;
        } else if (msg.what != 3) {
            // count consecutive ticks without progress to detect stalls
            if (this.activity.lastPosition == msg.arg2) {
                this.activity.stallCount++;
            } else {
                this.activity.stallCount = 0;
            }
            // With lastPosition at 5000, two more ticks at 5000 raise stallCount to 1 and then 2,
            // and the second tick shows the loading animation. Any change in position resets the
            // count to 0 and hides it.
            if (this.activity.stallCount >= 2) {
                this.activity.loadingLayout.setVisibility(View.VISIBLE);
                AnimationDrawable leftAnimation = (AnimationDrawable) this.activity.loadingLeft.getBackground();
                ((AnimationDrawable) this.activity.loadingRight.getBackground()).start();
                leftAnimation.start();
            } else {
                this.activity.loadingLayout.setVisibility(View.GONE);
            }
            this.activity.durationText.setText(this.activity.formatTime(msg.arg1));
            this.activity.positionText.setText(this.activity.formatTime(msg.arg2));
            // Updated after the comparison, so each tick is compared with the one before it.
            this.activity.lastPosition = msg.arg2;
            this.activity.progressBar.setMax(msg.arg1);
            this.activity.progressBar.setProgress(msg.arg2);
        }
    }
}
