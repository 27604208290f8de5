/*
 * Any click on its view finishes the backup activity, closing that screen.
 */
package cn.brirovo.ui.activity;

import android.view.View;

class BackupApkBackListener implements View.OnClickListener {

	final BackupApkActivity activity;

	BackupApkBackListener(BackupApkActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
