/*
 * Calls UpdateService.downloadFile with the service's url and downloadPath, then sends the message
 * it was given to the handler, with what set from the result.
 */
package cn.brirovo.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Downloads the new version's APK off the main thread; the message tells the handler how it
 * went: what 1 done, 0 failed.
 */
class UpdateDownloadTask implements Runnable {

    final UpdateService service;
    private final Message message;
    private final Handler handler;

    UpdateDownloadTask(UpdateService service, Message message, Handler handler) {
        this.service = service;
        this.message = message;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // A return above 0 counts as success; 0, a negative value or a thrown exception all
            // give what 0.
            message.what = service.downloadFile(service.url, service.downloadPath) > 0 ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 0;
        }
        handler.sendMessage(message);
    }
}
