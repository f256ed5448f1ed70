package com.belvovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the content below it
 * (usually a ViewPager of lists) scrolls. Dragging up first pushes the header out of sight; once
 * it is gone the drag goes on in the current inner list. Dragging down scrolls the inner list
 * back to its top first, then brings the header back. The content is given the layout's full
 * height, so it fills the screen when the header is gone. The screen names the inner list of the
 * page in sight with setCurrentScrollableContainer.
 */
public class HeaderViewPager extends LinearLayout {
    private final HeaderScrollHelper scrollHelper = new HeaderScrollHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private VelocityTracker velocityTracker;
    private int maxY = 0;
    private float downX, downY, lastY;
    private boolean verticalDrag = false;
    private boolean decided = false;
    private boolean headerMoving = false;
    private boolean needScroll = true;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        scrollHelper.setCurrentScrollableContainer(container);
    }

    /** With false the header stays where it is and every touch goes straight to the children. */
    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View header = getChildAt(0);
        if (header == null || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxY = 0;
            return;
        }
        maxY = header.getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!needScroll) {
            return super.dispatchTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downX = ev.getX();
                downY = lastY = ev.getY();
                decided = false;
                verticalDrag = false;
                headerMoving = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = Math.abs(ev.getX() - downX);
                float dyTotal = Math.abs(ev.getY() - downY);
                if (!decided && (dx > touchSlop || dyTotal > touchSlop)) {
                    decided = true;
                    verticalDrag = dyTotal > dx;
                }
                int dy = (int) (lastY - ev.getY());
                lastY = ev.getY();
                if (verticalDrag) {
                    boolean up = dy > 0;
                    boolean moveHeader = (up && getScrollY() < maxY)
                            || (!up && getScrollY() > 0 && scrollHelper.isTop());
                    if (moveHeader) {
                        scrollTo(0, Math.max(0, Math.min(maxY, getScrollY() + dy)));
                        if (!headerMoving) {
                            headerMoving = true;
                            sendToChildren(ev, MotionEvent.ACTION_CANCEL);
                        }
                        return true;
                    } else if (headerMoving) {
                        // The header has reached its end: the inner list takes the drag from here.
                        headerMoving = false;
                        sendToChildren(ev, MotionEvent.ACTION_DOWN);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                float vy = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (headerMoving) {
                    headerMoving = false;
                    if (Math.abs(vy) > minFling) {
                        scroller.fling(0, getScrollY(), 0, (int) -vy, 0, 0, 0, maxY);
                        postOnAnimation(flingStep);
                    }
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void sendToChildren(MotionEvent ev, int action) {
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(0, Math.max(0, Math.min(maxY, scroller.getCurrY())));
                if (!scroller.isFinished()) {
                    postOnAnimation(this);
                }
            }
        }
    };
}
