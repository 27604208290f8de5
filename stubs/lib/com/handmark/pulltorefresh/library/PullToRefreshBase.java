package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Android-PullToRefresh's PullToRefreshBase, which is not served anywhere here. It
 * wraps a refreshable view and, while pull-up is on, shows an end loading layout and asks its
 * listener for more once the view reaches its end, until onRefreshComplete. There is no drag
 * animation, and pull-down is not rebuilt.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /**
     * This stub has only two of the library's modes: DISABLED, BOTH and MANUAL_REFRESH_ONLY do not
     * exist here.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener;
    private boolean refreshing;
    final LoadingLayout endLayout;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        endLayout = new LoadingLayout(context);
        endLayout.setVisibility(GONE);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        endLayout.setVisibility(isPullUpOn() ? VISIBLE : GONE);
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        endLayout.showState(false);
    }

    /** The end layout: there is no start layout. */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return endLayout;
    }

    /** The end layout, which is what the callers ask for. */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // Both flags are ignored in this stub; the library builds a proxy over just the start and
        // end layouts that are asked for.
        return endLayout;
    }

    /**
     * Called by the subclass when its view shows its last row; returns whether the listener was
     * asked for more.
     */
    final boolean onEndReached() {
        if (!isPullUpOn() || refreshing || onRefreshListener == null) {
            return false;
        }
        refreshing = true;
        endLayout.showState(true);
        onRefreshListener.onPullUpToRefresh(this);
        return true;
    }

    private boolean isPullUpOn() {
        return mode == Mode.PULL_FROM_END;
    }

    /**
     * A label that shows the pull text, or the refreshing text while refreshing, over the last
     * updated text when there is one. The release text is not shown, as there is no drag to
     * release.
     */
    static class LoadingLayout extends LinearLayout implements ILoadingLayout {
        private final TextView label;
        private final TextView lastUpdated;
        private CharSequence pullLabel = "上拉加载更多";
        private CharSequence refreshingLabel = "正在加载...";
        private boolean showingRefreshing;

        LoadingLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            label = new TextView(context);
            label.setText(pullLabel);
            addView(label);
            lastUpdated = new TextView(context);
            lastUpdated.setVisibility(GONE);
            addView(lastUpdated);
        }

        void showState(boolean refreshing) {
            showingRefreshing = refreshing;
            label.setText(refreshing ? refreshingLabel : pullLabel);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence text) {
            lastUpdated.setText(text);
            lastUpdated.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        }

        @Override
        public void setPullLabel(CharSequence text) {
            pullLabel = text;
            showState(showingRefreshing);
        }

        @Override
        public void setRefreshingLabel(CharSequence text) {
            refreshingLabel = text;
            showState(showingRefreshing);
        }

        @Override
        public void setReleaseLabel(CharSequence text) {
        }
    }
}
