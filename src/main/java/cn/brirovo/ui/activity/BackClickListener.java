/*
 * Click handler tied to one AboutActivity; any click on its view ends that activity.
 */
package cn.brirovo.ui.activity;

import android.view.View;

/**
 * Back button that closes the about screen.
 */
class BackClickListener implements View.OnClickListener {

	final AboutActivity activity;

	BackClickListener(AboutActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
