package cn.brirovo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.Set;

import cn.brirovo.crypto.IntentListener;
import com.qitu.app.DownloadManager;
import com.qitu.app.PackageCache;

class MainActivityPluginReceiver extends BroadcastReceiver {

	final MainActivity activity;

	MainActivityPluginReceiver(MainActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		// A package was added: the installed list is read anew when next asked for.
		PackageCache.getInstance().setItems(null);
		// Passes every broadcast to dispatchIntent on each callback registered with
		// DownloadManager. With none registered, it does nothing.
		Set<Map.Entry<String, IntentListener>> callbackSet = DownloadManager.getInstance().getCallbacks().entrySet();
		for (Map.Entry<String, IntentListener> entry : callbackSet) {
			entry.getValue().dispatchIntent(paramIntent);
		}

	}
}
