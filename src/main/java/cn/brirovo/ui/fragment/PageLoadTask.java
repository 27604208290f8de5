package cn.brirovo.ui.fragment;

import android.os.Message;
import android.util.Log;

import java.util.List;

/**
 * Fetches one page of 24 videos off the UI thread and posts the list to the fragment's handler as
 * message 500, or 5005 when the fetch fails.
 */
class PageLoadTask implements Runnable {
    final MovieListFragment fragment;
    final int page;

    PageLoadTask(MovieListFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void run() {
        List videoList = null;
        try {
            videoList = fragment.apiClient.getVideoList(fragment.getActivity(), fragment.sortId, fragment.categoryId, this.page, 24);
            Log.e("haha", videoList.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = fragment.handler.obtainMessage();
        msg.what = 500;
        msg.obj = videoList;
        // A failed or null fetch posts 5005, which ends the refresh.
        if (videoList != null) {
            fragment.handler.sendMessage(msg);
        } else {
            fragment.handler.sendEmptyMessage(5005);
        }
    }
}
