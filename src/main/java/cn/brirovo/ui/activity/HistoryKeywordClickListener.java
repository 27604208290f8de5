/*
 * Puts the tapped history entry's "text" value into the search box, then takes the same path as
 * pressing the search button by calling the activity's onClick with that button's view.
 */
package cn.brirovo.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.qitu.vr.R;

import java.util.Map;

/**
 * Searches again for the history keyword that was tapped.
 */
class HistoryKeywordClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    HistoryKeywordClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.searchEditText.clearFocus();
        // Each entry in historyItems is a Map, and a map without a "text" key sets null.
        activity.searchEditText.setText((String) ((Map) activity.historyItems.get(position)).get("text"));
        activity.onClick(activity.findViewById(R.id.search_btn));
    }
}
