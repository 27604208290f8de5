/*
 * Takes the download result on the handler's thread, updates the service's notification view and
 * posts the notification again under the same id, so the shown one changes in place. The service
 * stops after either outcome.
 */
package cn.brirovo.utils;

import android.os.Handler;
import android.os.Message;

import com.qitu.vr.R;

import java.io.File;

/**
 * Ends the update download: on success the notification says so and the installer opens; on
 * failure the notification says it failed.
 */
class UpdateHandler extends Handler {

    final UpdateService service;

    UpdateHandler(UpdateService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            service.notificationView.setTextViewText(R.id.notificationTitle, "下载完成");
            service.notificationView.setTextViewText(R.id.notificationPercent, "100%");
            service.notificationView.setProgressBar(R.id.notificationProgress, 100, 100, false);
            service.notificationManager.notify(service.notificationId, service.notification);
            // The APK at downloadPath goes to installApk only after the notification already shows
            // completion.
            service.installApk(new File(service.downloadPath), service);
        } else {
            service.notificationView.setTextViewText(R.id.notificationTitle, "下载失败");
            service.notificationManager.notify(service.notificationId, service.notification);
        }
        // Stopping here ends the service whether the download succeeded or failed.
        service.stopSelf();
    }
}
