/*
 * Pull-down handler for MarketAppFragment; it posts MarketRefreshTask one second later through a
 * Handler on the calling thread's looper.
 */
package cn.brirovo.ui.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class MarketRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    MarketRefreshListener(MarketAppFragment fragment) {
        this.fragment = fragment;
    }

    final MarketAppFragment fragment;

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new MarketRefreshTask(this), 1000);
    }
}
