package cn.brirovo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.Set;

import cn.brirovo.crypto.IntentListener;
import cn.brirovo.utils.ApkScanner;
import com.qitu.app.DownloadManager;
import com.qitu.app.PackageCache;

class MainActivityPluginReceiver extends BroadcastReceiver {

	final MainActivity activity;

	MainActivityPluginReceiver(MainActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Passes every broadcast to dispatchIntent on each callback registered with
		// DownloadManager.
		Set<Map.Entry<String, IntentListener>> callbackSet = DownloadManager.getInstance().getCallbacks().entrySet();
		for (Map.Entry<String, IntentListener> entry : callbackSet) {
			entry.getValue().dispatchIntent(intent);
		}
		// Dropped after the callbacks, whose lists add the package to it, so the installed list
		// is read anew from the device when next asked for and holds the package once.
		PackageCache.getInstance().setItems(null);
		// With delete-after-install on in the settings, the APK downloaded for the added package goes.
		if (context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("deleteROMSettiing", false)) {
			new ApkScanner(context).removeInstalledApk(intent.getData().getSchemeSpecificPart());
		}

	}
}
