// Stand-in for the SlidingMenu library: attached to an Activity it holds the screen's content above a
// menu laid behind it; the content slides aside (leaving the behind offset) to show the menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private final int touchSlop;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private boolean menuShowing;
    private float downX;
    private OnOpenListener onOpenListener;
    private OnClosedListener onClosedListener;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behind = new FrameLayout(context);
        behind.setVisibility(INVISIBLE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        above = new FrameLayout(context);
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
        layoutBehind();
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setMenu(int layoutRes) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
    }

    /** The part of the content that stays in view while the menu shows. */
    public void setBehindOffsetRes(int dimenRes) {
        behindOffset = getResources().getDimensionPixelSize(dimenRes);
        layoutBehind();
    }

    private void layoutBehind() {
        LayoutParams lp = (LayoutParams) behind.getLayoutParams();
        lp.leftMargin = mode == RIGHT ? behindOffset : 0;
        lp.rightMargin = mode == RIGHT ? 0 : behindOffset;
        behind.setLayoutParams(lp);
    }

    /** Moves the Activity's content (SLIDING_CONTENT) or its whole decor (SLIDING_WINDOW) above the menu. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup host;
        if (slideStyle == SLIDING_WINDOW) {
            host = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            host = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        while (host.getChildCount() > 0) {
            View child = host.getChildAt(0);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            host.removeViewAt(0);
            above.addView(child, lp);
        }
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        onClosedListener = listener;
    }

    /**
     * Private here, while the library offers showMenu, showContent and toggle as public calls.
     */
    private void showMenu(boolean show) {
        if (menuShowing == show) {
            return;
        }
        menuShowing = show;
        behind.setVisibility(show ? VISIBLE : INVISIBLE);
        float shift = getWidth() - behindOffset;
        // The content moves aside in one fixed 250 ms animation once a drag passes the slop,
        // instead of following the finger as the library's menu does.
        above.animate().translationX(show ? (mode == RIGHT ? -shift : shift) : 0).setDuration(250).start();
        if (show && onOpenListener != null) {
            onOpenListener.onOpen();
        } else if (!show && onClosedListener != null) {
            onClosedListener.onClosed();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchModeAbove == TOUCHMODE_NONE && !menuShowing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            boolean towardsMenu = mode == RIGHT ? dx < 0 : dx > 0;
            if (Math.abs(dx) > touchSlop) {
                if (!menuShowing && towardsMenu) {
                    boolean fromEdge = mode == RIGHT ? downX > getWidth() - 2 * touchSlop * 3 : downX < 2 * touchSlop * 3;
                    if (touchModeAbove == TOUCHMODE_FULLSCREEN || fromEdge) {
                        showMenu(true);
                        return true;
                    }
                } else if (menuShowing && !towardsMenu) {
                    showMenu(false);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the menu shows, touches on the content are consumed but a tap does not close the
        // menu, unlike the library, where tapping the content closes it.
        return menuShowing || super.onTouchEvent(ev);
    }
}
