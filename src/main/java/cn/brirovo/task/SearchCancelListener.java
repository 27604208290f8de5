/*
 * Cancels a SearchResultTask with interruption when its dialog is cancelled, suppressing the
 * callback.
 */
package cn.brirovo.task;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnCancelListener {
	final SearchResultTask task;

	SearchCancelListener(SearchResultTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (!task.isCancelled()) {
			task.cancel(true);
		}
	}
}
