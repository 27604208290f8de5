/*
 * Reached only through the dialog that DownloadDeleteClickListener shows, and it reads the app and
 * adapter through that parent. Because the row removal goes to uiHandler as a message rather than
 * a direct call, it runs after onConfirm has returned.
 */
package cn.brirovo.adapter;

import android.content.Intent;
import android.os.Message;

import cn.brirovo.view.ConfirmListener;

/**
 * On confirm, sends the service request first, then posts the row removal to the adapter's
 * handler.
 */
class DownloadDeleteConfirmListener implements ConfirmListener {
	
	final DownloadDeleteClickListener parent;
	
	
	DownloadDeleteConfirmListener(DownloadDeleteClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onConfirm(int code) {
		// Only code 1, the value DownloadDeleteClickListener builds its dialog with, acts; any other code
		// leaves the download untouched.
		if (code == 1) {
			Intent intent = new Intent(
					"cn.brirovo.download.services.IDownloadServicevr");
			intent.putExtra("type", 3);
			intent.putExtra("url", parent.app.getPath());
			parent.adapter.activity.startService(intent);
			// The path and app id travel in obj and arg1, which DownloadDeleteCallback reads
			// back.
			Message msg = parent.adapter.uiHandler.obtainMessage();
			msg.obj = parent.app.getPath();
			msg.arg1 = parent.app.getAppId();
			// obtainMessage sets uiHandler as the target and leaves what at 0.
			parent.adapter.uiHandler.sendMessage(msg);
		}
	}
}
