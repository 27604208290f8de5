/*
 * On confirmation, tells the download service to stop the app's download, then posts the app's
 * path and id to the adapter's handler so the rest of the removal runs there.
 */
package cn.brirovo.adapter;

import android.content.Intent;
import android.os.Message;

import cn.brirovo.view.ConfirmListener;

class DeleteConfirmListener implements ConfirmListener {
    final DeleteClickListener parent;
    DeleteConfirmListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm(int which) {
        Intent intent = new Intent("cn.brirovo.download.services.IDownloadServicevr");
        intent.putExtra("type", 3);  //type为3 停止下载
        intent.putExtra("url", parent.app.getPath());
        parent.adapter.activity.startService(intent);
        // msg.obj carries the download URL and arg1 the app id, the two fields
        // DownloadMessageCallback reads.
        Message msg = parent.adapter.handler.obtainMessage();
        msg.obj = parent.app.getPath();
        msg.arg1 = parent.app.getAppId();
        parent.adapter.handler.sendMessage(msg);
    }
}
