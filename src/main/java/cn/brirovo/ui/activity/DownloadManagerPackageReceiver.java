/*
 * On a package being added or removed, marks the update, installed and package lists as not loaded
 * and calls the activity's onResume directly, which sees the cleared flags. An add also passes the
 * package name to ApkScanner.removeInstalledApk. Any other action only clears the package cache.
 */
package cn.brirovo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.brirovo.utils.ApkScanner;

import com.qitu.app.PackageCache;

class DownloadManagerPackageReceiver extends BroadcastReceiver {

	final DownloadManagerActivity activity;

	DownloadManagerPackageReceiver(DownloadManagerActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i("action", "action-------2" + action);
		// The lists are reloaded below, so the installed packages are read anew from the device.
		PackageCache.getInstance().setItems(null);
		if (action.equals("android.intent.action.PACKAGE_ADDED")) {
			// substring(8) strips the "package:" prefix, so "package:com.example.app" gives
			// "com.example.app".
			String pkgName = intent.getDataString().substring(8);
			ApkScanner scanner = new ApkScanner(context);
			scanner.removeInstalledApk(pkgName);
			activity.updateLoaded = false;
			activity.installedLoaded = false;
			activity.packageLoaded = false;
			activity.onResume();
		} else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
			activity.updateLoaded = false;
			activity.installedLoaded = false;
			activity.packageLoaded = false;
			activity.onResume();
		}
	}
}
