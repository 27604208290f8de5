/*
 * Shows or hides the player's control overlay on each click, with PlayerConstants.uiState as the
 * shared flag: 601 while the controls are shown and 602 while they are hidden. Showing posts a
 * delayed message 1 to the activity handler, and hiding cancels it.
 */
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
            activity.topControls.setVisibility(View.GONE);
            activity.bottomControls.setVisibility(View.GONE);
            // The display mode panel and its sub panel are hidden too, so they are always closed
            // when the overlay comes back.
            activity.optionsView.setVisibility(View.GONE);
            activity.subPanel.setVisibility(View.GONE);
            activity.displayModePanel.setVisibility(View.GONE);
            activity.displayModeButton.setVisibility(View.GONE);
            PlayerConstants.uiState = 602;
            // Removing message 1 stops the delayed message posted at show time from acting after
            // the user has already hidden the controls.
            activity.handler.removeMessages(1);
            return;
        }
        activity.topControls.setVisibility(View.VISIBLE);
        activity.bottomControls.setVisibility(View.VISIBLE);
        // UiVisibilityHandler's auto-hide also hid these, so they are shown again with the bars.
        activity.clockText.setVisibility(View.VISIBLE);
        activity.leftControls.setVisibility(View.VISIBLE);
        activity.rightControls.setVisibility(View.VISIBLE);
        activity.displayModeText.setVisibility(View.VISIBLE);
        activity.displayModeButton.setVisibility(View.VISIBLE);
        // The button is reset to its grey, unselected look to match the closed panel.
        activity.displayModeButton.setTextColor(Color.parseColor("#909090"));
        activity.displayModeButton.setBackgroundResource(R.drawable.play_options_box1);
        activity.optionsView.setVisibility(View.VISIBLE);
        PlayerConstants.uiState = 601;
        Message msg = new Message();
        msg.what = 1;
        // Message 1 arrives 3000 ms after showing unless a hide click removes it first.
        activity.handler.sendMessageDelayed(msg, 3000);
    }
}
