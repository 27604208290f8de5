/*
 * On a package-added broadcast, compares the new package with the shown app and then with the
 * related list, and posts a message to the activity's handler so the UI change runs there. It
 * sends what 1 for the shown app and what 2 when a listed app matched and was set to status 5;
 * with no match, what stays 0.
 */
package cn.brirovo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.brirovo.model.AppInfo;

class AppDetailPackageReceiver extends BroadcastReceiver {

	final AppDetailActivity activity;

	AppDetailPackageReceiver(AppDetailActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (action.equals("android.intent.action.PACKAGE_ADDED")) {
				// The related list stays unset until it loads, and when it is empty.
				int total = activity.gameAdapter != null ? activity.gameAdapter.getCount() : 0;
				// substring(8) drops the leading "package:" of the data string, so
				// "package:com.example.app" gives "com.example.app".
				String pkgName = intent.getDataString().substring(8);
				Message message = new Message();
				if (!activity.appInfo.getPackageName().equals(pkgName)) {
					for (int i = 0; i < total; i++) {
						AppInfo inf = (AppInfo) activity.gameAdapter.getItem(i);
						if (inf.getPackageName().equals(pkgName)) {
							inf.setDownStatus(5);
							message.what = 2;
							break;
						}
					}
				} else {
					message.what = 1;
				}
				activity.handler.sendMessage(message);
			}
		}
	}
}
