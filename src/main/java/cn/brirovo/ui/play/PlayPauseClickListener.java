/*
 * Toggles playback from the shared PlayerConstants.playState. In 201 a click pauses and moves to
 * 202, in 202 it resumes and returns to 201, and in 204 it starts over with play() and moves to
 * 201.
 */
package cn.brirovo.ui.play;

import android.view.View;

import com.qitu.vr.R;

class PlayPauseClickListener implements View.OnClickListener {

    final VideoPlayerActivity activity;

    PlayPauseClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (PlayerConstants.playState) {
            case 201:
                this.activity.playerController.pause();
                // Only the pause path calls updateUiState; resume and play leave the controls as
                // they are.
                activity.updateUiState(3);
                activity.playPauseImage.setImageResource(R.drawable.play_play_btn);
                PlayerConstants.playState = 202;
                return;
            case 202:
                this.activity.playerController.resume();
                activity.playPauseImage.setImageResource(R.drawable.play_suspended_btn);
                PlayerConstants.playState = 201;
                return;
            case 204:
                this.activity.playerController.play();
                activity.playPauseImage.setImageResource(R.drawable.play_suspended_btn);
                PlayerConstants.playState = 201;
                return;
            // In any other state the click does nothing.
            default:
                return;
        }
    }
}
