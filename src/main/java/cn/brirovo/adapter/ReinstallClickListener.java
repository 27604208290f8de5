/*
 * Built per row with that row's InstalledApp; a click passes the adapter's activity and the value
 * of app.getDataDir() to AppUtils.installApk.
 */
package cn.brirovo.adapter;

import android.view.View;

import cn.brirovo.model.InstalledApp;
import cn.brirovo.utils.AppUtils;

/**
 * "重装" on a package row: opens the installer for the row's APK file.
 */
class ReinstallClickListener implements View.OnClickListener {

	final ManagerAdapter adapter;
	/**
	 * Final, so the listener always acts on the app it was built with.
	 */
	final InstalledApp app;

	ReinstallClickListener(ManagerAdapter managerAdapter, InstalledApp app) {
		this.adapter = managerAdapter;
		this.app = app;
	}

	@Override
	public void onClick(View v) {
		AppUtils.installApk(adapter.activity, app.getDataDir());
	}
}
