/*
 * Opens the movie detail screen for a tapped 3D grid item and logs a list-click analytics event.
 */
package cn.brirovo.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.brirovo.ui.activity.VrMoiveDetailActivity;
import cn.brirovo.vrutils.MovieListItem;

import com.baidu.mobstat.StatService;

/**
* 3D
*/
class ThreeDItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendFragment fragment;

    ThreeDItemClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes threeDList, the list threeDAdapter displays, and the item's id is sent
        // as "app_id" with "tag" 0.
        fragment.startActivity(new Intent(
                fragment.getActivity(), VrMoiveDetailActivity.class)
                .putExtra("tag", 0)
                .putExtra("app_id", ((MovieListItem)
                        fragment.threeDList.get(position)).getId()));
        StatService.onEvent(fragment.getActivity(), "r_liebiao","3d列表点击");
    }
}
