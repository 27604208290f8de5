/*
 * Parses the movie's playlist on a background thread, adds a download task through DownloadHelper
 * when the list is non-empty, and reports the outcome to uiHandler as what 4.
 */
package cn.brirovo.ui.play;

import android.os.Message;

import cn.brirovo.download.util.DownloadHelper;
import cn.brirovo.vrutils.MovieInfo;
import cn.brirovo.vrutils.VrUtils;

import java.util.List;

class PlaylistLoadRunnable implements Runnable {

    final VideoPlayerActivity activity;
    final MovieInfo movie;

    PlaylistLoadRunnable(VideoPlayerActivity activity, MovieInfo movie) {
        this.activity = activity;
        this.movie = movie;
    }

    @Override
    public void run() {
        List list = VrUtils.parsePlaylist(this.movie.getVideoUrl());
        Message msg = new Message();
        msg.what = 4;
        // A null result and an empty result both give arg1 2, and in that case the movie is left
        // unchanged.
        if (list == null || list.size() == 0) {
            msg.arg1 = 2;
        } else {
            this.movie.setUrlList(list);
            DownloadHelper.addM3u8DownloadTask(activity, this.movie);
            msg.arg1 = 1;
        }
        this.activity.uiHandler.sendMessage(msg);
    }
}
