/*
 * Builds five equal-width TextView tabs in code from TITLES, each tagged with its index. A click
 * reads the tag, highlights that tab and tells the listener. The underline is drawn in onDraw
 * under the current tab's bounds, and setCurrentPosition changes only the highlight, so calling it
 * from the listener causes no loop.
 */
package cn.brirovo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab bar of the game store: one label per page, in the pager's order, the current one in blue
 * and underlined. A tap on a label tells the listener its index.
 */
public class VrTalkTabView extends LinearLayout implements View.OnClickListener {
    private static final String[] TITLES = { "推荐", "分类", "必备", "类型", "最新" };
    private static final int SELECTED_COLOR = Color.parseColor("#23B3EF");
    private static final int NORMAL_COLOR = Color.parseColor("#606060");

    private final Paint linePaint = new Paint();
    private TabSwitchListener listener;
    private int currentPosition = 0;

    public VrTalkTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; turning drawing on lets the underline appear.
        setWillNotDraw(false);
        linePaint.setColor(SELECTED_COLOR);
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // onClick reads this index back as an Integer.
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 splits the bar evenly: five tabs on a 500 px bar get 100 px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentPosition(0);
    }

    public void setTabSwitchListener(TabSwitchListener listener) {
        this.listener = listener;
    }

    /** Highlights the tab at position; the listener is not told. */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
        invalidate();
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        setCurrentPosition(position);
        // There is no null check, so setTabSwitchListener must be called before any tap.
        listener.onTabSelected(position);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // currentPosition must name an existing child, or getChildAt returns null.
        View tab = getChildAt(currentPosition);
        float lineHeight = 2 * getResources().getDisplayMetrics().density;
        // The underline is 2 dp high along the bottom edge and spans the current tab from its left
        // to its right.
        canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(),
                linePaint);
    }
}
