package com.asha.vrlib.common;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the MD360 vrlib's TouchFixHelper, which is not served anywhere here. A layout asks
 * it whether to intercept a touch: the touch goes to the layout's listener first, and the layout
 * takes the gesture away from its children only when that listener consumes it.
 */
public class TouchFixHelper {

    private View.OnTouchListener listener;

    public void setOnTouchListener(View.OnTouchListener listener) {
        this.listener = listener;
    }

    public boolean onInterceptTouchEvent(View view, MotionEvent event) {
        return listener != null && listener.onTouch(view, event);
    }
}
