package com.belvovia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for picture pagers. Screens that host one implement onSimpleClickListener to hear
 * a tap on a page, by its position.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface onSimpleClickListener {
        void setOnSimpleClickListenr(int position);
    }
}
