// Stand-in for the AndroidSwipeLayout library's SwipeLayout (com.swipe): a row whose top (last)
// child slides aside under a horizontal drag to show the view added with addDrag behind it.
package com.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * Slides the top child aside with translations on a horizontal drag and settles it open or shut on
 * release, with a single drag edge; unlike the library, this stub has no swipe listeners and no
 * Top or Bottom edges.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    public enum DragEdge {
        Left, Right
    }

    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private DragEdge dragEdge = DragEdge.Right;
    private View bottomView;
    private boolean clickToClose;

    // how far the surface is moved aside, 0 (closed) .. bottom width (open)
    private float offset;
    private float downX;
    private float downY;
    private float downOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    /** The view shown when the surface is dragged away from the given edge. */
    public void addDrag(DragEdge edge, View child) {
        // Each call replaces the one edge and view kept here, whereas the library keeps a separate
        // drag view for each edge.
        dragEdge = edge;
        bottomView = child;
        requestLayout();
    }

    public void close() {
        setOffset(0, true);
    }

    private void open() {
        setOffset(bottomWidth(), true);
    }

    private boolean isOpen() {
        return offset > 0;
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int bottomWidth() {
        return bottomView == null ? 0 : bottomView.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bottomView != null && bottomView != surface()) {
            int w = getWidth();
            int bw = bottomView.getMeasuredWidth();
            int t = getPaddingTop();
            int b = t + bottomView.getMeasuredHeight();
            boolean fromRight = dragEdge == DragEdge.Right;
            if (showMode == ShowMode.LayDown) {
                // lies still under the surface, at the edge it is dragged from
                if (fromRight) {
                    bottomView.layout(w - bw, t, w, b);
                } else {
                    bottomView.layout(0, t, bw, b);
                }
            } else {
                // waits outside the edge and is pulled in with the surface
                if (fromRight) {
                    bottomView.layout(w, t, w + bw, b);
                } else {
                    bottomView.layout(-bw, t, 0, b);
                }
            }
        }
        applyOffset(false);
    }

    private void setOffset(float value, boolean animate) {
        offset = Math.max(0, Math.min(bottomWidth(), value));
        applyOffset(animate);
    }

    private void applyOffset(boolean animate) {
        View s = surface();
        if (s == null) {
            return;
        }
        float tx = dragEdge == DragEdge.Right ? -offset : offset;
        if (animate) {
            s.animate().translationX(tx).setDuration(200).start();
        } else {
            s.animate().cancel();
            s.setTranslationX(tx);
        }
        if (bottomView != null && showMode == ShowMode.PullOut) {
            if (animate) {
                bottomView.animate().translationX(tx).setDuration(200).start();
            } else {
                bottomView.animate().cancel();
                bottomView.setTranslationX(tx);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsDrag(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!dragging && bottomView != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startsDrag(ev)) {
                    float dx = ev.getX() - downX;
                    setOffset(downOffset + (dragEdge == DragEdge.Right ? -dx : dx), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (offset > bottomWidth() / 2f) {
                        open();
                    } else {
                        close();
                    }
                } else if (isOpen()) {
                    if (clickToClose) {
                        close();
                    }
                } else {
                    performRowClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    setOffset(offset > bottomWidth() / 2f ? bottomWidth() : 0, true);
                }
                return true;
            default:
                return true;
        }
    }

    /** A tap on a closed row is the list's item click, as it would be without the swipe. */
    private void performRowClick() {
        ViewParent p = getParent();
        View row = this;
        while (p instanceof View && !(p instanceof AdapterView)) {
            row = (View) p;
            p = p.getParent();
        }
        if (p instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) p;
            int position = list.getPositionForView(row);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        } else {
            performClick();
        }
    }
}
