/*
 * Fetches the game categories on a background thread. It hands the list to the fragment's
 * gameHandler as message 1314, so the update runs on that handler's thread.
 */
package cn.brirovo.ui.fragment;

import android.os.Message;
import android.util.Log;

import cn.brirovo.utils.VrApiClient;

import java.util.List;

class GameTableLoader implements Runnable {
	final MarketAppFragment fragment;

	GameTableLoader(MarketAppFragment f) {
		this.fragment = f;
	}

	@Override
	public void run() {
		try {
			List list = VrApiClient
					.getCategories(fragment.getActivity());
			Log.e("gametable", list.toString());

			Message msg = fragment.gameHandler.obtainMessage();
			msg.what = 1314;
			msg.obj = list;
			fragment.gameHandler.sendMessage(msg);

		} catch (Exception e) {
			// Any failure, including a null list reaching toString, is printed, and no message is
			// sent.
			e.printStackTrace();
		}

	}
}
