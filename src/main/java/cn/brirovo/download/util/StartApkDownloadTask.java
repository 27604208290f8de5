package cn.brirovo.download.util;

import android.content.Context;

import cn.brirovo.utils.VrApiClient;
import cn.brirovo.vrutils.GameInfo;

final class StartApkDownloadTask implements Runnable {
    final Context context;
    final GameInfo item;
    final int flag;

    StartApkDownloadTask(Context context, GameInfo item, int flag) {
        this.context = context;
        this.item = item;
        this.flag = flag;
    }

    @Override
    public void run() {
        // Failures are only printed, so a failed log call never affects the download.
        try {
            VrApiClient.logDownload(context, 2, item.getGameId(), 1, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
