/*
 * Opens the movie detail screen for a tapped item in the full-view grid and logs an analytics
 * event.
 */
package cn.brirovo.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.brirovo.ui.activity.VrMoiveDetailActivity;
import cn.brirovo.vrutils.MovieListItem;

import com.baidu.mobstat.StatService;

/**
 * 全景
 */
class FullItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendFragment fragment;

    FullItemClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes fullList directly, the same list fullAdapter displays, and the item's
        // id goes out as "app_id" together with "tag" 0.
        fragment.startActivity(new Intent(
                fragment.getActivity(), VrMoiveDetailActivity.class)
                .putExtra("tag", 0)
                .putExtra("app_id", ((MovieListItem)
                        fragment.fullList.get(position)).getId()));
        StatService.onEvent(fragment.getActivity(), "r_liebiao","全景列表点击");
    }
}
