/*
 * Puts the hot keyword at the tapped position into the search box and runs the search button's
 * onClick path, so hotKeywords must keep the same order as the adapter it backs.
 */
package cn.brirovo.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.qitu.vr.R;

/**
 * Searches for the hot keyword that was tapped.
 */
class HotKeywordClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    HotKeywordClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.searchEditText.clearFocus();
        activity.searchEditText.setText(activity.hotKeywords[position]);
        activity.onClick(activity.findViewById(R.id.search_btn));
    }
}
