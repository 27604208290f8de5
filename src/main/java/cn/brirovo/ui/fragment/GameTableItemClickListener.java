/*
 * Click handler for GameTableFragment's list that reads the game from fragment.items by position.
 * Unlike GameItemClickListener, it sends no tag extra and logs under its own event id.
 */
package cn.brirovo.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.brirovo.ui.activity.VrGameDetailActivity;
import cn.brirovo.vrutils.GameInfo;

import com.baidu.mobstat.StatService;

class GameTableItemClickListener
  implements AdapterView.OnItemClickListener
{
  GameTableItemClickListener(GameTableFragment fragment)
  {
    this.fragment = fragment;
  }

  final GameTableFragment fragment;
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
	  // Opens the detail screen for the tapped game by its id, then logs a click event.
	  this.fragment.startActivity(new Intent(fragment.getActivity(), VrGameDetailActivity.class).putExtra("app_id", ((GameInfo)this.fragment.items.get(position)).getId()));

	  // Logged on every tap, after the detail screen has been requested.
	  StatService.onEvent(this.fragment.getActivity(), "r_liebiao", "推荐列表点击");
    
  }
}
