/*
 * Pull-up handler for the view backed by newList; it schedules MarketLoadTask on newRefresh to run
 * 1.5 seconds later.
 */
package cn.brirovo.ui.fragment;

import cn.brirovo.vrutils.OnLoadListener;

class MarketLoadListener implements OnLoadListener {
    MarketLoadListener(MarketAppFragment fragment) {
        this.fragment = fragment;
    }

    final MarketAppFragment fragment;

    @Override
    public void onLoadMore() {
        this.fragment.newRefresh.postDelayed(new MarketLoadTask(this), 1500);
    }
}
