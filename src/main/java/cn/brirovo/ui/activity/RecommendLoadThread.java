/*
 * Loads the ordered app list off the UI thread and always posts what 0 to the handler at the end.
 * With a network, it reads the device id, its own version code and the channel meta-data, and
 * calls AppApi.getOrderAppList with them plus 1 and 50. The result then replaces the static
 * dataList; offline, the old data stays.
 */
package cn.brirovo.ui.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Message;
import android.telephony.TelephonyManager;

import java.util.List;

import cn.brirovo.api.AppApi;
import cn.brirovo.download.util.DownloadUtils;
import cn.brirovo.model.AppInfo;
import cn.brirovo.utils.AppUtils;

class RecommendLoadThread extends Thread {

	final RecommendActivity activity;

	RecommendLoadThread(RecommendActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		if (DownloadUtils.isNetworkConnected(activity)) {
			TelephonyManager telephonyManager = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = telephonyManager.getDeviceId();
			PackageInfo pi = AppUtils.getSelfPackageInfo(activity);
			int version = pi.versionCode;
			// parseInt throws NumberFormatException when the channel value is not an integer,
			// which ends the thread before any message is sent.
			int channel = Integer.parseInt(AppUtils.getManifestMetaData(activity,
					"BaiduMobAd_CHANNEL"));
			List<AppInfo> list = AppApi.getOrderAppList(activity, version, imei,
					channel, 1, 50);
			for (AppInfo app : list) {
			}
			RecommendActivity.dataList.clear();
			RecommendActivity.dataList.addAll(list);
		}
		Message message = new Message();
		message.what = 0;
		activity.handler.sendMessage(message);
	}

}
