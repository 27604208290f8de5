/*
 * After a pull-to-refresh on the newest list, waits one second on a Handler bound to the calling
 * thread's looper, then runs RefreshTask.
 */
package cn.brirovo.ui.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final MarketAppFragment fragment;

	RefreshListener(MarketAppFragment f) {
		this.fragment = f;
	}

	@Override
	public void onRefresh() {
		new Handler().postDelayed(new RefreshTask(this), 1000);
	}

}
