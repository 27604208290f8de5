package cn.trinea.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Stand-in for trinea android-common's BorderScrollView, which is not served anywhere here. The
 * app inflates it from layouts and only casts it and sets its visibility, so it is a plain
 * ScrollView.
 */
public class BorderScrollView extends ScrollView {

    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
