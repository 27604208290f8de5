/*
 * Turns each download broadcast into a call on its My Downloads tab, chosen by the broadcast's
 * "type" extra.
 */
package cn.brirovo.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the download broadcasts to a tab of My Downloads: progress goes to its row, every other
 * change reloads the lists.
 */
class MyDownloadReceiver extends BroadcastReceiver {

    final VrMyDownloadFragment fragment;

    MyDownloadReceiver(VrMyDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 stands for a missing "type" extra, and such broadcasts are ignored. For example, type
        // 0 updates one row and type 3 reloads the lists.
        int type = intent.getIntExtra("type", -1);
        if (type == 0) {
            fragment.updateProgress(intent);
        } else if (type != -1) {
            fragment.reload();
        }
    }
}
