/*
 * Pauses or resumes one download when its row's action button is tapped. Without a network it
 * instead shows a settings dialog that swallows keys. Otherwise, while the holder is clickable, it
 * starts a one-second DelayResetThread lock, sends the service an intent with a type code and the
 * url, and flips both the row's look and the entry's status between 1 and 2.
 */
package cn.brirovo.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import cn.brirovo.model.AppInfo;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.utils.SettingsClickListener;
import cn.brirovo.view.MessageDialog;

import com.qitu.vr.R;

class DownloadToggleListener implements View.OnClickListener {
	final DownloadAdapter adapter;
	DownloadItemHolder holder;
	private AppInfo app;
	
	public DownloadToggleListener(DownloadAdapter adapter,DownloadItemHolder holder,AppInfo info) {
		this.adapter = adapter;
		this.holder = holder;
		this.app = info;
	}
	
	@Override
	public void onClick(View v) {
		// The intent is addressed by action string only, and its type extra selects the command: 3
		// when pausing and 5 when resuming.
		Intent intent = new Intent("cn.brirovo.download.services.IDownloadServicevr");
		if(!AppUtils.isNetworkAvailable(adapter.activity)){
			MessageDialog dialog = new MessageDialog(adapter.activity,"您的手机未连接任何网络",
					"设置",new SettingsClickListener(adapter.activity),R.style.dialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new IgnoreKeyListener(this));
			dialog.show();
			return;
		}
		// Taps are dropped while the lock is held, and a status other than 1 or 2 changes nothing
		// but still starts the lock.
		if (holder.clickable) {
			new DelayResetThread(this).start();
			
			int downStatus = app.getDownStatus();
			String url = app.getPath();
			
			if (downStatus == 1) {		//正在下载，准备暂停
				intent.putExtra("type", 3);
				intent.putExtra("url", url);
				adapter.activity.startService(intent);
				
				holder.actionButton
						.setBackgroundResource(R.drawable.manager_startbtn_selecor);
				holder.actionButton.setText("继续");
				holder.actionButton.setTextColor(Color.parseColor("#ffffff"));
				holder.progressBar
						.setProgressDrawable(adapter.activity.getResources()
								.getDrawable(R.drawable.progressbar_horizontal_yellow));
				holder.speedText.setText("");
				// Updating the shared AppInfo makes both the next tap and the next rebind see the
				// new status.
				app.setDownStatus(2);

			} else if (downStatus == 2) {    // 暂停状态，准备继续下载
				intent.putExtra("type", 5);
				intent.putExtra("url", url);
				adapter.activity.startService(intent);
				holder.actionButton
						.setBackgroundResource(R.drawable.download_pause_selector);
				holder.actionButton.setText("暂停");
				holder.actionButton.setTextColor(Color.parseColor("#ffffff"));
				holder.progressBar
						.setProgressDrawable(adapter.activity.getResources().getDrawable(
								R.drawable.progressbar_horizontal_blue));
				app.setDownStatus(1);

			}
		}

	}

}
