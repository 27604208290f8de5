package cn.brirovo.task;

import android.content.DialogInterface;

/**
 * Installed only when the caller supplied a dialog. It never calls task.cancel.
 */
class TaggedCancelListener implements DialogInterface.OnCancelListener {
	final TaggedAppListTask task;

	TaggedCancelListener(TaggedAppListTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// the task keeps running and still delivers its result
		if (!task.isCancelled()) {
		}
	}
}
