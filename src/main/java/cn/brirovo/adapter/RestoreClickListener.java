/*
 * Restores a backed-up APK when its row's button is tapped by asking RootInstaller to install the
 * file. On success it deletes the backup file, removes the row, shows a success toast and
 * broadcasts an app-change notice. On failure it only shows a retry toast.
 */
package cn.brirovo.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.brirovo.model.DownloadRecord;
import cn.brirovo.utils.RootInstaller;

import java.io.File;

class RestoreClickListener implements View.OnClickListener {
	final BackupApkAdapter adapter;
	final DownloadRecord backupItem;
	final int position;
	
	RestoreClickListener(BackupApkAdapter adapter,DownloadRecord backupItem,int position){
		this.adapter = adapter;
		this.backupItem = backupItem;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if ( RootInstaller.installSystemApp(backupItem.getFileUrl())) {
			File bak = new File(backupItem.getFileUrl());
			if(bak.exists()){
				bak.delete();
			}
			// The position is the one captured when the row was last bound.
			adapter.removeItem(position);
			Toast.makeText(adapter.context, "恢复成功",
					Toast.LENGTH_SHORT).show();
			Intent i = new Intent("cn.brirovo.rootangel.appnotify");
			adapter.context.sendBroadcast(i);
		
		}else{
			Toast.makeText(adapter.context, "恢复失败，请重试",
					Toast.LENGTH_SHORT).show();
		}
		
	}

}
