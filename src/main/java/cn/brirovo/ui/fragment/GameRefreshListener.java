/*
 * Pull-down handler for GameTableFragment; it posts GameRefreshTask one second later through a new
 * Handler on the calling thread's looper.
 */
package cn.brirovo.ui.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class GameRefreshListener
  implements SwipeRefreshLayout.OnRefreshListener
{
  GameRefreshListener(GameTableFragment fragment)
  {
	  this.fragment = fragment;
  }

  final GameTableFragment fragment;
  
  @Override
  public void onRefresh()
  {
    new Handler().postDelayed(new GameRefreshTask(this), 1000L);
  }
}
