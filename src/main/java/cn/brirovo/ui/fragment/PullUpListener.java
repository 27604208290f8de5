/*
 * Pull-to-refresh listener for MovieListFragment that acts only on pull-ups. It stamps the current
 * date and time as the last-updated label, advances pageNo and asks for that page. When a page
 * fails, ChildHandler's 5005 case steps pageNo back, so the next pull-up requests the same page
 * again.
 */
package cn.brirovo.ui.fragment;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullUpListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MovieListFragment fragment;

    PullUpListener(MovieListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    /**
     * The label is set before the load starts, so it shows when this pull began, not when the page
     * arrived.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近加载时间:" + DateUtils.formatDateTime(this.fragment.getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
        this.fragment.pageNo++;
        MovieListFragment.loadPage(this.fragment, this.fragment.pageNo);
    }
}
