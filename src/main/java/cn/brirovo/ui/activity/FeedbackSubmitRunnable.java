/*
 * Takes the form strings at construction so that the worker thread never reads the views. It calls
 * VrApiClient.addFeedback and posts the integer result as arg1 of a message to activity.handler,
 * where arg1 decides between the success and failure toasts.
 */
package cn.brirovo.ui.activity;

import android.os.Message;

import cn.brirovo.utils.VrApiClient;

import java.util.List;

/**
 * Sends the feedback form off the main thread and hands the server's result to the screen's
 * handler.
 */
class FeedbackSubmitRunnable implements Runnable {

	final VrFeedbackActivity activity;
	private final List types;
	private final String phoneModel, content, email, modelId, versionCode;

	FeedbackSubmitRunnable(VrFeedbackActivity activity, List types, String phoneModel, String content,
			String email, String modelId, String versionCode) {
		this.activity = activity;
		this.types = types;
		this.phoneModel = phoneModel;
		this.content = content;
		this.email = email;
		this.modelId = modelId;
		this.versionCode = versionCode;
	}

	@Override
	public void run() {
		// Preset to 0 so that an exception still sends a message, and that 0 reads as a failed
		// submission.
		int result = 0;
		try {
			result = VrApiClient.addFeedback(activity, types, phoneModel, content, email, modelId, versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message msg = activity.handler.obtainMessage(0, result, 0);
		activity.handler.sendMessage(msg);
	}
}
