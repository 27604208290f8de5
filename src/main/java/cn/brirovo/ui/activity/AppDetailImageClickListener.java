/*
 * Click handler holding one AppDetailActivity; it hides infoScroll before calling showBigImages,
 * and any view it is set on reacts the same way.
 */
package cn.brirovo.ui.activity;

import android.view.View;

/**
 * A tap on a screenshot thumbnail hides the details and opens the full-size gallery.
 */
class AppDetailImageClickListener implements View.OnClickListener {

	final AppDetailActivity activity;

	AppDetailImageClickListener(AppDetailActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.infoScroll.setVisibility(View.GONE);
		activity.showBigImages();
	}
}
