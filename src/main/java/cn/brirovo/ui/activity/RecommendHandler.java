/*
 * Applies the data held in the static dataList and hides loading after every message, including
 * unknown ones. For what 0, non-empty data goes to the static adapter with the no-connection
 * layout hidden, and empty data shows that layout. When the adapter is null but data exists,
 * nothing changes; what 1 only redraws.
 */
package cn.brirovo.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RecommendHandler extends Handler {
	final RecommendActivity activity;

	RecommendHandler(RecommendActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (RecommendActivity.adapter != null
					&& RecommendActivity.dataList.size() != 0) {
				activity.noConnectLayout.setVisibility(View.GONE);
				RecommendActivity.adapter.setData(RecommendActivity.dataList, true, true);
				RecommendActivity.adapter.notifyDataSetChanged();
			} else {
				if (RecommendActivity.dataList.size() == 0) {
					activity.noConnectLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 1:
			if (RecommendActivity.adapter != null) {
				RecommendActivity.adapter.notifyDataSetChanged();
			}
			break;
		}
		activity.hideLoading();
	}

}
