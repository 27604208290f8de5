/*
 * Clicks do nothing, because onClick has no body, although the activity is held.
 */
package cn.brirovo.ui.activity;

import android.view.View;

class DownloadManagerClickListener implements View.OnClickListener {

	final DownloadManagerActivity activity;

	DownloadManagerClickListener(DownloadManagerActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
	}

}
