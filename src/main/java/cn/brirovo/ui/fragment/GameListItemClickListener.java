/*
 * Opens the category detail page for a tapped cell in the game grid, then records a click event
 * with Baidu statistics.
 */
package cn.brirovo.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.brirovo.ui.activity.VrGameTableDetailActivity;
import cn.brirovo.vrutils.GameCategory;

import com.baidu.mobstat.StatService;

class GameListItemClickListener implements AdapterView.OnItemClickListener {
	final MarketAppFragment fragment;

	GameListItemClickListener(MarketAppFragment f) {
		this.fragment = f;
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {

		// The position indexes the fragment's gameList, the same list the grid adapter was built
		// on. That entry's GameCategory id is sent as categoryId.
		fragment.startActivity(new Intent(fragment.getActivity(),
				VrGameTableDetailActivity.class).putExtra("categoryId",
				((GameCategory) fragment.gameList.get(position)).getId()));
		StatService.onEvent(fragment.getActivity(), "g_list", "游戏列表点击");

	}
}
