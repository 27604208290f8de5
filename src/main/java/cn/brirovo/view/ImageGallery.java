/*
 * Replaces fling scrolling with a single step by feeding a D-pad key to the gallery's own key
 * handling.
 */
package cn.brirovo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Banner gallery: a fling moves on by exactly one image, in the fling's direction.
 */
public class ImageGallery extends Gallery {

    public ImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A positive velocityX is a finger moving right, which brings in the previous image, so it
        // maps to DPAD_LEFT.
        int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(keyCode, null);
        // Returning true consumes the fling, so Gallery's own fling scroll does not run.
        return true;
    }
}
