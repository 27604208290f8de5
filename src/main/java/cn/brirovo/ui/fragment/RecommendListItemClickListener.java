/*
 * Looks up the tapped row's GameInfo in the market fragment's recommendList by position and passes
 * its app id as "app_id" to the game detail screen.
 */
package cn.brirovo.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.brirovo.ui.activity.VrGameDetailActivity;
import cn.brirovo.vrutils.GameInfo;

import com.baidu.mobstat.StatService;

/**
 * Opens the detail screen for a tapped recommended row, then logs the click.
 */
class RecommendListItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The list is read through the fragment at click time, so a tap always uses the list's current
     * contents.
     */
    final MarketAppFragment fragment;

    RecommendListItemClickListener(MarketAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position must be a valid index into recommendList, in the order the list view shows it.
        fragment.startActivity(new Intent(fragment.getActivity(), VrGameDetailActivity.class).putExtra(
                "app_id", ((GameInfo) this.fragment.recommendList.get(position)).getAppId()));
        // startActivity only asks for the screen and returns at once, so the event is logged right
        // after the request, not after the detail screen opens.
        StatService.onEvent(this.fragment.getActivity(), "r_liebiao", "推荐列表点击");
    }
}
