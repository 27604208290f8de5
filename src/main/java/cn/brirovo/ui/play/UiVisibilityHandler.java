package cn.brirovo.ui.play;

import android.os.Handler;
import android.os.Message;

class UiVisibilityHandler extends Handler {

    final VideoPlayerActivity activity;

    UiVisibilityHandler(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Hides the controls only when uiState is 601, then sets it to 602. In any other state the
        // message does nothing, and its content is never read.
        if (PlayerConstants.uiState == 601) {
            this.activity.topControls.setVisibility(8);
            this.activity.bottomControls.setVisibility(8);
            this.activity.clockText.setVisibility(8);
            this.activity.leftControls.setVisibility(8);
            this.activity.rightControls.setVisibility(8);
            this.activity.displayModeText.setVisibility(8);
            PlayerConstants.uiState = 602;
        }
    }
}
