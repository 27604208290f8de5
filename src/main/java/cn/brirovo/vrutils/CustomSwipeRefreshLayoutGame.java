/*
 * Records the finger's start and latest y in dispatchTouchEvent before passing each event on, and
 * checks for load-more both on finger up and on every list scroll callback. The ListView child is
 * found at the first layout, which also registers this as its scroll listener and creates the
 * footer spinner; before that, setLoading only stores the flag. The loading flag keeps onLoadMore
 * from firing again until setLoading(false).
 */
package cn.brirovo.vrutils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Swipe-to-refresh layout around a ListView that also loads more: when the user pulls the list
 * up while its last row is shown, it marks itself loading, shows a spinner under the list and
 * calls onLoadMore. The caller ends that with setLoading(false).
 */
public class CustomSwipeRefreshLayoutGame extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    /**
     * The smallest movement in pixels that counts as a drag; an upward pull must cover at least
     * this much.
     */
    private final int touchSlop;
    private ListView listView;
    private ProgressBar footer;
    private OnLoadListener onLoadListener;
    private boolean loading = false;
    private float downY;
    private float lastY;

    public CustomSwipeRefreshLayoutGame(Context context) {
        this(context, null);
    }

    public CustomSwipeRefreshLayoutGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (listView == null) {
            return;
        }
        if (loading) {
            // Passing false makes the footer row unselectable.
            listView.addFooterView(footer, null, false);
        } else {
            listView.removeFooterView(footer);
            // Resetting the touch positions stops the next scroll callback from starting another
            // load with the old drag distance.
            downY = 0;
            lastY = 0;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search only runs while no list is known, so later layouts keep it; if several
        // children are ListViews, the last one wins.
        if (listView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    listView = (ListView) getChildAt(i);
                    listView.setOnScrollListener(this);
                    footer = new ProgressBar(getContext());
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            lastY = downY;
            break;
        case MotionEvent.ACTION_MOVE:
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            loadIfAtBottom();
            break;
        }
        // super is always called, so the refresh gesture and the list still get every event.
        return super.dispatchTouchEvent(event);
    }

    private void loadIfAtBottom() {
        // Example: touchSlop 16, down at y=800 and last move at y=770 give 800 - 770 = 30, an
        // upward pull of 30 px, so with the last row shown and no refresh running, loading starts.
        if (onLoadListener != null && !loading && !isRefreshing() && listView != null
                && listView.getCount() > 0
                && listView.getLastVisiblePosition() == listView.getCount() - 1
                && downY - lastY >= touchSlop) {
            // The flag is set before the callback, so a callback that calls setLoading(false) at
            // once leaves it cleared.
            setLoading(true);
            onLoadListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        loadIfAtBottom();
    }
}
