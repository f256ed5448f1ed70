/*
 * setProgress clamps and stores the value and asks for a redraw. onDraw then sizes everything from
 * the smaller padded side: a full grey circle, an arc over it of 3.6 degrees per percent, and the
 * rounded percentage centred in the middle.
 */
package com.belvovia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a grey ring, the done part drawn over it clockwise from the top, and the
 * percentage in the middle. Progress runs from 0 to 100; values outside are held to that range.
 */
public class RoundProgressBar extends View {
    private static final int RING_COLOR = 0xFFE5E5E5;
    private static final int PROGRESS_COLOR = 0xFFFF8746;
    private static final int TEXT_COLOR = 0xFFFF8746;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress = 0;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        // postInvalidate lets progress be set from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed size, the view falls back to a 40 dp square.
        int fallback = (int) (40 * getResources().getDisplayMetrics().density);
        int w = resolveSize(fallback, widthMeasureSpec);
        int h = resolveSize(fallback, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float stroke = Math.max(2f, size / 12f);
        // Size 120 gives stroke 10 and radius 55, so the outer edge of the stroke meets the padded
        // bounds at 60. The 2 px floor keeps small rings visible.
        float radius = size / 2f - stroke / 2f;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(RING_COLOR);
        canvas.drawCircle(cx, cy, radius, paint);

        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(PROGRESS_COLOR);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Progress 37.5 sweeps 135 degrees clockwise from the top, which is the -90 start.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(TEXT_COLOR);
        paint.setTextSize(size / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Math.round rounds halves up, so 37.5 reads 38%.
        String text = Math.round(progress) + "%";
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifting by half of ascent plus descent puts the text's middle, not its baseline, on the
        // centre.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, paint);
    }
}
