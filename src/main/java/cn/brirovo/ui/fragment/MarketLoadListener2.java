package cn.brirovo.ui.fragment;

import cn.brirovo.vrutils.OnLoadListener;

class MarketLoadListener2 implements OnLoadListener {
    MarketLoadListener2(MarketAppFragment fragment) {
        this.fragment = fragment;
    }

    final MarketAppFragment fragment;

    @Override
    public void onLoadMore() {
        // Defers the typeList next-page load by 1.5 seconds through typeRefresh.
        this.fragment.typeRefresh.postDelayed(new MarketLoadTask2(this), 1500);
    }
}
