/*
 * Handles messages posted to a NewsAdapter's handler, taking the AppInfo from msg.obj and choosing
 * the reaction by arg1. Case 0 opens an installed-app dialog with open and done buttons; cases 1
 * and 2 show toasts. Every message, whatever arg1 holds, ends with a list refresh.
 */
package cn.brirovo.adapter;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.brirovo.model.AppInfo;

class MessageCallback implements Handler.Callback {
	final NewsAdapter adapter;

	MessageCallback(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj must hold an AppInfo; case 0 dereferences it.
		AppInfo app = (AppInfo) msg.obj;
		switch (msg.arg1) {
		default:
			break;

		case 0:
			String packageName = app.getPackageName();

			adapter.notifyDataSetChanged();
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
			builder.setMessage("应用程序已安装");
			builder.setTitle(packageName);
			builder.setPositiveButton("打开", new OpenAppDialogListener(this, packageName));
			builder.setNegativeButton("完成", new DismissDialogListener(this));
			builder.create().show();
			break;

		case 1:
			Toast.makeText(adapter.context, "文件不存在", Toast.LENGTH_SHORT).show();
			break;

		case 2:
			Toast.makeText(adapter.context, "安装失败", Toast.LENGTH_SHORT).show();
			break;
		}
		adapter.notifyDataSetChanged();
		// Returning false makes the Handler also run its own handleMessage after this callback.
		return false;
	}
}
