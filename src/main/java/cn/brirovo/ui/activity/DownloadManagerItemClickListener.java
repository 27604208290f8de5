/*
 * Opens AppDetailActivity for the tapped update item, passing it as the serializable app_info
 * extra along with tag 1. Nothing opens when updateItems is null or empty, or when its entry at
 * that position is null.
 */
package cn.brirovo.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class DownloadManagerItemClickListener implements AdapterView.OnItemClickListener {

	final DownloadManagerActivity activity;

	DownloadManagerItemClickListener(DownloadManagerActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.updateItems != null && activity.updateItems.size() > 0) {
			if (activity.updateItems.get(position) != null) {
				activity.startActivity(new Intent(activity,
						AppDetailActivity.class).putExtra("tag", 1)
						.putExtra("app_info",
								(Serializable) activity.updateItems.get(position)));
			}
		}
	}

}
