/*
 * Passes 1 and 20 to getCommentList for activity.appId. Any list the server returns is sent, even
 * an empty one; only null, which an exception also leaves, is dropped.
 */
package cn.brirovo.ui.activity;

import android.os.Message;

import cn.brirovo.utils.VrApiClient;

import java.util.List;

/**
 * Loads the first page of the game's comments off the UI thread and hands the list to uiHandler
 * as message 2. Nothing is sent when the load fails.
 */
class LoadCommentsTask implements Runnable {
    final VrGameDetailActivity activity;

    LoadCommentsTask(VrGameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List list = null;
        try {
            list = VrApiClient.getCommentList(activity, activity.appId, 1, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The handler therefore sees only loads that succeeded, so a failed load leaves the
        // comment area as it was.
        if (list != null) {
            Message msg = activity.uiHandler.obtainMessage(UiHandler.COMMENTS, list);
            activity.uiHandler.sendMessage(msg);
        }
    }
}
