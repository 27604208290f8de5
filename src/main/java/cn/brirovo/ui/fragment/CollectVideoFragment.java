/*
 * Fills CollectFragment's hooks for movies. Rows come from CollectDB.getMovieInfos as
 * MovieListItem, removal goes through deleteMovie, and taps open VrMoiveDetailActivity.
 */
package cn.brirovo.ui.fragment;

import android.widget.BaseAdapter;

import cn.brirovo.adapter.MovieAdapter;
import cn.brirovo.db.CollectDB;
import cn.brirovo.ui.activity.VrMoiveDetailActivity;
import cn.brirovo.vrutils.MovieListItem;

import java.util.List;

/**
 * The collected movies of My collections.
 */
public class CollectVideoFragment extends CollectFragment {

    public static CollectVideoFragment newInstance(String title) {
        return new CollectVideoFragment();
    }

    @Override
    BaseAdapter createAdapter(List items) {
        // MovieAdapter receives the fragment's items list, the one onResume clears and refills.
        return new MovieAdapter(getActivity(), items, null, 0, 1);
    }

    @Override
    List loadItems() {
        return CollectDB.getInstance(getActivity()).getMovieInfos();
    }

    @Override
    int idOf(Object item) {
        // Rows must be MovieListItem, the type loadItems returns from CollectDB's movie rows;
        // anything else fails the cast.
        return ((MovieListItem) item).getId();
    }

    @Override
    void remove(int id) {
        CollectDB.getInstance(getActivity()).deleteMovie(id);
    }

    @Override
    Class detailScreen() {
        return VrMoiveDetailActivity.class;
    }
}
