/*
 * Forwards each broadcast it receives to routeIntent on every IntentListener in DownloadManager's
 * callback map. Unlike the package receiver, it applies no filtering and leaves the package cache
 * and settings untouched.
 */
package cn.brirovo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.Set;

import cn.brirovo.crypto.IntentListener;
import com.qitu.app.DownloadManager;

class MainActivityPluginUpdateReceiver extends BroadcastReceiver {

	final MainActivity activity;

	MainActivityPluginUpdateReceiver(MainActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Set<Map.Entry<String, IntentListener>> callbackSet = DownloadManager.getInstance().getCallbacks().entrySet();
		for (Map.Entry<String, IntentListener> entry : callbackSet) {
			entry.getValue().routeIntent(intent);
		}
	}
}
