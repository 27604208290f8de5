/*
 * Touch listener on the detail screen's gallery that stops and restarts scrollRunnable through the
 * activity's scrollHandler.
 */
package cn.brirovo.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holds the screenshot auto-scroll while a finger is on the gallery and restarts it 2000 ms after
 * the finger lifts. The touch itself is left to the gallery.
 */
class BannerTouchListener implements View.OnTouchListener {
    final VrGameDetailActivity activity;

    BannerTouchListener(VrGameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.scrollHandler.removeCallbacks(activity.scrollRunnable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing before posting keeps at most one pending step, so repeated lifts never
                // queue extra scrolls.
                activity.scrollHandler.removeCallbacks(activity.scrollRunnable);
                activity.scrollHandler.postDelayed(activity.scrollRunnable, 2000);
                break;
        }
        // Returning false leaves the event unconsumed, so the gallery still scrolls and takes
        // clicks.
        return false;
    }
}
