/*
 * Keeps the download-count badge of the movie detail screen current by calling
 * refreshDownloadCount for matching broadcasts. Unlike the main screen's receiver, it reads no
 * other extra and forwards nothing.
 */
package cn.brirovo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MovieDetailDownloadReceiver extends BroadcastReceiver {

    final VrMoiveDetailActivity activity;

    public MovieDetailDownloadReceiver(VrMoiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("type", -1);
        // Only broadcast types 6, 1 and 4 refresh the badge. A missing "type" extra reads as -1
        // and is ignored.
        if (type == 6 || type == 1 || type == 4) {
            activity.refreshDownloadCount();
        }
    }
}
