/*
 * Connects the category page's load-more callback to CategoryLoadTask, passing this listener so
 * the task can reach the fragment.
 */
package cn.brirovo.ui.fragment;

import cn.brirovo.vrutils.OnLoadListener;

class CategoryLoadListener implements OnLoadListener {
    CategoryLoadListener(MarketAppFragment fragment) {
        this.fragment = fragment;
    }

    final MarketAppFragment fragment;

    @Override
    public void onLoadMore() {
        // Defers the typeList next-page load by 1.5 seconds through typeRefresh.
        this.fragment.typeRefresh.postDelayed(new CategoryLoadTask(this), 1500);
    }
}
