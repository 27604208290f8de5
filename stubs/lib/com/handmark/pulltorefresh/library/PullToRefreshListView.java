package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for Android-PullToRefresh's PullToRefreshListView, which is not served anywhere here: a
 * ListView whose footer is the end loading layout. Reaching the last row asks for more once; it
 * asks again only after the list has left its end or its row count has changed.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    // The row count when more was last asked for at the end, or -1 once the end was left.
    private int askedAtCount = -1;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ListView listView = getRefreshableView();
        listView.addFooterView(endLayout, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ListView list = getRefreshableView();
                int rows = totalItemCount - list.getHeaderViewsCount() - list.getFooterViewsCount();
                if (rows <= 0 || firstVisibleItem + visibleItemCount < totalItemCount) {
                    askedAtCount = -1;
                } else if (askedAtCount != totalItemCount && onEndReached()) {
                    askedAtCount = totalItemCount;
                }
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
