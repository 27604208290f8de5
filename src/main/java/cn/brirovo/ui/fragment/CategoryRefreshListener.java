/*
 * Answers a pull-to-refresh on the category list by scheduling CategoryRefreshTask, which reloads
 * typeList from page 1.
 */
package cn.brirovo.ui.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class CategoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    CategoryRefreshListener(MarketAppFragment fragment) {
        this.fragment = fragment;
    }

    final MarketAppFragment fragment;

    @Override
    public void onRefresh() {
        // Runs CategoryRefreshTask one second later on the current thread's looper.
        new Handler().postDelayed(new CategoryRefreshTask(this), 1000);
    }
}
