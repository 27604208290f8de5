/*
 * Handles taps on the installed-apps list of DownloadManagerActivity. It logs the tapped position,
 * then opens the settings screen of the app named by the summary of the AppListItem stored at that
 * position in the activity's installedList.
 */
package cn.brirovo.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.brirovo.model.AppListItem;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.utils.Logger;

class DownloadManagerInstalledClickListener implements AdapterView.OnItemClickListener {

	/**
	 * The activity that owns installedList; it is read on every tap.
	 */
	final DownloadManagerActivity activity;

	DownloadManagerInstalledClickListener(DownloadManagerActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Logger.info("点击了列表：" + position);
		// The position indexes installedList directly, so that list must match the adapter's
		// order. The item's summary goes to openAppSettings.
		AppUtils.openAppSettings(activity, ((AppListItem) activity.installedList.get(position))
				.getSummary());
	}

}
