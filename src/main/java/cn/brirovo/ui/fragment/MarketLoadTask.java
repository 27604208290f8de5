package cn.brirovo.ui.fragment;

class MarketLoadTask implements Runnable {
    MarketLoadTask(MarketLoadListener listener) {
        this.listener = listener;

    }

    final MarketLoadListener listener ;

    @Override
    public void run() {
        // pageNo is one field shared by all three Market lists, so advancing it here moves the
        // others as well.
        listener.fragment.pageNo++;
        listener.fragment.loadPageAsync(listener.fragment.pageNo, 103, listener.fragment.newList, -200);
        listener.fragment.newRefresh.setLoading(false);
    }
}
