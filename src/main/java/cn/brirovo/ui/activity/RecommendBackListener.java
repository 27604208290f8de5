/*
 * Any click on its view finishes the recommendation activity, closing that screen.
 */
package cn.brirovo.ui.activity;

import android.view.View;

class RecommendBackListener implements View.OnClickListener {

	final RecommendActivity activity;

	RecommendBackListener(RecommendActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
