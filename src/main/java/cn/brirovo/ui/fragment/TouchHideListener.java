/*
 * Turns vertical drags on the movie list into toolbar messages for ChildHandler. ACTION_DOWN
 * records the start Y and arms the listener. A move whose distance from that start goes past
 * threshold records the direction. While armed, an upward drag sends 101 (hide) when not hidden,
 * and a downward drag sends 102 (show) when hidden; either message disarms until the next press.
 * It returns false for every event, so the list still scrolls.
 */
package cn.brirovo.ui.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class TouchHideListener implements View.OnTouchListener {
    final MovieListFragment fragment;

    TouchHideListener(MovieListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean up = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Screen Y grows downward, so a finger moving up gives a negative value. A start
                // at 400 and a move to 350 give -50, which counts as an upward drag once 50 is
                // past threshold.
                float disY = event.getY() - fragment.touchY;
                if (Math.abs(disY) > fragment.threshold) {
                    // A drag of exactly 0 cannot reach here, since its absolute value does not
                    // pass threshold; a positive value marks a downward drag.
                    if (disY >= 0.0f) {
                        up = false;
                    }
                    // Stored on every move past threshold, whether or not a message is sent.
                    fragment.movingUp = up;
                    // armed lets each press send at most one message, so a long drag does not
                    // queue repeated hides or shows.
                    if (fragment.armed) {
                        if (fragment.movingUp) {
                            if (!fragment.hidden) {
                                Log.d("TAG", "----------------------disY =2 hide" + fragment.hidden);
                                fragment.handler.sendEmptyMessageDelayed(101, 0);
                                fragment.armed = false;
                            }
                        } else if (fragment.hidden) {
                            Log.d("TAG2", "----------------------disY =3 show" + fragment.hidden);
                            fragment.handler.sendEmptyMessageDelayed(102, 0);
                            fragment.armed = false;
                        }
                    }
                    return false;
                }
                return false;
            case MotionEvent.ACTION_DOWN:
                fragment.touchY = event.getY();
                fragment.armed = true;
                return false;
            default:
                return false;
        }
    }
}
