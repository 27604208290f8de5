/*
 * LinearLayout that hands touch interception to a TouchFixHelper and gives the helper the same
 * touch listener the view gets, so the helper decides which events the layout takes from its
 * children.
 */
package cn.brirovo.ui.play;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.asha.vrlib.common.TouchFixHelper;

public class TouchFixLinearLayout extends LinearLayout {
    private TouchFixHelper touchFixHelper;

    public TouchFixLinearLayout(Context context) {
        super(context);
        // Every constructor creates the helper, so it exists before setOnTouchListener or any
        // touch event.
        touchFixHelper = new TouchFixHelper();
    }

    public TouchFixLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchFixHelper = new TouchFixHelper();
    }

    public TouchFixLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchFixHelper = new TouchFixHelper();
    }

    /**
     * Needs API 21, because the four-argument LinearLayout constructor exists only from Lollipop
     * on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TouchFixLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        touchFixHelper = new TouchFixHelper();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return touchFixHelper.onInterceptTouchEvent(this,event);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        super.setOnTouchListener(l);
        touchFixHelper.setOnTouchListener(l);
    }
}
