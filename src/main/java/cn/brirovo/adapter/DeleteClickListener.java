/*
 * Asks the user to confirm deleting an app from the update list and hands the answer to a
 * DeleteConfirmListener, which reads this listener's adapter and app.
 */
package cn.brirovo.adapter;

import android.content.Intent;
import android.view.View;

import com.qitu.vr.R;

import cn.brirovo.model.AppInfo;
import cn.brirovo.view.ConfirmDialog;

class DeleteClickListener implements View.OnClickListener {
    final UpdateAdapter adapter;
    AppInfo app;

    public DeleteClickListener(UpdateAdapter adapter, AppInfo app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        new ConfirmDialog(adapter.activity,
                "是否删除您的应用？",
                "确认",
                new DeleteConfirmListener(this), R.style.dialog, 1).show();
        // show() returns at once, so this broadcast is sent whether or not the user later
        // confirms.
        adapter.activity.sendBroadcast(new Intent("cn.brirovo.download.activities.DownloadActivityvr").putExtra("tag", 0));
    }
}
