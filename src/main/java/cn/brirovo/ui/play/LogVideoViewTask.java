/*
 * Reports the current movie id, playback position and an action code to VrApiClient.logVideoView.
 * For action 2 the activity is finished after the report returns. Any exception is printed
 * instead, and that also skips the finish.
 */
package cn.brirovo.ui.play;

import cn.brirovo.utils.VrApiClient;

class LogVideoViewTask implements Runnable {
    final VideoPlayerActivity activity;
    final int action;

    LogVideoViewTask(VideoPlayerActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        try {
            VrApiClient.logVideoView(activity, activity.movie.getId(), activity.playPosition, action);
            if (action == 2) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
