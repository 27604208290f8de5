/*
 * Built per row with that row's AppInfo. A click shows a ConfirmDialog with request code 1 and a
 * DownloadDeleteConfirmListener that reads app and adapter back through this listener.
 */
package cn.brirovo.adapter;

import android.content.Intent;
import android.view.View;

import cn.brirovo.model.AppInfo;
import cn.brirovo.view.ConfirmDialog;

import com.qitu.vr.R;

/**
 * Asks for confirmation before deleting. The removal itself happens in DownloadDeleteConfirmListener.
 */
class DownloadDeleteClickListener implements View.OnClickListener {
	final DownloadAdapter adapter;
	AppInfo app;

	public DownloadDeleteClickListener(DownloadAdapter adapter,AppInfo app) {
		this.adapter = adapter;
		this.app = app;
	}

	@Override
	public void onClick(View v) {
		new ConfirmDialog(adapter.activity, "是否删除您的应用？", "确认",
				new DownloadDeleteConfirmListener(this), R.style.dialog,
				1).show();
		// Sent as soon as show() returns, before the user answers, with tag 0.
		adapter.activity.sendBroadcast(new Intent("cn.brirovo.download.activities.DownloadActivityvr")
				.putExtra("tag", 0));
	}
}
