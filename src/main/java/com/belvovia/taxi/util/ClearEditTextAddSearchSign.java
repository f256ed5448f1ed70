package com.belvovia.taxi.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Search field of the taxi place pickers: a ClearEditText with a search sign at its left, the
 * layout's drawableLeft or else the platform's search icon.
 */
public class ClearEditTextAddSearchSign extends ClearEditText {

    public ClearEditTextAddSearchSign(Context context) {
        super(context);
        addSearchSign();
    }

    public ClearEditTextAddSearchSign(Context context, AttributeSet attrs) {
        super(context, attrs);
        addSearchSign();
    }

    private void addSearchSign() {
        Drawable[] d = getCompoundDrawables();
        if (d[0] != null) {
            return;
        }
        Drawable sign = getResources().getDrawable(android.R.drawable.ic_menu_search);
        int size = (int) (getTextSize() * 1.3f);
        sign.setBounds(0, 0, size, size);
        setCompoundDrawables(sign, d[1], d[2], d[3]);
        if (getCompoundDrawablePadding() == 0) {
            setCompoundDrawablePadding((int) (6 * getResources().getDisplayMetrics().density));
        }
    }
}
