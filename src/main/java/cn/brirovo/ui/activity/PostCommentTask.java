/*
 * The content is fixed at construction. The result is preset to 0, so an exception still sends
 * POSTED with arg1 0, which reads as not saved; arg2 is always 0 and carries nothing.
 */
package cn.brirovo.ui.activity;

import android.os.Message;

import cn.brirovo.utils.VrApiClient;

/**
 * Posts one comment on the game off the UI thread and hands the server's result (1 = saved) to
 * uiHandler as message 3.
 */
class PostCommentTask implements Runnable {
    final VrGameDetailActivity activity;
    final String content;

    PostCommentTask(VrGameDetailActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        int result = 0;
        try {
            result = VrApiClient.addComment(activity, activity.appId, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = activity.uiHandler.obtainMessage(UiHandler.POSTED, result, 0);
        activity.uiHandler.sendMessage(msg);
    }
}
