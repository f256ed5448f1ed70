package com.belvovia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPageIndicator whose tabs can be held still: while ischeck is true a tap on a tab does not
 * turn the pager (the pager's own swipes and setTab still do).
 */
public class ViewPageIndicatorb extends ViewPageIndicator {
    public boolean ischeck = false;

    public ViewPageIndicatorb(Context context) {
        super(context);
    }

    public ViewPageIndicatorb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isTabClickable() {
        return !ischeck;
    }
}
