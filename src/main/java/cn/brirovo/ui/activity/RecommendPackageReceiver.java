/*
 * Listens for package-added broadcasts for RecommendActivity. It updates entries of the static
 * dataList in place, then asks the activity's handler to redraw.
 */
package cn.brirovo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.brirovo.model.AppInfo;

/**
 * On a package install, marks the listed app of that package as installed (status 5, "打开") and
 * redraws the list through the handler's message 1.
 */
class RecommendPackageReceiver extends BroadcastReceiver {

	final RecommendActivity activity;

	RecommendPackageReceiver(RecommendActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			String pkgName = intent.getData().getSchemeSpecificPart();
			// Every entry is checked, so several rows for one package all change. Each item must
			// be an AppInfo or the cast throws.
			for (Object item : RecommendActivity.dataList) {
				AppInfo app = (AppInfo) item;
				if (pkgName.equals(app.getPackageName())) {
					app.setDownStatus(5);
				}
			}
			// The redraw message is sent even when no entry matched the package.
			activity.handler.sendEmptyMessage(1);
		}
	}
}
