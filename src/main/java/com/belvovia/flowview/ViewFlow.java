/*
 * Adapts a list Adapter to ViewPager. A PagerAdapter wrapper asks the list adapter for a fresh
 * view per page, and a DataSetObserver rebuilds the pages and updates the indicator when the list
 * changes. Auto turning runs through one Runnable on the main-thread Handler that re-posts itself
 * every timeSpan. It turns only while autoFlow and attached are both true, and it skips a turn
 * while dispatchTouchEvent has the touching flag set. Attaching starts the loop if
 * startAutoFlowTimer has been called, and detaching removes it.
 */
package com.belvovia.flowview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Banner that pages sideways through the views of a list adapter, one screen each. After
 * startAutoFlowTimer it turns to the next page every time span (and from the last back to the
 * first) while it is on screen and not being touched. A CircleFlowIndicator set with
 * setFlowIndicator shows which page is in sight.
 */
public class ViewFlow extends ViewPager {
    /**
     * Bound to the main looper, so page turns run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Adapter adapter;
    private CircleFlowIndicator indicator;
    /**
     * Milliseconds between turns; 3000 until setTimeSpan changes it.
     */
    private long timeSpan = 3000;
    private boolean autoFlow = false;
    private boolean attached = false;
    private boolean touching = false;

    /**
     * Re-posts itself every timeSpan even when a turn is skipped, and stops only when autoFlow or
     * attached is false. Example: with 4 pages and page 3 in sight, (3 + 1) % 4 = 0 goes back to
     * the first page.
     */
    private final Runnable flowNext = new Runnable() {
        @Override
        public void run() {
            if (!autoFlow || !attached) {
                return;
            }
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1 && !touching) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, timeSpan);
        }
    };

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The pager adapter answers POSITION_NONE, so this call makes the pager rebuild each
            // page from the changed list.
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
            if (indicator != null) {
                // adapter is not null here: the observer is only registered on a non-null adapter
                // and is removed before that adapter is replaced.
                indicator.setCount(adapter.getCount());
            }
        }
    };

    public ViewFlow(Context context) {
        super(context);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Passes the swipe fraction on so the indicator's dot moves with the finger.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null) {
                    indicator.onScrolled(position, positionOffset);
                }
            }
        });
    }

    /**
     * Pages through this adapter's views.
     */
    public void setAdapter(Adapter adapter) {
        // The old adapter is unhooked first so its changes no longer reach this pager.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // The argument's type is PagerAdapter, so this resolves to ViewPager's own setAdapter, not
        // to this method.
        setAdapter(adapter == null ? null : new PagerAdapter() {
            @Override
            public int getCount() {
                return ViewFlow.this.adapter == null ? 0 : ViewFlow.this.adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // No convertView is passed, so the list adapter cannot reuse an old view for the
                // page.
                View view = ViewFlow.this.adapter.getView(position, null, container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Rebuilds every page when the list adapter changes.
                return POSITION_NONE;
            }
        });
        // Resets the indicator to the new count, with the dot on the current page.
        if (indicator != null) {
            indicator.setCount(adapter == null ? 0 : adapter.getCount());
            indicator.onScrolled(getCurrentItem(), 0);
        }
    }

    /**
     * How many pages on each side of the one in sight are kept built (at least one).
     */
    public void setmSideBuffer(int sideBuffer) {
        setOffscreenPageLimit(Math.max(1, sideBuffer));
    }

    /**
     * Time in milliseconds between two automatic turns.
     */
    public void setTimeSpan(long timeSpan) {
        // Values below 1 become 1 ms.
        this.timeSpan = Math.max(1, timeSpan);
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        // Removing first keeps repeated calls from stacking several loops.
        handler.removeCallbacks(flowNext);
        // When not yet attached, onAttachedToWindow posts the first turn instead.
        if (attached) {
            handler.postDelayed(flowNext, timeSpan);
        }
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
        if (indicator != null) {
            indicator.setCount(adapter == null ? 0 : adapter.getCount());
            indicator.onScrolled(getCurrentItem(), 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Any turn due while a finger is down is skipped; the loop keeps its schedule.
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (autoFlow) {
            handler.removeCallbacks(flowNext);
            handler.postDelayed(flowNext, timeSpan);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while off screen; autoFlow stays true, so reattaching restarts it.
        attached = false;
        handler.removeCallbacks(flowNext);
        super.onDetachedFromWindow();
    }
}
