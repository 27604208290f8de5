/*
 * Worker-thread runnable that carries one comment text for activity.appId and reports the numeric
 * result to messageHandler.
 */
package cn.brirovo.ui.activity;

import android.os.Message;

import cn.brirovo.utils.VrApiClient;

/**
 * Posts one comment off the UI thread and sends the server's result to the detail handler as
 * what 3 (arg1 1 when it was accepted).
 */
class CommentPoster implements Runnable {

    final VrMoiveDetailActivity activity;
    final String content;

    CommentPoster(VrMoiveDetailActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void run() {
        // 0 is the value the handler gets when addComment throws.
        int result = 0;
        try {
            result = VrApiClient.addComment(activity, activity.appId, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent on every path, so the screen hears back even after an exception.
        Message msg = activity.messageHandler.obtainMessage();
        msg.what = 3;
        msg.arg1 = result;
        activity.messageHandler.sendMessage(msg);
    }
}
