/*
 * Implements paging for TypeListActivity, using activity.loading as the guard. This listener only
 * sets the flag, so another part of the activity must clear it before a further page can be asked
 * for.
 */
package cn.brirovo.ui.activity;

import android.widget.AbsListView;

/**
 * When the list comes to rest on its last row and no page is loading, asks for the next page of
 * the current sort tab and shows the load-more footer.
 */
class TypeListScrollListener implements AbsListView.OnScrollListener {

	final TypeListActivity activity;

	TypeListScrollListener(TypeListActivity a) {
		activity = a;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The check runs only when scrolling stops. With itemCount 20, the trigger is a last
		// visible position of 19.
		if (scrollState == SCROLL_STATE_IDLE && !activity.loading
				&& view.getLastVisiblePosition() == activity.itemCount - 1) {
			activity.loading = true;
			activity.showLoadMore();
			// The page number comes from pageCounts[currentTab]; this listener does not advance
			// it.
			activity.requestData(false, activity.currentTab, activity.pageCounts[activity.currentTab]);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
