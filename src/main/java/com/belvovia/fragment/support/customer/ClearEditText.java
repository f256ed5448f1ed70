/*
 * Extends EditText with a clear mark that lives in the right compound-drawable slot. init picks
 * and sizes the drawable, then a TextWatcher and onFocusChanged both call updateClearIcon, which
 * rewrites only that slot and keeps the other three. onTouchEvent treats a finger lift inside the
 * right-end strip as a tap on the mark.
 */
package com.belvovia.fragment.support.customer;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear mark at its right end, shown while it has focus and holds text; tapping
 * the mark empties it. The mark is the layout's drawableRight, or the platform's clear icon when
 * the layout sets none.
 */
public class ClearEditText extends EditText {
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Index 2 is the end slot in relative order; the absolute right slot is tried next, so
        // either drawableEnd or drawableRight in the layout is picked up.
        clearDrawable = getCompoundDrawablesRelative()[2];
        if (clearDrawable == null) {
            clearDrawable = getCompoundDrawables()[2];
        }
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            // The fallback icon is square at 1.3 times the text size, e.g. 16 px text gives a 20
            // px icon.
            int size = (int) (getTextSize() * 1.3f);
            clearDrawable.setBounds(0, 0, size, size);
        } else if (clearDrawable.getBounds().isEmpty()) {
            // setCompoundDrawables draws with the drawable's own bounds, so empty bounds would
            // leave the mark invisible.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shows the clear mark only while focused with text in the field.
     */
    protected void updateClearIcon() {
        if (clearDrawable == null) {
            return;
        }
        boolean show = hasFocus() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], show ? clearDrawable : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // The hit strip is the icon width plus the drawable padding, measured in from the
            // right padding, and it reaches the view's right edge, so the padding area also
            // counts.
            int left = right - getCompoundDrawables()[2].getBounds().width() - getCompoundDrawablePadding();
            if (event.getX() >= left && event.getX() <= getWidth()) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
