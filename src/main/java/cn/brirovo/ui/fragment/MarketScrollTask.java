/*
 * Appends the next page of mustList: it advances mustPageNo, requests that page and ends
 * gameRefresh's loading indicator.
 */
package cn.brirovo.ui.fragment;

class MarketScrollTask implements Runnable {
    MarketScrollTask(MarketScrollListener listener) {
    	this.listener = listener;
    }

    final MarketScrollListener listener;

    @Override
    public void run() {
    	// Arguments 104 and MUSTGOT match MarketRefreshTask for mustList.
    	listener.fragment.mustPageNo++;
        listener.fragment.loadPageAsync(listener.fragment.mustPageNo, 104, listener.fragment.mustList, MarketAppFragment.MUSTGOT);
        // MarketRefreshTask resets mustPageNo to 1, so after a refresh the count starts again from
        // page 2.
        listener.fragment.gameRefresh.setLoading(false);
    }
}
