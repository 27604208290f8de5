/*
 * Cancels a RecommendedAppListTask with interruption when its dialog is cancelled, so the listener
 * is never called.
 */
package cn.brirovo.task;

import android.content.DialogInterface;

class RecommendedCancelListener implements DialogInterface.OnCancelListener {
	final RecommendedAppListTask task;

	RecommendedCancelListener(RecommendedAppListTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (!task.isCancelled()) {
			task.cancel(true);
		}
	}
}
