/*
 * Retry button action that reruns RecommendFragment.loadRecommend, network check included.
 */
package cn.brirovo.ui.fragment;

import android.view.View;

class RecommendRetryListener implements View.OnClickListener{
	final RecommendFragment fragment;
	RecommendRetryListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.loadRecommend();
	}
}
