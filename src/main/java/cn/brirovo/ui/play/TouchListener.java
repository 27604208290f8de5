/*
 * Forwards every touch on its view to the activity's VR library and returns the library's handled
 * result.
 */
package cn.brirovo.ui.play;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

    final MD360PlayerActivity activity;

    TouchListener(MD360PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.activity.vrLibrary.handleTouchEvent(event);
    }
}
