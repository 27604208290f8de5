/*
 * Runnable that reports an m3u8 download start for the movie id through VrApiClient.logDownload;
 * it passes 1 where the apk version passes downPos, and exceptions are only printed.
 */
package cn.brirovo.download.util;

import android.content.Context;

import cn.brirovo.utils.VrApiClient;
import cn.brirovo.vrutils.MovieInfo;

final class StartM3u8DownloadTask implements Runnable {
    final Context context;
    final MovieInfo movieInfo;

    StartM3u8DownloadTask(Context context, MovieInfo movieInfo) {
        this.context = context;
        this.movieInfo = movieInfo;
    }

    @Override
    public void run() {
        try {
            VrApiClient.logDownload(context, 1, movieInfo.getMovieId(), 1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
