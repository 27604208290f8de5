/*
 * Any click on its view finishes the watch-history activity, closing that screen.
 */
package cn.brirovo.ui.activity;

import android.view.View;

class WatchHistoryBackListener implements View.OnClickListener {

	final VrWatchHistoryActivity activity;

	WatchHistoryBackListener(VrWatchHistoryActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
