/*
 * Fills CollectFragment's hooks for games. Rows come from CollectDB.getApkInfos as GameInfo,
 * removal goes through deleteApk, and taps open VrGameDetailActivity.
 */
package cn.brirovo.ui.fragment;

import android.widget.BaseAdapter;

import cn.brirovo.adapter.GameAdapter;
import cn.brirovo.db.CollectDB;
import cn.brirovo.ui.activity.VrGameDetailActivity;
import cn.brirovo.vrutils.GameInfo;

import java.util.List;

/**
 * The collected games of My collections.
 */
public class CollectGameFragment extends CollectFragment {

    public static CollectGameFragment newInstance(String title) {
        return new CollectGameFragment();
    }

    @Override
    BaseAdapter createAdapter(List items) {
        // GameAdapter receives the fragment's items list, the one onResume clears and refills.
        return new GameAdapter(getActivity(), items, null, 0, 1);
    }

    @Override
    List loadItems() {
        return CollectDB.getInstance(getActivity()).getApkInfos();
    }

    @Override
    int idOf(Object item) {
        // Rows must be GameInfo, the type loadItems returns from CollectDB's game rows; anything
        // else fails the cast.
        return ((GameInfo) item).getId();
    }

    @Override
    void remove(int id) {
        CollectDB.getInstance(getActivity()).deleteApk(id);
    }

    @Override
    Class detailScreen() {
        return VrGameDetailActivity.class;
    }
}
