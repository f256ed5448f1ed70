/*
 * Draws the 27 entries of LETTERS in equal vertical cells inside the padding and maps each touch's
 * y to a cell index. dispatchTouchEvent stores the selection in chosen, which onDraw uses to
 * colour and embolden the current letter. Lifting or cancelling resets chosen to -1, clears the
 * background and hides the dialog. Measuring asks for a 24dp width unless the parent fixes one.
 */
package com.belvovia.fragment.support.customer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index at the side of a sorted list: A to Z and "#", top to bottom. Touching or
 * sliding over it reports the letter under the finger to the listener, each time it changes, and
 * shows it in the TextView given to setTextView until the finger lifts. A disabled bar ignores
 * touches.
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final int TEXT_COLOR = 0xFF666666;
    private static final int CHOSEN_COLOR = 0xFF27A0FF;
    private static final int TOUCH_BACKGROUND = 0x22000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index into LETTERS of the highlighted letter, or -1 while no finger is down.
     */
    private int chosen = -1;
    private TextView textDialog;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) (24 * getResources().getDisplayMetrics().density);
        // resolveSize keeps the 24dp fallback when the parent allows it, e.g. 72 px at density 3;
        // the height takes what the parent offers.
        setMeasuredDimension(resolveSize(fallback, widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        float cell = height / (float) LETTERS.length;
        float density = getResources().getDisplayMetrics().density;
        // Text is 80% of a cell but at most 13dp, so on a short bar the letters shrink instead of
        // overlapping.
        paint.setTextSize(Math.min(cell * 0.8f, 13 * density));
        paint.setTextAlign(Paint.Align.CENTER);
        float cx = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? CHOSEN_COLOR : TEXT_COLOR);
            paint.setFakeBoldText(i == chosen);
            float cy = getPaddingTop() + cell * i + cell / 2f;
            // Subtracting the mean of ascent and descent centres each glyph on cy, since drawText
            // takes a baseline and ascent is negative.
            canvas.drawText(LETTERS[i], cx, cy - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int index = height <= 0 ? -1
                : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(0);
                chosen = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                setBackgroundColor(TOUCH_BACKGROUND);
                // The listener fires only when the finger enters a new cell, not on every move
                // event.
                if (index != chosen && index >= 0 && index < LETTERS.length) {
                    chosen = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true for every action keeps the whole gesture on this view, so later moves and
        // the lift keep arriving.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
