package com.belvovia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;

/**
 * Seek bar with two thumbs for choosing a range between a least and a greatest value of a number
 * type (Integer, Long, Short, Byte, Float, Double or BigDecimal). Dragging a thumb moves its end
 * of the range, never past the other thumb, and tells the listener the new range; integer types
 * move in whole steps. getLeftMargin and getRightMargin give where each thumb's left edge stands
 * in the parent, so that labels can be put over the thumbs.
 */
public class RangeSeekBar<T extends Number> extends View {
    private static final int LINE_COLOR = 0xFFDDDDDD;
    private static final int RANGE_COLOR = 0xFF27A0FF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final T absoluteMin;
    private final double minValue, maxValue;
    private final boolean whole;
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    private int pressedThumb = 0;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(T absoluteMin, T absoluteMax, Context context) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.minValue = absoluteMin.doubleValue();
        this.maxValue = absoluteMax.doubleValue();
        this.whole = !(absoluteMin instanceof Float || absoluteMin instanceof Double
                || absoluteMin instanceof BigDecimal);
        setFocusable(true);
    }

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private T getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    private T getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    /**
     * Left edge of the low thumb, in pixels from the parent's left.
     */
    public float getLeftMargin() {
        return getLeft() + toScreen(normalizedMin) - thumbRadius();
    }

    /**
     * Left edge of the high thumb, in pixels from the parent's left.
     */
    public float getRightMargin() {
        return getLeft() + toScreen(normalizedMax) - thumbRadius();
    }

    private float thumbRadius() {
        return 11 * getResources().getDisplayMetrics().density;
    }

    private float toScreen(double normalized) {
        float r = thumbRadius();
        float usable = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r;
        return (float) (getPaddingLeft() + r + normalized * Math.max(0, usable));
    }

    private double toNormalized(float x) {
        float r = thumbRadius();
        float usable = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r;
        if (usable <= 0) {
            return 0d;
        }
        double n = (x - getPaddingLeft() - r) / usable;
        n = Math.max(0d, Math.min(1d, n));
        if (whole && maxValue > minValue) {
            // Snaps to whole steps of the value.
            double v = Math.round(minValue + n * (maxValue - minValue));
            n = (v - minValue) / (maxValue - minValue);
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        double v = minValue + normalized * (maxValue - minValue);
        Number result;
        if (absoluteMin instanceof Long) {
            result = Math.round(v);
        } else if (absoluteMin instanceof Double) {
            result = v;
        } else if (absoluteMin instanceof Integer) {
            result = (int) Math.round(v);
        } else if (absoluteMin instanceof Float) {
            result = (float) v;
        } else if (absoluteMin instanceof Short) {
            result = (short) Math.round(v);
        } else if (absoluteMin instanceof Byte) {
            result = (byte) Math.round(v);
        } else if (absoluteMin instanceof BigDecimal) {
            result = BigDecimal.valueOf(v);
        } else {
            throw new IllegalArgumentException("Number class " + absoluteMin.getClass().getName() + " is not supported");
        }
        return (T) result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (200 * getResources().getDisplayMetrics().density)
                : MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (2 * thumbRadius() + 8 * getResources().getDisplayMetrics().density)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = thumbRadius();
        float left = getPaddingLeft() + r;
        float right = getWidth() - getPaddingRight() - r;
        float lineHalf = 2 * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(LINE_COLOR);
        canvas.drawRect(left, cy - lineHalf, right, cy + lineHalf, paint);
        float minX = toScreen(normalizedMin);
        float maxX = toScreen(normalizedMax);
        paint.setColor(RANGE_COLOR);
        canvas.drawRect(minX, cy - lineHalf, maxX, cy + lineHalf, paint);
        drawThumb(canvas, minX, cy, r, pressedThumb == 1);
        drawThumb(canvas, maxX, cy, r, pressedThumb == 2);
    }

    private void drawThumb(Canvas canvas, float x, float y, float r, boolean pressed) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pressed ? 0xFFE8F4FF : Color.WHITE);
        canvas.drawCircle(x, y, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(RANGE_COLOR);
        canvas.drawCircle(x, y, r - paint.getStrokeWidth() / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dMin = Math.abs(x - toScreen(normalizedMin));
                float dMax = Math.abs(x - toScreen(normalizedMax));
                // The nearer thumb is taken; when both stand together, the one that can move
                // towards the touch.
                if (dMin < dMax || (dMin == dMax && x < toScreen(normalizedMin))) {
                    pressedThumb = 1;
                } else {
                    pressedThumb = 2;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(x);
                break;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(x);
                pressedThumb = 0;
                invalidate();
                break;
        }
        return true;
    }

    private void moveThumb(float x) {
        double n = toNormalized(x);
        double oldMin = normalizedMin, oldMax = normalizedMax;
        if (pressedThumb == 1) {
            normalizedMin = Math.min(n, normalizedMax);
        } else if (pressedThumb == 2) {
            normalizedMax = Math.max(n, normalizedMin);
        }
        invalidate();
        if ((oldMin != normalizedMin || oldMax != normalizedMax) && listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }
}
