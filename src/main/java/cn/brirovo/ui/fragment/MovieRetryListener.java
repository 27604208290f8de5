/*
 * Retry button action that reruns MovieFragment's category load, network check included.
 */
package cn.brirovo.ui.fragment;

import android.view.View;

class MovieRetryListener implements View.OnClickListener {

	final MovieFragment fragment;
	MovieRetryListener(MovieFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.loadCategories();
	}
}
