/*
 * A ScrollView that forwards every scroll offset change to one optional listener, after its own
 * handling.
 */
package cn.brirovo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view of the detail screens that reports its scrolling to a listener.
 */
public class VrCustomReLaytive extends ScrollView {
    private ScrollChangeListener listener;

    public VrCustomReLaytive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The base call runs first, so the view's own scroll work is done before the listener sees
        // the change.
        super.onScrollChanged(x, y, oldX, oldY);
        // With no listener set, it behaves as a plain ScrollView.
        if (listener != null) {
            listener.onScrollChanged(x, y, oldX, oldY);
        }
    }
}
