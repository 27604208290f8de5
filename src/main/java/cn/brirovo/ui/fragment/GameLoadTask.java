/*
 * Advances the fragment's page counter and starts fetching that page, then ends the layout's
 * loading indicator without waiting for the data.
 */
package cn.brirovo.ui.fragment;

class GameLoadTask
  implements Runnable
{
  GameLoadTask(GameLoadListener listener)
  {
    this.listener = listener;
  }

  final GameLoadListener listener;
  
  @Override
  public void run()
  {
    listener.fragment.page+= 1;
    listener.fragment.loadPage(listener.fragment.page);
    listener.fragment.swipeRefresh.setLoading(false);
  }
}
