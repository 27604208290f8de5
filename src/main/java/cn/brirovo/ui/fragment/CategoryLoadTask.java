/*
 * Fetches the next page of MarketAppFragment's typeList when CategoryLoadListener schedules it.
 */
package cn.brirovo.ui.fragment;

class CategoryLoadTask implements Runnable {
    CategoryLoadTask(CategoryLoadListener listener) {
        this.listener = listener;
    }

    final CategoryLoadListener listener;

    @Override
    public void run() {
        // Arguments 105 and TYPEGOTGAME match CategoryRefreshTask for typeList.
        listener.fragment.typePageNo++;
        listener.fragment.loadPageAsync(listener.fragment.typePageNo, 105, listener.fragment.typeList, MarketAppFragment.TYPEGOTGAME);
        // The load indicator is cleared right after the asynchronous request starts, not when its
        // data arrives.
        listener.fragment.typeRefresh.setLoading(false);
    }
}
