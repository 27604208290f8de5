/*
 * Advances newPageNo and asks loadPageAsync for that page into newList, with 103 and NEWGOT as its
 * tags. It then ends newRefresh's loading indicator without waiting for the page.
 */
package cn.brirovo.ui.fragment;

class MarketLoadTask implements Runnable {
    MarketLoadTask(MarketLoadListener listener) {
        this.listener = listener;

    }

    final MarketLoadListener listener ;

    @Override
    public void run() {
        listener.fragment.newPageNo++;
        listener.fragment.loadPageAsync(listener.fragment.newPageNo, 103, listener.fragment.newList, MarketAppFragment.NEWGOT);
        listener.fragment.newRefresh.setLoading(false);
    }
}
