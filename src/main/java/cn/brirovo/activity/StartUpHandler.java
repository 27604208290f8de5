/*
 * Handles every message posted to it the same way: it ignores the message contents, starts
 * MainActivity from the owning start-up activity, then finishes that activity.
 */
package cn.brirovo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.brirovo.ui.activity.MainActivity;

class StartUpHandler extends Handler {

	final StartUpActivity activity;

	StartUpHandler(StartUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		activity.startActivity(new Intent(activity, MainActivity.class));// 跳转
		activity.finish();

	}
}
