/*
 * Both constructors copy the activity and its inputMethodManager, so one listener type serves both
 * detail screens through a plain Activity reference. Every scroll event, however small, calls
 * hideSoftInputFromWindow with the token of the window's decor view.
 */
package cn.brirovo.ui.activity;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import cn.brirovo.view.ScrollChangeListener;

/**
 * Scroll listener of the movie and game detail pages: scrolling puts the keyboard of the comment
 * input away.
 */
class LoadingViewListener implements ScrollChangeListener {

    final Activity activity;
    final InputMethodManager inputMethodManager;

    LoadingViewListener(VrMoiveDetailActivity activity) {
        this.activity = activity;
        // The manager is read once here, so the activity's inputMethodManager must be set before
        // this listener is built.
        this.inputMethodManager = activity.inputMethodManager;
    }

    LoadingViewListener(VrGameDetailActivity activity) {
        this.activity = activity;
        this.inputMethodManager = activity.inputMethodManager;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
