/*
 * Lets another thread hand work back to SearchActivity on this handler's thread.
 */
package cn.brirovo.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Builds the search screen once its hot keywords are loaded.
 */
class SearchInitHandler extends Handler {

    final SearchActivity activity;

    SearchInitHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message, whatever its what value, runs initViews, so each send rebuilds the views.
        activity.initViews();
    }
}
