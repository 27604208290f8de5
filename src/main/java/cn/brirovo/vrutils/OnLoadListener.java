/*
 * Single-method callback, so it can be passed as a lambda or an anonymous class.
 */
package cn.brirovo.vrutils;

/**
 * Told when a {@link CustomSwipeRefreshLayoutGame}'s list is pulled up past its last row.
 */
public interface OnLoadListener {
    void onLoadMore();
}
