/*
 * Takes messages about backup APKs. For what 1, obj holds a list that is stored as apkList and
 * shown through a new BackupApkAdapter. For what 2, a no-files message is shown, and other values
 * are ignored.
 */
package cn.brirovo.ui.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import cn.brirovo.adapter.BackupApkAdapter;

class BackupApkHandler extends Handler {

	final BackupApkActivity activity;

	BackupApkHandler(BackupApkActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.apkList = (List) msg.obj;
			activity.apkAdapter = new BackupApkAdapter(activity, activity.apkList);
			activity.backupList.setAdapter(activity.apkAdapter);
			break;
		case 2:
			activity.showMessage("没有任何文件");
			break;
		default:
			break;
		}
	}
}
