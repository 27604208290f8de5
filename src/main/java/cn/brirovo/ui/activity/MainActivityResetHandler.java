/*
 * Any message delivered here clears the activity's exitPressed flag, whatever its what or payload.
 */
package cn.brirovo.ui.activity;

import android.os.Handler;
import android.os.Message;

class MainActivityResetHandler extends Handler {

	final MainActivity activity;

	MainActivityResetHandler(MainActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.exitPressed = false;
	}
}
