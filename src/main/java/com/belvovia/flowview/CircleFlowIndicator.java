/*
 * ViewFlow feeds it the page count through setCount and the scroll position through onScrolled.
 * onDraw paints translucent dots for all pages and one opaque dot at that position, which may fall
 * between two dots mid-swipe.
 */
package com.belvovia.flowview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of small circles under a ViewFlow, one per page, centred; the filled circle moves with the
 * page in sight.
 */
public class CircleFlowIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count = 0;
    private float position = 0;

    public CircleFlowIndicator(Context context) {
        super(context);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Width depends on the count, so layout is requested as well as a redraw.
     */
    void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    /**
     * position is fractional: page 2 with offset 0.5 puts the solid dot halfway between the third
     * and fourth dots.
     */
    void onScrolled(int page, float offset) {
        position = page + offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // 12 dp per dot: 5 pages at density 2 give 120 px plus padding.
        int w = (int) (count * 12 * density) + getPaddingLeft() + getPaddingRight();
        int h = (int) (12 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float step = 12 * density;
        // Centres the row: with width 200 px, step 24 px and 5 dots, start is (200 - 96) / 2 = 52,
        // so the dots sit at 52 to 148.
        float start = (getWidth() - step * (count - 1)) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88FFFFFF);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + i * step, cy, radius, paint);
        }
        paint.setColor(Color.WHITE);
        // Clamps so the solid dot never goes past the last one.
        float at = Math.min(position, count - 1);
        canvas.drawCircle(start + at * step, cy, radius, paint);
    }
}
