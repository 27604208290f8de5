/*
 * Fetches the video categories for a movie fragment and delivers them, or their absence, to that
 * fragment's handler as a message.
 */
package cn.brirovo.ui.fragment;

import android.os.Message;

import cn.brirovo.utils.VrApiClient;

import java.util.List;

/**
 * Runs off the main thread. It hands the category list to the fragment's handler so that UI work
 * runs on the handler's thread.
 */
class MovieCategoryLoadRunnable implements Runnable {
	final MovieFragment fragment;
	MovieCategoryLoadRunnable(MovieFragment fragment) {
		this.fragment = fragment;
	}
	public void run() {
		try {
			List categories = VrApiClient.getVideoCategories(fragment.getActivity());
			// obtainMessage leaves what at 0, the same as the failure message below, so the two
			// differ only in obj: the list here, null there.
			Message msg = fragment.handler.obtainMessage();
			msg.obj = categories;
			fragment.handler.sendMessage(msg);
		} catch (Exception ex) {
			ex.printStackTrace();
			// No list: the handler still closes the loading dialog.
			fragment.handler.sendEmptyMessage(0);
		}
	}
}
