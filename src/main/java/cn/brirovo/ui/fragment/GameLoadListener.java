/*
 * Pull-up handler for GameTableFragment; it schedules GameLoadTask on the swipe layout to run 1.5
 * seconds later.
 */
package cn.brirovo.ui.fragment;

import cn.brirovo.vrutils.OnLoadListener;

class GameLoadListener implements OnLoadListener
{
  GameLoadListener(GameTableFragment fragment)
  {
	  this.fragment = fragment;
  }

  final GameTableFragment fragment;

@Override
public void onLoadMore() {
	this.fragment.swipeRefresh.postDelayed(new GameLoadTask(this), 1500L);
}
}
