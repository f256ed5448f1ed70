package com.belvovia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.veltetia.view.ViewPagerDotView;

/**
 * Dots under a picture pager, one per page with the current one lit, as ViewPagerDotView draws
 * them.
 */
public class ViewPagerIndicator extends ViewPagerDotView {

    public ViewPagerIndicator(Context context) {
        super(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
