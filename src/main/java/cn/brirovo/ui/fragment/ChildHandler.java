package cn.brirovo.ui.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Message 101 hides the toolbar and 102 shows it; both come from TouchHideListener. Message 500
 * carries a page list from PageLoadTask, 5005 tells of a page that failed.
 */
class ChildHandler extends Handler {
    final MovieListFragment fragment;

    ChildHandler(MovieListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101:
                this.fragment.parentListener.hideToolbar();
                return;
            case 102:
                this.fragment.parentListener.showToolbar();
                return;
            case 500:
                this.fragment.items.addAll((List) msg.obj);
                // An empty page adds no rows and switches the pull-up labels to the no-more-data
                // text.
                if (((List) msg.obj).size() == 0) {
                    this.fragment.listView.getLoadingLayoutProxy(false, true).setPullLabel("没有数据了...");
                    this.fragment.listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
                    this.fragment.listView.getLoadingLayoutProxy(false, true).setReleaseLabel("没有数据了...");
                }
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.listView.onRefreshComplete();
                return;
            case 5005:
                // The page failed, so the next pull-up asks for it again.
                this.fragment.pageNo--;
                this.fragment.listView.onRefreshComplete();
                return;
            default:
                return;
        }
    }
}
