/*
 * Builds download file names and answers whether a network is up and whether downloading over it
 * is allowed.
 */
package cn.brirovo.download.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

public class DownloadUtils {
	/**
	 * 生成游戏的名称
	 */
	public static String getApkFileName(int gameId) {
		// Id 42 gives 42.apk; id 0 means no id and gets a fresh random UUID name, so two such
		// calls never share a name.
		String filename = gameId != 0 ? gameId + ".apk" : null;
		if (filename == null || "".equals(filename.trim())) {
			filename = UUID.randomUUID().toString() + ".apk";
		}
		return filename;
	}

	public static String getQttsFileName(String gameId) {
		// Only a null id gets the random UUID name, since the suffix keeps the trimmed name from
		// being empty.
		String filename = gameId != null ? gameId + ".qtts" : null;
		if (filename == null || "".equals(filename.trim())) {
			filename = UUID.randomUUID().toString() + ".qtts";
		}
		return filename;
	}

	public static boolean isNetworkConnected(Context context) {
		boolean isConnected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] networkInfos = connectivityManager
					.getAllNetworkInfo();
			if (networkInfos != null) {
				for (int i = 0; i < networkInfos.length; i++) {
					// A network that is still connecting counts, so the service's pause-all path
					// is not taken while one is coming up.
					if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED
							|| networkInfos[i].getState() == NetworkInfo.State.CONNECTING) {
						isConnected = true;
						return true;
					}
				}
			}
		}
		return isConnected;
	}

	public static boolean isMobileOnly(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean mobileOnly = false;
		// 设备可能没有移动网络或WIFI
		if (mobNetInfo != null && mobNetInfo.isConnected()
				&& (wifiNetInfo == null || wifiNetInfo.isConnected() == false)) {
			mobileOnly = true;
		}
		return mobileOnly;
	}

	public static boolean isNetworkAllowed(Context context) {
		if (isMobileOnly(context)) {
			// The setting is read only on mobile-only networks and counts as allowed when it was
			// never saved.
			SharedPreferences settings = context.getSharedPreferences("setting",
					Context.MODE_PRIVATE);
			return settings.getBoolean(
					"netWorkSetting", true);
		} else {
			return true;
		}
	}

}
