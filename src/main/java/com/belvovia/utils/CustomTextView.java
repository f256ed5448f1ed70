package com.belvovia.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * One line of text that scrolls from right to left without end (the deals ticker on the home
 * page). init sets the colour and the screen width, startScroll starts it.
 */
public class CustomTextView extends TextView {

    /**
     * Pixels moved per frame.
     */
    private static final float STEP = 1.5f;
    private Paint paint;
    private float textLength;
    private float viewWidth;
    private float offset;
    private float baseline;
    private boolean isStarting = false;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the text now set and the screen width; the text starts just off the right edge.
     */
    public void init(WindowManager windowManager, int color) {
        paint = getPaint();
        paint.setColor(color);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        viewWidth = getWidth() > 0 ? getWidth() : metrics.widthPixels;
        textLength = paint.measureText(getText().toString());
        offset = viewWidth;
        baseline = getTextSize() + getPaddingTop();
    }

    public void startScroll() {
        isStarting = true;
        invalidate();
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (paint != null) {
            textLength = paint.measureText(text.toString());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (paint == null) {
            super.onDraw(canvas);
            return;
        }
        canvas.drawText(getText().toString(), offset, baseline, paint);
        if (!isStarting) {
            return;
        }
        offset -= STEP;
        // Once the whole text has left on the left, it comes in again from the right.
        if (offset < -textLength) {
            offset = getWidth() > 0 ? getWidth() : viewWidth;
        }
        invalidate();
    }
}
