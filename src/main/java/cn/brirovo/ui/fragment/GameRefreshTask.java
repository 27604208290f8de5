/*
 * Restarts GameTableFragment at page 1. It sets refreshing so that GameHandler clears the old rows
 * when the page arrives, starts the fetch and stops the spinner before the data returns.
 */
package cn.brirovo.ui.fragment;

import android.widget.Toast;

class GameRefreshTask
  implements Runnable
{
  GameRefreshTask(GameRefreshListener listener)
  {
    this.listener = listener;
  }

  final GameRefreshListener listener;
  @Override
  public void run()
  {
    Toast.makeText(listener.fragment.getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
    listener.fragment.page = 1;
    listener.fragment.refreshing = true;
    listener.fragment.loadPage(listener.fragment.page);
    listener.fragment.swipeRefresh.setRefreshing(false);
  }
}
