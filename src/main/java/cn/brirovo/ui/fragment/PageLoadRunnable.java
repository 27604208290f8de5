package cn.brirovo.ui.fragment;

import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of a game group on a background thread and hands the result to gameHandler
 * with the given what code.
 */
class PageLoadRunnable implements Runnable {

    final MarketAppFragment fragment;
    final int groupId;
    final int page;
    final List items;
    final int messageWhat;

    PageLoadRunnable(MarketAppFragment fragment, int groupId, int page, List items, int messageWhat) {
        this.fragment = fragment;
        this.groupId = groupId;
        this.page = page;
        this.items = items;
        this.messageWhat = messageWhat;
    }

    @Override
    public void run() {
        List list = null;
        try {
            // Asks for this page of the group, 12 items per page. Any exception leaves list
            // null.
            list = this.fragment.dataManager.getGameExtOrderList(this.fragment.getActivity(), this.groupId, this.page, 12);
            Log.e("haha", this.items.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = this.fragment.gameHandler.obtainMessage();
        msg.what = this.messageWhat;
        // A failed load posts an empty list, so the handler still closes the loading dialog.
        msg.obj = list != null ? list : new ArrayList();
        this.fragment.gameHandler.sendMessage(msg);
    }
}
