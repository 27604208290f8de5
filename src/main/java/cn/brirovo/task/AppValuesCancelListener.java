/*
 * Cancels an AppValuesListTask with interruption when its loading dialog is cancelled, so
 * AsyncTask runs onCancelled and skips the callback.
 */
package cn.brirovo.task;

import android.content.DialogInterface;

class AppValuesCancelListener implements DialogInterface.OnCancelListener {
	final AppValuesListTask task;

	AppValuesCancelListener(AppValuesListTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (!task.isCancelled()) {
			task.cancel(true);
		}
	}
}
