/*
 * The playlist URLs are stored on the activity's own movieInfo object before it is queued, so the
 * queued task already carries every segment and the activity sees the filled list too.
 */
package cn.brirovo.ui.activity;

import cn.brirovo.download.util.DownloadHelper;
import cn.brirovo.vrutils.VrUtils;

import java.util.List;

/**
 * Reads the movie's playlist off the UI thread and hands the movie with its segment URLs to the
 * download service. An unreadable playlist starts nothing.
 */
class DownloadStartRunnable implements Runnable {

    final VrMoiveDetailActivity activity;

    DownloadStartRunnable(VrMoiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List list = VrUtils.parsePlaylist(activity.movieInfo.getVideoUrl());
        // Both a null and an empty list count as unreadable, so no task without segments is ever
        // queued.
        if (list != null && list.size() > 0) {
            activity.movieInfo.setUrlList(list);
            DownloadHelper.addM3u8DownloadTask(activity, activity.movieInfo);
        }
    }
}
