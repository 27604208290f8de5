/*
 * Handles taps on the package list of DownloadManagerActivity. It logs the tapped position, then
 * passes the getDataDir value of the InstalledApp at that position in the activity's packageList
 * to AppUtils.installApk.
 */
package cn.brirovo.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.brirovo.model.InstalledApp;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.utils.Logger;

class DownloadManagerPackageClickListener implements AdapterView.OnItemClickListener {

	final DownloadManagerActivity activity;

	DownloadManagerPackageClickListener(DownloadManagerActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Logger.info("点击了列表：" + position);
		// Installs the file at the tapped position. packageList must keep the same order as the
		// adapter it backs.
		AppUtils.installApk(activity, ((InstalledApp) activity.packageList.get(position))
				.getDataDir());
	}

}
