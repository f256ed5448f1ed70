package com.veltetia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Picture pager of the house pages, set with setposition to the number of pages that can be
 * swiped (1 or 2, meaning "more than one"). With 1 it leaves every touch to its parent, so the
 * page around it scrolls; with more it keeps a sideways swipe from the parent while it pages.
 */
public class Mypager extends ViewPager {
    private int position = 2;
    private float downX, downY;

    public Mypager(Context context) {
        super(context);
    }

    public Mypager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setposition(int position) {
        this.position = position;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (position <= 1) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (position > 1 && getParent() != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A mostly vertical move goes back to the parent.
                    if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (position <= 1) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
