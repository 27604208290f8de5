/*
 * Clears the activity's popupEnabled flag, sleeps one second on this thread, then sets the flag
 * again, even if the sleep is interrupted.
 */
package cn.brirovo.ui.activity;

class AppDetailDelayThread extends Thread {

	final AppDetailActivity activity;

	AppDetailDelayThread(AppDetailActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		activity.popupEnabled = false;
		try {
			sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.popupEnabled = true;
	}
};
