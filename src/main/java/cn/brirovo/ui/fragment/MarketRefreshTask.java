/*
 * Reloads mustList from its start. It resets mustPageNo to 1, requests page 1 with 104 and
 * MUSTGOT, and stops gameRefresh's spinner.
 */
package cn.brirovo.ui.fragment;

import android.widget.Toast;

class MarketRefreshTask implements Runnable {
    MarketRefreshTask(MarketRefreshListener listener) {
        this.listener = listener;
    }

    final MarketRefreshListener listener;

    @Override
    public void run() {
        Toast.makeText(listener.fragment.getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
        listener.fragment.mustPageNo = 1;
        // Emptying before the request means the rows of page 1 are not appended to the old ones.
        listener.fragment.mustList.clear();
        listener.fragment.loadPageAsync(listener.fragment.mustPageNo, 104, listener.fragment.mustList, MarketAppFragment.MUSTGOT);
        listener.fragment.gameRefresh.setRefreshing(false);
    }
}
