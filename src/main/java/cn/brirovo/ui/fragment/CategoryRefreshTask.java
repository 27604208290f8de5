/*
 * Resets MarketAppFragment's category list to its first page. It shows a toast, resets typePageNo,
 * empties typeList and requests page 1 with the arguments CategoryLoadTask uses for later pages.
 */
package cn.brirovo.ui.fragment;

import android.widget.Toast;

class CategoryRefreshTask implements Runnable {
    CategoryRefreshTask(CategoryRefreshListener listener2) {
        this.listener2 = listener2;
    }

    final CategoryRefreshListener listener2;

    @Override
    public void run() {
        Toast.makeText(listener2.fragment.getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
        // Because CategoryLoadTask increments before loading, the next load-more after this reset
        // asks for page 2.
        listener2.fragment.typePageNo = 1;
        // typeList is cleared before page 1 reloads. The spinner stops without waiting for the
        // result.
        listener2.fragment.typeList.clear();
        listener2.fragment.loadPageAsync(listener2.fragment.typePageNo, 105, listener2.fragment.typeList, MarketAppFragment.TYPEGOTGAME);
        listener2.fragment.typeRefresh.setRefreshing(false);
    }
}
