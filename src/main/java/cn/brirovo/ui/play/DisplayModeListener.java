/*
 * Handles the display mode button by the movie's display type. Type 1 ignores clicks, type 2 flips
 * the VR view between modes 3 and 4, and every other type opens or closes the display mode panel.
 */
package cn.brirovo.ui.play;

import android.graphics.Color;
import android.view.View;

import com.qitu.vr.R;

class DisplayModeListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    DisplayModeListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.movie.getDisplayType() != 1) {
            if (activity.movie.getDisplayType() == 2) {
                // Any mode other than 3 switches to 3, and mode 3 switches to 4, so repeated
                // clicks alternate 3, 4, 3.
                if (activity.vrView.getDisplayMode() == 3) {
                    activity.vrView.switchDisplayMode(activity, 4);
                    activity.displayModeButton.setText("360左右");
                    return;
                }
                activity.vrView.switchDisplayMode(activity, 3);
                activity.displayModeButton.setText("360");
            } else if (activity.displayModePanel.getVisibility() == View.VISIBLE) {
                activity.displayModePanel.setVisibility(View.GONE);
                activity.subPanel.setVisibility(View.GONE);
                activity.displayModeButton.setBackgroundResource(R.drawable.play_options_box1);
                activity.displayModeButton.setTextColor(Color.parseColor("#909090"));
            } else {
                activity.displayModePanel.setVisibility(View.VISIBLE);
                activity.subPanel.setVisibility(View.VISIBLE);
                activity.displayModeButton.setBackgroundResource(R.drawable.play_options_box);
                activity.displayModeButton.setTextColor(Color.parseColor("#23b3ef"));
            }
        }
    }
}
