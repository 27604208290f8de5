/*
 * Only afterTextChanged acts; the two earlier callbacks are empty. Each qualifying edit starts its
 * own AppNameSearchTask, with the activity passed for both constructor arguments.
 */
package cn.brirovo.ui.activity;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.brirovo.task.AppNameSearchTask;

/**
 * Shows the clear button while there is text, and while the user types in the box asks for the
 * names that match it.
 */
class SearchTextWatcher implements TextWatcher {

    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes a box holding only spaces count as empty, which hides the button and
        // starts no search.
        String key = s.toString().trim();
        activity.emptyEditButton.setVisibility(key.length() > 0 ? View.VISIBLE : View.GONE);
        // The focus check skips the search when the text changes while the box lacks focus. Tasks
        // run on the shared thread pool, so several may be in flight at once.
        if (key.length() > 0 && activity.searchEditText.hasFocus()) {
            new AppNameSearchTask(activity, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, key);
        }
    }
}
