/*
 * Ties the search box's soft keyboard to its focus through the activity's shared
 * inputMethodManager.
 */
package cn.brirovo.ui.activity;

import android.view.View;

/**
 * Opens the keyboard when the search box takes the focus and closes it when it loses it.
 */
class SearchEditFocusListener implements View.OnFocusChangeListener {

    final SearchActivity activity;

    SearchEditFocusListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.inputMethodManager.showSoftInput(v, 0);
        } else {
            // Hiding needs the window token of the view that is losing focus. Flag 0 requests no
            // special behaviour.
            activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
