/*
 * Worker-thread runnable for the movie detail screen that fetches the comments for activity.appId
 * and hands them to messageHandler.
 */
package cn.brirovo.ui.activity;

import android.os.Message;

import cn.brirovo.utils.VrApiClient;

import java.util.List;

/**
 * Loads the first page of the movie's comments off the UI thread and posts them to the detail
 * handler as what 2.
 */
class CommentLoader implements Runnable {

    final VrMoiveDetailActivity activity;

    CommentLoader(VrMoiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List list = null;
        try {
            // Page 1 with a size of 20, so every reload shows only the first page.
            list = VrApiClient.getCommentList(activity, activity.appId, 1, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the fetch throws or returns null, nothing is sent and the comments already shown stay
        // unchanged.
        if (list != null) {
            Message msg = activity.messageHandler.obtainMessage();
            msg.what = 2;
            msg.obj = list;
            activity.messageHandler.sendMessage(msg);
        }
    }
}
