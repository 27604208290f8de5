/*
 * Any arg1 other than 1 shows the failure toast, including the 0 that FeedbackSubmitRunnable sends
 * when addFeedback throws.
 */
package cn.brirovo.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Tells the user whether the server took the feedback: arg1 is its result, 1 for success.
 */
class FeedbackHandler extends Handler {

	final VrFeedbackActivity activity;

	FeedbackHandler(VrFeedbackActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		Toast.makeText(activity, msg.arg1 == 1 ? "感谢您的反馈" : "反馈提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
