/*
 * Draws in three layers: the grey track, then the same rounded rectangle in the state colour
 * clipped to the filled width, then the label twice, each copy clipped to one side of the fill
 * edge. Every setter stores its value and calls invalidate, so the change shows on the next draw.
 * state indexes STATE_COLORS directly, so only 0 to 3 are valid, and the default size is 72 x 30
 * dp.
 */
package cn.brirovo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download button that shows its own progress: a rounded bar filled up to the rate (0-100) in the
 * colour of its state (0 idle, 1 downloading, 2 paused, 3 done), with its label on top.
 */
public class ColorProgressBar extends View {
    private static final int[] STATE_COLORS = {
            Color.parseColor("#23B3EF"), Color.parseColor("#4CAF50"),
            Color.parseColor("#FF9800"), Color.parseColor("#00897B") };
    private static final int TRACK_COLOR = Color.parseColor("#E0E0E0");
    private static final int TEXT_COLOR = Color.parseColor("#606060");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float radius;
    /**
     * Starts full, so the idle button draws as a solid bar under the default label.
     */
    private int rate = 100;
    private int state = 0;
    private String text = "下载";

    public ColorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The default radius is 4 dp converted to pixels; setRadius takes pixels directly.
        radius = 4 * density;
        // scaledDensity makes the label follow the user's font-size setting.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        // Clickable, so it takes taps and click listeners like a button.
        setClickable(true);
    }

    /** Corner radius in pixels. */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setRate(int rate) {
        this.rate = rate;
        invalidate();
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /** Shows the progress and the speed after it, e.g. "42%" and " (120kb/s)". */
    public void setProgressText(String progress, String speed) {
        setText(progress + speed);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps 72 x 30 dp unless the parent's spec is EXACTLY or a smaller AT_MOST.
        setMeasuredDimension(resolveSize((int) (72 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        rect.set(0, 0, width, height);
        paint.setColor(TRACK_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // Example: width 200 and rate 42 give 8400 / 100f = 84 px of fill; dividing by 100f keeps
        // fractional pixels.
        float fillRight = width * rate / 100f;
        canvas.save();
        // Clipping the full rounded shape, instead of drawing a narrower one, keeps the left
        // corners round and the fill edge straight.
        canvas.clipRect(0, 0, fillRight, height);
        paint.setColor(STATE_COLORS[state]);
        canvas.drawRoundRect(rect, radius, radius, paint);
        canvas.restore();

        // The label is white over the filled part and grey over the empty track.
        float baseline = (height - paint.descent() - paint.ascent()) / 2;
        canvas.save();
        canvas.clipRect(0, 0, fillRight, height);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, width / 2f, baseline, paint);
        canvas.restore();
        canvas.save();
        canvas.clipRect(fillRight, 0, width, height);
        paint.setColor(TEXT_COLOR);
        canvas.drawText(text, width / 2f, baseline, paint);
        canvas.restore();
    }
}
