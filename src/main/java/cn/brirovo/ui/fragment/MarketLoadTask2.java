package cn.brirovo.ui.fragment;

class MarketLoadTask2 implements Runnable {
    MarketLoadTask2(MarketLoadListener2 listener2) {
        this.listener2 = listener2;
    }

    final MarketLoadListener2 listener2;

    @Override
    public void run() {
        // Arguments 105 and -300 match MarketRefreshTask2 for typeList.
        listener2.fragment.typePageNo++;
        listener2.fragment.loadPageAsync(listener2.fragment.typePageNo, 105, listener2.fragment.typeList, -300);
        listener2.fragment.typeRefresh.setLoading(false);
    }
}
