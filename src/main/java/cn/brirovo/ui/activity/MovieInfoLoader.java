/*
 * Fetches the detail for activity.appId through VrApiClient.getMovieDetail. It posts the result to
 * messageHandler, which handles it on that handler's own thread, so the UI update happens there
 * rather than on this worker.
 */
package cn.brirovo.ui.activity;

import android.os.Message;

import cn.brirovo.utils.VrApiClient;
import cn.brirovo.vrutils.MovieInfo;

/**
 * Loads the movie's detail off the UI thread and posts it to the detail handler as what 1.
 */
class MovieInfoLoader implements Runnable {

    final VrMoiveDetailActivity activity;

    MovieInfoLoader(VrMoiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MovieInfo info = null;
        try {
            info = VrApiClient.getMovieDetail(activity, activity.appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed load posts nothing, so the loading layout stays.
        if (info != null) {
            // obtainMessage takes a message from the shared pool, so what and obj are set by hand
            // before sending.
            Message msg = activity.messageHandler.obtainMessage();
            msg.what = 1;
            msg.obj = info;
            activity.messageHandler.sendMessage(msg);
        }
    }
}
