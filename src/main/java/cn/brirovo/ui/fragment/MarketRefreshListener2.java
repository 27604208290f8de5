package cn.brirovo.ui.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class MarketRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    MarketRefreshListener2(MarketAppFragment fragment) {
        this.fragment = fragment;
    }

    final MarketAppFragment fragment;

    @Override
    public void onRefresh() {
        // Runs MarketRefreshTask2 one second later on the current thread's looper.
        new Handler().postDelayed(new MarketRefreshTask2(this), 1000);
    }
}
