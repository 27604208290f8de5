/*
 * Turns a tap on the recommend grid into a launch of VrGameDetailActivity, followed by a
 * StatService event.
 */
package cn.brirovo.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.brirovo.ui.activity.VrGameDetailActivity;
import cn.brirovo.vrutils.GameInfo;

import com.baidu.mobstat.StatService;

/**
 * Opens the detail screen of a game tapped in the recommend tab's game grid.
 */
class GameItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendFragment fragment;

    GameItemClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // gameList must follow the grid adapter's order, or a tap opens the wrong game.
        this.fragment.startActivity(new Intent(fragment.getActivity(), VrGameDetailActivity.class)
                .putExtra("tag", 0).putExtra("app_id", ((GameInfo) this.fragment.gameList.get(position)).getId()));
        // The event is logged after the start request. startActivity returns at once, so logging
        // still happens on this tap.
        StatService.onEvent(this.fragment.getActivity(), "r_youxi", "推荐游戏点击");
    }
}
