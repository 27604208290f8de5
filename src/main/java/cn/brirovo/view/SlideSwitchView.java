/*
 * A tap, counted on finger release, flips checked, redraws and calls the listener with the tag
 * given alongside it. setChecked changes the state silently, so code can restore a saved value
 * without triggering the listener. Drawing reads only checked and the current size, and the
 * default size is 52 x 30 dp.
 */
package cn.brirovo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: a rounded track (green when on, grey when off) with a white thumb on the right
 * or the left. A tap flips it and reports the new state with the switch's tag.
 */
public class SlideSwitchView extends View {
    private static final int ON_COLOR = Color.parseColor("#4CAF50");
    private static final int OFF_COLOR = Color.parseColor("#BDBDBD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private SwitchStateListener listener;
    /**
     * Handed back to the listener so one listener can tell several switches apart; it is separate
     * from View's own tag.
     */
    private String tag;

    public SlideSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnSwitchListener(SwitchStateListener listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    /** Sets the state without telling the listener. */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP flips the switch; returning true for every event keeps the gesture, so
        // the UP arrives here even after a drag.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so the listener gets the new value.
        setChecked(!checked);
        if (listener != null) {
            listener.onSwitchChanged(tag, checked);
        }
        // super.performClick also runs any OnClickListener set on the view.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Half the height gives semicircular ends and the thumb's vertical centre.
        float radius = height / 2f;
        rect.set(0, 0, width, height);
        paint.setColor(checked ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The thumb centre sits one radius from the right edge when on and from the left edge when
        // off; its radius is 3 dp less than the track's, leaving a rim.
        float thumbX = checked ? width - radius : radius;
        canvas.drawCircle(thumbX, radius, radius - 3 * getResources().getDisplayMetrics().density,
                paint);
    }
}
