package cn.brirovo.ui.fragment;

import android.widget.Toast;

class RefreshTask implements Runnable {
	final RefreshListener task;

	RefreshTask(RefreshListener t) {
		this.task = t;
	}

	@Override
	public void run() {
		Toast.makeText(task.fragment.getActivity(), "刷新成功", Toast.LENGTH_SHORT)
				.show();
		// Resets to page 1 and empties newList before loading, so the reload replaces the list
		// instead of appending to it.
		task.fragment.newPageNo = 1;
		task.fragment.newList.clear();
		task.fragment.loadPageAsync(task.fragment.newPageNo, 103,
				task.fragment.newList, -200);
		// The spinner stops at once, before the background load finishes.
		task.fragment.newRefresh.setRefreshing(false);
	}
}
