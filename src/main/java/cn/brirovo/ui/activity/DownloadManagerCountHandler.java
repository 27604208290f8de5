/*
 * Sets one tab title to its adapter's current item count, with the tab chosen by what: 1
 * downloading, 2 updatable, 3 installed apps, 4 all packages. For example, what 3 with 12 items
 * ends the installed title with (12), and other values change nothing.
 */
package cn.brirovo.ui.activity;

import android.os.Handler;
import android.os.Message;

class DownloadManagerCountHandler extends Handler {

	final DownloadManagerActivity activity;

	DownloadManagerCountHandler(DownloadManagerActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.downloadTitle.setText("正在下载（"
					+ activity.downloadAdapter.getCount() + "）");
		}
		if (msg.what == 2) {
			activity.updateTitle.setText("可更新（"
					+ activity.updateAdapter.getCount() + "）");
		}
		if (msg.what == 3) {
			activity.installedTitle.setText("已安装应用（"
					+ activity.installedAdapter.getCount() + "）");
		}
		if (msg.what == 4) {
			activity.packageTitle.setText("全部安装包（"
					+ activity.packageAdapter.getCount() + "）");
		}
	}

}
