package cn.brirovo.ui.play;

import android.os.Message;

import cn.brirovo.download.util.DownloadHelper;
import cn.brirovo.vrutils.MovieInfo;
import cn.brirovo.vrutils.VrUtils;

import java.util.List;

/**
 * Parses the playlist off the UI thread and reports what 4: arg1 1 after queueing an m3u8
 * download, 2 when nothing was parsed.
 */
class PlaylistLoadRunnable implements Runnable {

    final VideoPlayerActivity activity;
    final MovieInfo playlistItem;

    PlaylistLoadRunnable(VideoPlayerActivity activity, MovieInfo playlistItem) {
        this.activity = activity;
        this.playlistItem = playlistItem;
    }

    @Override
    public void run() {
        List list = VrUtils.parsePlaylist(this.playlistItem.getVideoUrl());
        Message msg = new Message();
        msg.what = 4;
        // Null and empty both count as failure, and no download task is added.
        if (list == null || list.size() == 0) {
            msg.arg1 = 2;
        } else {
            this.playlistItem.setUrlList(list);
            DownloadHelper.addM3u8DownloadTask(activity, this.playlistItem);
            msg.arg1 = 1;
        }
        this.activity.uiHandler.sendMessage(msg);
    }
}
