/*
 * Sets the recommend fragment's touching flag while a finger is down on the banner and clears it
 * when the gesture ends, without consuming any event.
 */
package cn.brirovo.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tracks whether a finger is on the banner.
 */
class RecommendBannerTouchListener implements View.OnTouchListener {

    final RecommendFragment fragment;

    RecommendBannerTouchListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            fragment.touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            fragment.touching = false;
        }
        // Returning false leaves the event to the gallery, so swiping and clicks still work.
        return false;
    }
}
