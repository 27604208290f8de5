package cn.brirovo.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.qitu.vr.R;

class AppDetailMessageHandler extends Handler {

	final AppDetailActivity activity;

	AppDetailMessageHandler(AppDetailActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 1 means the shown app was just installed. Both bars switch to state 3 "打开" and
		// the app's status becomes 5.
		case 1:
			activity.downloadBar.setState(3);
			activity.downloadBar.setText("打开");
			activity.progressBar.setState(3);
			activity.progressBar.setText("打开");
			Log.i("AppDetailActivity", "======打开APK======");
			activity.ratingButton.setBackgroundResource(R.drawable.detail_btn_selector);
			activity.appInfo.setDownStatus(5);
			break;
		// Message 2 means another listed app was installed; the receiver has marked it installed, so
		// only the list is redrawn.
		case 2:
			activity.gameAdapter.notifyDataSetChanged();
			break;
		}
		super.handleMessage(msg);
	}
}
