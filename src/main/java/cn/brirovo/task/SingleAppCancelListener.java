/*
 * Cancels a SingleAppInfoTask with interruption when its AlertDialog is cancelled, so no AppInfo
 * is delivered.
 */
package cn.brirovo.task;

import android.content.DialogInterface;

class SingleAppCancelListener implements DialogInterface.OnCancelListener {
	final SingleAppInfoTask task;

	SingleAppCancelListener(SingleAppInfoTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (!task.isCancelled()) {
			task.cancel(true);
		}
	}
}
