/*
 * On each click, passes the activity and its current movie to VideoPlayerActivity.showMovieInfo.
 */
package cn.brirovo.ui.play;

import android.view.View;

class InfoClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    InfoClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VideoPlayerActivity.showMovieInfo(activity, activity.movie);
    }
}
