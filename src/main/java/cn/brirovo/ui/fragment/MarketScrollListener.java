/*
 * Pull-up handler for the view backed by mustList; it schedules MarketScrollTask on gameRefresh to
 * run 1.5 seconds later.
 */
package cn.brirovo.ui.fragment;

import cn.brirovo.vrutils.OnLoadListener;

class MarketScrollListener implements OnLoadListener {
    final MarketAppFragment fragment;

    MarketScrollListener(MarketAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        this.fragment.gameRefresh.postDelayed(new MarketScrollTask(this), 1500);
    }
}
