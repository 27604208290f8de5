/*
 * Maps a tapped row of the search results to a detail screen. The row is read from whichever of
 * the activity's two result lists is showing.
 */
package cn.brirovo.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.brirovo.vrutils.SearchInfo;

/**
 * Opens the detail screen of a search result: category 1 a movie, 2 a game.
 */
class SearchResultClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SearchResultClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // resultType -1 selects simpleResults and any other value selects keywordResults. The
        // position must index the same list the adapter shows.
        SearchInfo info = (SearchInfo) (activity.resultType == -1 ? activity.simpleResults
                : activity.keywordResults).get(position);
        // Any category other than 1 goes to the game screen, not only category 2.
        Class target = info.getCategoryType() == 1 ? VrMoiveDetailActivity.class : VrGameDetailActivity.class;
        activity.startActivity(new Intent(activity, target).putExtra("tag", 0).putExtra("app_id", info.getId()));
    }
}
