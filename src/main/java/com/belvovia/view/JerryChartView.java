/*
 * Draws a donut from the list given to setData. onDraw first sums the finite positive shares, then
 * walks the list in order: each such entry gets an arc whose size is its part of that sum, and the
 * start angle moves on by that arc. Entries with zero, negative, NaN or infinite shares get no arc
 * and take no angle. Sizes come from the smaller padded side, so the ring stays round and centred.
 */
package com.belvovia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belvovia.base.ChartData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Ring chart of the calculators: one slice per ChartData, clockwise from the top, each taking its
 * share of the sum of all shares (shares that add up to 1 take exactly their fraction). Each
 * slice of at least 5% carries its percentage in its label colour; a slice marked isFloat is
 * pulled a little out of the ring.
 */
public class JerryChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<ChartData> data = new ArrayList<ChartData>();

    public JerryChartView(Context context) {
        super(context);
    }

    public JerryChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<ChartData> data) {
        // Copies the list, so later changes to the caller's list don't reach the chart until
        // setData is called again. Null becomes an empty chart, which draws nothing.
        this.data = data == null ? new ArrayList<ChartData>() : new ArrayList<ChartData>(data);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With density 2 the default is 320 px. The default height is no more than the width, so a
        // wrap_content chart 600 px wide is 320 px high.
        int fallback = (int) (160 * getResources().getDisplayMetrics().density);
        int w = resolveSize(fallback, widthMeasureSpec);
        int h = resolveSize(Math.min(w, fallback), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (ChartData d : data) {
            if (d.percent > 0 && !Float.isNaN(d.percent) && !Float.isInfinite(d.percent)) {
                total += d.percent;
            }
        }
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (total <= 0 || size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // For size 300: pull 10, outer 140, ring 63, radius 108.5. The stroke is centred on
        // radius, so it spans 77 to 140 from the centre, and a pulled slice still ends inside 150.
        float pull = size / 30f;
        float outer = size / 2f - pull;
        float ring = outer * 0.45f;
        float radius = outer - ring / 2f;

        float start = -90f;
        for (ChartData d : data) {
            if (!(d.percent > 0) || Float.isInfinite(d.percent)) {
                continue;
            }
            // Shares 0.2, 0.3 and 0.5 give sweeps of 72, 108 and 180 degrees, starting at -90, -18
            // and 90.
            float share = d.percent / total;
            float sweep = 360f * share;
            double mid = Math.toRadians(start + sweep / 2f);
            float dx = d.isFloat ? (float) (Math.cos(mid) * pull) : 0f;
            float dy = d.isFloat ? (float) (Math.sin(mid) * pull) : 0f;

            // Style and width are set again for each slice because the label step below leaves the
            // paint in fill mode.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ring);
            paint.setColor(d.color);
            oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            canvas.drawArc(oval, start, sweep, false, paint);

            if (share >= 0.05f) {
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(0);
                paint.setColor(d.textColor);
                paint.setTextSize(ring / 3.2f);
                paint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetrics fm = paint.getFontMetrics();
                float tx = cx + dx + (float) (Math.cos(mid) * radius);
                // Subtracting half of ascent plus descent centres the glyphs on the ring's middle
                // line instead of sitting them on it.
                float ty = cy + dy + (float) (Math.sin(mid) * radius) - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(String.format(Locale.CHINA, "%.1f%%", share * 100f), tx, ty, paint);
            }
            start += sweep;
        }
    }
}
