/*
 * Runnable that reports an apk download start for the item's game id through
 * VrApiClient.logDownload with downPos; any exception is printed, not thrown, so the thread
 * running it ends quietly.
 */
package cn.brirovo.download.util;

import android.content.Context;

import cn.brirovo.utils.VrApiClient;
import cn.brirovo.vrutils.GameInfo;

final class StartApkDownloadTask implements Runnable {
    final Context context;
    final GameInfo item;
    final int downPos;

    StartApkDownloadTask(Context context, GameInfo item, int downPos) {
        this.context = context;
        this.item = item;
        this.downPos = downPos;
    }

    @Override
    public void run() {
        try {
            VrApiClient.logDownload(context, 2, item.getGameId(), 1, downPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
