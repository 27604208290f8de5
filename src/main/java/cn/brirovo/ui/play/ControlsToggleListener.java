package cn.brirovo.ui.play;

import android.graphics.Color;
import android.os.Message;
import android.view.View;

import com.qitu.vr.R;

class ControlsToggleListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    ControlsToggleListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PlayerConstants.uiState == 601) {
            activity.topControls.setVisibility(8);
            activity.bottomControls.setVisibility(8);
            activity.optionsView.setVisibility(8);
            activity.subPanel.setVisibility(8);
            activity.displayModePanel.setVisibility(8);
            activity.displayModeButton.setVisibility(8);
            PlayerConstants.uiState = 602;
            activity.handler.removeMessages(1);
            return;
        }
        activity.topControls.setVisibility(0);
        activity.bottomControls.setVisibility(0);
        // UiVisibilityHandler's auto-hide also hid these, so they are shown again with the bars.
        activity.clockText.setVisibility(0);
        activity.leftControls.setVisibility(0);
        activity.rightControls.setVisibility(0);
        activity.displayModeText.setVisibility(0);
        activity.displayModeButton.setVisibility(0);
        activity.displayModeButton.setTextColor(Color.parseColor("#909090"));
        activity.displayModeButton.setBackgroundResource(R.drawable.play_options_box1);
        activity.optionsView.setVisibility(0);
        PlayerConstants.uiState = 601;
        Message msg = new Message();
        msg.what = 1;
        activity.handler.sendMessageDelayed(msg, 3000);
    }
}
