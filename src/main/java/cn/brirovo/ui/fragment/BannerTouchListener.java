/*
 * Sets the fragment's bannerTouched flag while a finger is down on the banner gallery, and clears
 * it on release or cancel.
 */
package cn.brirovo.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {
	final MarketAppFragment fragment;

	BannerTouchListener(MarketAppFragment f) {
		this.fragment = f;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按下事件暂停banner轮询
			fragment.bannerTouched = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			fragment.bannerTouched = false;
			break;
		}

		// Returning false leaves the event unconsumed, so the gallery still scrolls and clicks
		// under the finger.
		return false;
	}

}
