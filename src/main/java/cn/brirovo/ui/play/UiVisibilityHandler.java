/*
 * Hides the player's control bars, clock and display mode label when any message arrives while
 * uiState is 601, then sets uiState to 602.
 */
package cn.brirovo.ui.play;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class UiVisibilityHandler extends Handler {

    final VideoPlayerActivity activity;

    UiVisibilityHandler(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what is ignored; in state 602 nothing happens until uiState goes back to 601.
        if (PlayerConstants.uiState == 601) {
            this.activity.topControls.setVisibility(View.GONE);
            this.activity.bottomControls.setVisibility(View.GONE);
            this.activity.clockText.setVisibility(View.GONE);
            this.activity.leftControls.setVisibility(View.GONE);
            this.activity.rightControls.setVisibility(View.GONE);
            this.activity.displayModeText.setVisibility(View.GONE);
            PlayerConstants.uiState = 602;
        }
    }
}
