/*
 * Each message calls showFragment with arg1 as both its first and third argument and 0 between
 * them.
 */
package cn.brirovo.ui.activity;

import android.os.Handler;
import android.os.Message;

class MainActivityUpdateHandler extends Handler {

	final MainActivity activity;

	MainActivityUpdateHandler(MainActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.showFragment(msg.arg1, 0, msg.arg1);
	}
}
