package com.belvovia.pickerview.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items. The item in the middle row, between the two lines, is the current
 * one. A drag scrolls the items, a fling keeps them turning, and the wheel always comes to rest
 * with one item in the middle. A cyclic wheel runs round from the last item to the first.
 * Scrolling listeners hear the start and end of each turn made by the user; changing listeners
 * hear each change of the current item while the user turns it.
 */
public class WheelView extends View {
    private static final int SETTLE_DURATION = 200;

    private final List<String> items = new ArrayList<String>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;

    private int visibleItems = 5;
    private boolean cyclic = false;
    private int normalColor = 0xFFAAAAAA;
    private int selectedColor = 0xFF333333;
    private int lineColor = 0xFFDDDDDD;

    /** Distance in pixels from the top of item 0 to the top of the middle row. */
    private int scrollPos = 0;
    private int lastIndex = 0;
    private boolean scrolling = false;
    private boolean dragging = false;
    private float lastY;
    private float downY;
    private VelocityTracker velocityTracker;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Hears a change of the current item made by the user's turning.
     */
    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        if (listener != null && !scrollingListeners.contains(listener)) {
            scrollingListeners.add(listener);
        }
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null && !changingListeners.contains(listener)) {
            changingListeners.add(listener);
        }
    }

    /**
     * Replaces the items. The current index is kept when it still exists, else the last item
     * becomes current.
     */
    public void setItems(List<String> newItems) {
        int keep = getCurrentItem();
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        scroller.forceFinished(true);
        setCurrentItem(Math.min(keep, Math.max(0, items.size() - 1)));
        requestLayout();
    }

    public int getItemsCount() {
        return items.size();
    }

    /**
     * Makes the item at index current, without telling the listeners. An index outside the items
     * wraps round on a cyclic wheel and is held to the ends otherwise.
     */
    public void setCurrentItem(int index) {
        int n = items.size();
        if (n == 0) {
            index = 0;
        } else if (cyclic) {
            index = ((index % n) + n) % n;
        } else {
            index = Math.max(0, Math.min(n - 1, index));
        }
        scroller.forceFinished(true);
        scrollPos = index * itemHeight();
        lastIndex = index;
        invalidate();
    }

    /**
     * Index of the item in the middle row.
     */
    public int getCurrentItem() {
        int n = items.size();
        if (n == 0) {
            return 0;
        }
        int h = itemHeight();
        int index = Math.round(scrollPos / (float) h);
        if (cyclic) {
            return ((index % n) + n) % n;
        }
        return Math.max(0, Math.min(n - 1, index));
    }

    /**
     * The current item's text, or "" on an empty wheel.
     */
    public String getCurrentText() {
        return items.isEmpty() ? "" : items.get(getCurrentItem());
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Number of rows shown, the middle one included; an even number is raised by one.
     */
    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count % 2 == 0 ? count + 1 : count);
        requestLayout();
        invalidate();
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(float sp) {
        int index = getCurrentItem();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()));
        setCurrentItem(index);
        requestLayout();
    }

    public void setTextColor(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        invalidate();
    }

    protected int itemHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Twice the line height; the text size stands in where no font metrics are known.
        return Math.max(1, (int) Math.ceil(Math.max(fm.descent - fm.ascent, paint.getTextSize()) * 2f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String s : items) {
            widest = Math.max(widest, paint.measureText(s));
        }
        int w = (int) Math.ceil(widest) + getPaddingLeft() + getPaddingRight()
                + (int) (16 * getResources().getDisplayMetrics().density);
        int h = visibleItems * itemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = items.size();
        int h = itemHeight();
        float centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

        paint.setColor(lineColor);
        paint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        canvas.drawLine(0, centerTop, getWidth(), centerTop, paint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, paint);
        if (n == 0) {
            return;
        }
        int base = (int) Math.floor(scrollPos / (float) h);
        float partial = scrollPos - base * (float) h;
        int middle = Math.round(scrollPos / (float) h);
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = base - half; i <= base + half + 1; i++) {
            int index = i;
            if (cyclic) {
                index = ((i % n) + n) % n;
            } else if (i < 0 || i >= n) {
                continue;
            }
            float top = centerTop + (i - base) * h - partial;
            if (top + h < getPaddingTop() || top > getHeight() - getPaddingBottom()) {
                continue;
            }
            paint.setColor(i == middle ? selectedColor : normalColor);
            float baseline = top + h / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(items.get(index), cx, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(animation);
                lastY = downY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    // The wheel follows the finger from where it went down.
                    lastY = downY;
                    startScrolling();
                }
                if (dragging) {
                    scrollBy((int) (lastY - event.getY()));
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                float vy = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (!dragging && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap on a row above or below the middle turns the wheel to it.
                    int h = itemHeight();
                    float centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2f;
                    int rows = (int) Math.floor((event.getY() - centerTop) / h);
                    if (rows != 0) {
                        startScrolling();
                        settleTo(scrollPos + rows * h);
                    } else {
                        settle();
                    }
                    break;
                }
                dragging = false;
                if (Math.abs(vy) > minFling) {
                    int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                    int max = cyclic ? Integer.MAX_VALUE / 2 : (items.size() - 1) * itemHeight();
                    scroller.fling(0, scrollPos, 0, (int) -vy, 0, 0, min, max);
                    animateScroller();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void scrollBy(int dy) {
        scrollPos += dy;
        if (!cyclic) {
            scrollPos = Math.max(0, Math.min((items.size() - 1) * itemHeight(), scrollPos));
        }
        checkChanged();
        invalidate();
    }

    private void checkChanged() {
        int index = getCurrentItem();
        if (index != lastIndex) {
            int old = lastIndex;
            lastIndex = index;
            for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                l.onChanged(this, old, index);
            }
        }
    }

    /** Turns to the row nearest to the middle; finishes the turn when already there. */
    private void settle() {
        int h = itemHeight();
        settleTo(Math.round(scrollPos / (float) h) * h);
    }

    private void settleTo(int target) {
        if (!cyclic) {
            target = Math.max(0, Math.min((items.size() - 1) * itemHeight(), target));
        }
        if (target == scrollPos) {
            finishScrolling();
            return;
        }
        scroller.startScroll(0, scrollPos, 0, target - scrollPos, SETTLE_DURATION);
        animateScroller();
    }

    private void finishScrolling() {
        int n = items.size();
        if (cyclic && n > 0) {
            // Brings the position back into the first round of the items.
            scrollPos = getCurrentItem() * itemHeight();
        }
        checkChanged();
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                l.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollPos = scroller.getCurrY();
                if (!cyclic) {
                    scrollPos = Math.max(0, Math.min((items.size() - 1) * itemHeight(), scrollPos));
                }
                checkChanged();
                invalidate();
            }
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else if (!dragging) {
                settle();
            }
        }
    };

    private void animateScroller() {
        removeCallbacks(animation);
        postOnAnimation(animation);
    }
}
