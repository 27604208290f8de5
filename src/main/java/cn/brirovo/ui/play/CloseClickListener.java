/*
 * Click listener that finishes the player activity, closing the screen when its view is tapped.
 */
package cn.brirovo.ui.play;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final VideoPlayerActivity activity;

    CloseClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
