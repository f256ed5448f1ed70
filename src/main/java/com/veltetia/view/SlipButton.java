/*
 * The one boolean checked drives the drawing: setCheck and performClick both change it and call
 * invalidate, and onDraw reads it to pick the colour and the knob's side. An enabled switch takes
 * the whole touch and toggles once, on lift.
 */
package com.veltetia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide switch: a rounded track with a round knob, at the right and coloured when checked, at the
 * left and grey when not. A tap flips it and tells the OnChangedListener the new state;
 * setCheck changes it from code without telling.
 */
public class SlipButton extends View {
    private static final int ON_COLOR = 0xFFFD8238;
    private static final int OFF_COLOR = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked = false;
    private OnChangedListener listener;

    public SlipButton(Context context) {
        super(context);
        init();
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(true);
    }

    public void setCheck(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void SetOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The base call runs any OnClickListener first, so such a listener still sees the old
        // state.
        super.performClick();
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.OnChanged(checked);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch passes touches on and keeps its state, though setCheck still changes
        // it.
        if (!isEnabled()) {
            return false;
        }
        // Toggling on ACTION_UP alone means a press that slides off the view still flips it when
        // lifted.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 by 28 dp; resolveSize lets an exact or smaller parent size win.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Padding that leaves no room skips drawing.
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        track.set(left, top, left + w, top + h);
        paint.setColor(checked ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(track, h / 2f, h / 2f, paint);
        // Knob radius is half the height less a margin of at least 2 px: at h = 56 the margin is 4
        // and the radius 24.
        float knob = h / 2f - Math.max(2f, h / 14f);
        // Centres the knob half a height in from the right edge when checked, from the left when
        // not.
        float cx = checked ? left + w - h / 2f : left + h / 2f;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + h / 2f, knob, paint);
    }

    public interface OnChangedListener {
        void OnChanged(boolean CheckState);
    }
}
