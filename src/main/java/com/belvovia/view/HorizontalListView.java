/*
 * Scrolls by tracking a pixel offset. Drags and flings move nextX and request a layout. Each
 * onLayout then shifts the children by currentX - nextX, recycles those pushed out of sight, asks
 * the adapter for items to fill either empty edge, and places the children edge to edge.
 * firstPosition and displayOffset tie the first child to its adapter position and its pixel place.
 * maxX stays at MAX_VALUE until the last item has been laid out. A running fling continues by
 * posting a fresh layout request after each pass.
 */
package com.belvovia.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * List that runs sideways: the adapter's items stand left to right, a drag or fling scrolls them,
 * and a tap on an item goes to the OnItemClickListener. Only the items in sight are kept as views;
 * those scrolled out are handed back to the adapter as convert views. With wrap_content the height
 * is that of the first item. A disabled list does not scroll or report taps.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /** Adapter position of the first child. */
    private int firstPosition = 0;
    /** Scroll position, in pixels from the start of the first item. */
    private int currentX = 0;
    /**
     * The scroll position asked for by gestures and the Scroller. onLayout clamps it, applies it,
     * and then copies it into currentX.
     */
    private int nextX = 0;
    /**
     * The furthest scroll position. It stays unbounded until the last adapter item is added, then
     * is set so that item's right edge meets the inner right edge.
     */
    private int maxX = Integer.MAX_VALUE;
    /** Left edge of the first child relative to the list's left padding. */
    private int displayOffset = 0;
    /**
     * Set by the data observer and consumed by the next onLayout, which rebuilds the children.
     */
    private boolean dataChanged = false;
    /**
     * Views taken out of sight wait here. poll() returns null when the queue is empty, so the
     * adapter then gets a null convert view and has to inflate a new one.
     */
    private final Queue<View> recycled = new LinkedList<View>();
    private final Scroller scroller;
    private final GestureDetector gesture;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // When the data is invalidated, all children are dropped and the scroll returns to the
            // start, unlike onChanged, which keeps the offset.
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any fling so a touch holds the list still. Returning true lets
                // dispatchTouchEvent claim the gesture, so the following moves arrive.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x. Dragging the finger 30px to the
                // left gives +30, which scrolls 30px further into the list.
                nextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is positive when the finger moves right, which should lower nextX,
                // hence the sign flip. The fling is bounded to 0..maxX, which is open-ended while
                // the end is still unknown.
                scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // Children are always one contiguous run of adapter items, so child i is
                        // at position firstPosition + i.
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Returns to the start with no children and an empty recycle queue. Emptying the queue keeps
     * views built by an earlier adapter from being handed out as convert views.
     */
    private synchronized void reset() {
        firstPosition = 0;
        currentX = 0;
        nextX = 0;
        displayOffset = 0;
        maxX = Integer.MAX_VALUE;
        scroller.forceFinished(true);
        recycled.clear();
        removeAllViewsInLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reset();
        requestLayout();
    }

    /**
     * This list has no selected item.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * This list has no selected item; use the adapter's order instead.
     */
    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            // Without an exact height, the first item is measured alone to size the list. The view
            // then goes into the recycle queue, so fillListRight reuses it.
            View first = adapter.getView(0, recycled.poll(), this);
            measureItem(first, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int wanted = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            recycled.offer(first);
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        } else if (heightMode != MeasureSpec.EXACTLY) {
            // With no items an AT_MOST height becomes 0, while an UNSPECIFIED height keeps the
            // spec's size.
            height = heightMode == MeasureSpec.AT_MOST ? 0 : height;
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private void measureItem(View child, int heightSpec) {
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            child.setLayoutParams(lp);
        }
        // A fixed width or height in the item's params is used exactly. Otherwise the width is
        // unbounded, so each item takes its natural width.
        int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        }
        child.measure(widthSpec, heightSpec);
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, lp, true);
        // The height comes from this view's current bounds. A MATCH_PARENT item fills the inner
        // height exactly; any other item may use up to it.
        int innerHeight = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
        measureItem(child, lp.height == LayoutParams.MATCH_PARENT
                ? MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // Rebuilds the children from the adapter at the same scroll position.
            int oldX = currentX;
            reset();
            nextX = oldX;
            dataChanged = false;
        }
        // While a fling runs, the Scroller's current position replaces nextX.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Clamping also stops a fling that runs into either end.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // dx is how far the children move on screen. Going from currentX 100 to nextX 130 gives dx
        // -30, so every child moves 30px left.
        int dx = currentX - nextX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        // Another layout is posted while the fling runs. nextX can exceed maxX when fillListRight
        // lowers maxX during this pass on reaching the last item; the next pass clamps it back.
        if (!scroller.isFinished() || nextX > maxX) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /**
     * Adds items on either side until the list is full. Edges are where the children stand
     * before this layout's shift dx.
     */
    private void fillList(int dx) {
        int rightEdge = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight()
                : getPaddingLeft() + displayOffset;
        fillListRight(rightEdge, dx);
        int leftEdge = getChildCount() > 0 ? getChildAt(0).getLeft() : getPaddingLeft() + displayOffset;
        fillListLeft(leftEdge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        int innerRight = getWidth() - getPaddingRight();
        int position = firstPosition + getChildCount();
        // The edge is tested after the shift dx, so items are added only for space that will
        // actually be in sight.
        while (rightEdge + dx < innerRight && position < adapter.getCount()) {
            View child = adapter.getView(position, recycled.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (position == adapter.getCount() - 1) {
                // The end is reached: the list can scroll no further than this.
                maxX = Math.max(0, currentX + rightEdge - innerRight);
            }
            position++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        // Items are added while the shifted left edge is still right of the padding. displayOffset
        // moves left by each new width, so it keeps naming the new first child's edge.
        while (leftEdge + dx > getPaddingLeft() && firstPosition > 0) {
            firstPosition--;
            View child = adapter.getView(firstPosition, recycled.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // Children entirely left of the padding after the shift are recycled. displayOffset grows
        // by each width so the next child keeps its place, and firstPosition advances with it.
        while (child != null && child.getRight() + dx <= getPaddingLeft()) {
            displayOffset += child.getMeasuredWidth();
            recycled.offer(child);
            removeViewInLayout(child);
            firstPosition++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // Children entirely past the inner right edge are recycled; firstPosition is unchanged
        // because only the tail shrinks.
        while (child != null && child.getLeft() + dx >= getWidth() - getPaddingRight()) {
            recycled.offer(child);
            removeViewInLayout(child);
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // The shift is applied once to displayOffset, then children are laid edge to edge from
            // it. Each child's top is the top padding, and its height is its measured height.
            displayOffset += dx;
            int left = getPaddingLeft() + displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(left, getPaddingTop(), left + width, getPaddingTop() + child.getMeasuredHeight());
                left += width;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (isEnabled()) {
            // Children see the event first. The gesture detector is fed even when a child handled
            // it, so a drag that starts on a clickable item still scrolls the list.
            handled |= gesture.onTouchEvent(ev);
        }
        return handled;
    }
}
