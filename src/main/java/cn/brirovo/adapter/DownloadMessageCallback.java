/*
 * Finishes removing a download named by a message: it deletes the partial .download file, asks the
 * download service to drop the URL, removes the task from the download manager and sends what 1 to
 * the adapter's callback handler.
 */
package cn.brirovo.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;

import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.util.DownloadUtils;
import cn.brirovo.utils.AppUtils;

class DownloadMessageCallback implements Handler.Callback {
    final UpdateAdapter adapter;
    DownloadMessageCallback(UpdateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj must be a non-null String or split throws; arg1 is the app id that names the
        // temporary file.
        String path = (String) msg.obj;
        String contents[] = path.split("/");

        String delPath = AppUtils.getStorageDir()+ DownloadUtils.getApkFileName(msg.arg1)+".download";
        Log.i("download", "下载后的临时文件：delPath:"+delPath);
        new File(delPath).delete();
        System.gc();

        Intent intent = new Intent("cn.brirovo.download.services.IDownloadServicevr");
        intent.putExtra("type", 4);
        intent.putExtra("url", path);
        adapter.activity.startService(intent);
        //从下载列表中删除并更新下载状态
        DownloadManager.getInstance(adapter.activity).removeTask(path);
        Message msg2 = new Message();
        msg2.what = 1;
        adapter.callbackHandler.sendMessage(msg2);
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
