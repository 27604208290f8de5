/*
 * Opens AppDetailActivity for a download row's app from the adapter's activity, passing its app id
 * under app_id and a tag extra of 0.
 */
package cn.brirovo.adapter;

import android.content.Intent;
import android.view.View;

import cn.brirovo.model.AppInfo;
import cn.brirovo.ui.activity.AppDetailActivity;

class OpenDetailListener implements View.OnClickListener {
	final DownloadAdapter adapter;
	private AppInfo app;
	
	public OpenDetailListener(DownloadAdapter adapter,AppInfo info) {
		this.adapter = adapter;
		this.app = info;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity,AppDetailActivity.class);
		intent.putExtra("app_id", app.getAppId())
			 .putExtra("tag", 0);
		adapter.activity.startActivity(intent);
	}

}
