/*
 * Reloads the newest list from page one: it resets newPageNo, empties newList, starts an async
 * load of group 103 and stops the spinner.
 */
package cn.brirovo.ui.fragment;

import android.widget.Toast;

class RefreshTask implements Runnable {
	final RefreshListener listener;

	RefreshTask(RefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Toast.makeText(listener.fragment.getActivity(), "刷新成功", Toast.LENGTH_SHORT)
				.show();
		listener.fragment.newPageNo = 1;
		listener.fragment.newList.clear();
		listener.fragment.loadPageAsync(listener.fragment.newPageNo, 103,
				listener.fragment.newList, MarketAppFragment.NEWGOT);
		// The spinner stops as soon as the load starts, not when its data arrives.
		listener.fragment.newRefresh.setRefreshing(false);
	}
}
