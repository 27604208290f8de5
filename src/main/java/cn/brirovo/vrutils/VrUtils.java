/*
 * Gathers static helpers that the VR screens call directly; none keeps state between calls.
 * showToast relies on the main looper to cancel its toast later. parsePlaylist does blocking
 * network I/O, so it has to run off the UI thread, where Android forbids network access.
 */
package cn.brirovo.vrutils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers of the VR part: version code, MAC address, short toasts, list heights and the
 * segments of an HLS playlist.
 */
public class VrUtils {

	/**
	 * The versionCode of this app, 0 if it cannot be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			// Flag 0 asks for no extra package details, since only versionCode is read.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * The MAC address that the WifiManager reports for the current connection.
	 */
	public static String getMacAddress(Context context) {
		// Taken from the application context so that the service lookup does not hold on to an
		// activity.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	/**
	 * Shows text for duration milliseconds: a toast knows only its two lengths, so it is cancelled
	 * when the time is up.
	 */
	public static void showToast(Context context, String text, long duration) {
		// Shown at the short length first; with a duration of 500 the delayed cancel ends it after
		// half a second, and it never outlasts the short length itself.
		final Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
		// Posted to the main looper so the cancel runs on the UI thread, whichever thread called.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, duration);
	}

	/**
	 * Gives a list inside a scroll view the height of all its rows, so that it shows them all.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes two UNSPECIFIED specs, so each row reports its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three rows of 100 px with a 2 px divider give 300 + 2 * 2 = 304, since dividers
		// fall only between rows.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * Fetches the HLS playlist at url and returns the absolute URLs of its segments, or null when
	 * it cannot be read.
	 */
	public static List parsePlaylist(String url) {
		List segments = new ArrayList();
		try {
			URL playlist = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) playlist.openConnection();
			// Both timeouts are 10 s, so a stalled server makes the call fail with an IOException
			// and return null instead of hanging.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			// Any status other than 200 gives null rather than an empty list.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// Read as UTF-8, the encoding HLS playlists use.
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					// Lines starting with # are tags; every other line is a segment URI.
					if (line.length() > 0 && !line.startsWith("#")) {
						// Resolved against the playlist URL, so a relative line such as seg1.ts
						// takes the playlist's directory while absolute URLs stay unchanged.
						segments.add(new URL(playlist, line).toString());
					}
				}
			} finally {
				// Closed in finally so the stream is released even when a line fails to resolve
				// and throws.
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return segments;
	}
}
