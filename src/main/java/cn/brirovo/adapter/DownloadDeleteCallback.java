/*
 * Handles the message DownloadDeleteConfirmListener posts, reading the download URL from obj and
 * the app id from arg1. It deletes the .download file, sends a type 4 request to the download
 * service, removes the task from DownloadManager and the row from the adapter, then sends what 1
 * to resultHandler.
 */
package cn.brirovo.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.util.DownloadUtils;
import cn.brirovo.utils.AppUtils;

import java.io.File;

/**
 * Runs after a delete is confirmed. It removes the partial file, asks the download service to drop
 * the app, clears the task and row, and then notifies resultHandler.
 */
class DownloadDeleteCallback implements Handler.Callback {
	final DownloadAdapter adapter;
	
	DownloadDeleteCallback(DownloadAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// A null obj throws on split below, before anything is deleted.
		String url = (String) msg.obj;
		int appId = msg.arg1;
		String[] split = url.split("/");
		// The partial file's path is built from the app id, with a .download suffix.
		String delPath = AppUtils.getStorageDir()
				+ DownloadUtils.getApkFileName(appId) + ".download";
		Log.i("download", "下载后的临时文件：delPath:" + delPath);

		File downloadFile = new File(delPath);
		// The boolean result is ignored, so a missing file does not stop the steps that follow.
		downloadFile.delete();
		System.gc();

		Intent intent = new Intent(
				"cn.brirovo.download.services.IDownloadServicevr");
		intent.putExtra("type", 4);
		intent.putExtra("url", url);
		intent.putExtra("game_id", appId);

		adapter.activity.startService(intent);
		DownloadManager.getInstance(adapter.activity).removeTask(url);
		adapter.removeApp(url); // 删除这一条目
		
		
		// 通知删除消息
		Message newMsg = new Message();
		// Only what is set, so resultHandler learns that a row went but not which one.
		newMsg.what = 1;
		adapter.resultHandler.sendMessage(newMsg);
		// Returning false lets the Handler also run its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}

}
