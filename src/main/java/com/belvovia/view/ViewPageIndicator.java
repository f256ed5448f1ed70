package com.belvovia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Tab row of a ViewPager: one title per page, a line under the tab of the current page that
 * follows the swipe, and a tap on a tab turns to its page. Each tab is 1/visibleTabCount of the
 * row wide (4 unless set, or all titles when fewer); with more titles than fit, the row scrolls
 * to keep the current tab in sight. The ViewPageIndicatorInterface hears each page the pager
 * turns to.
 */
public class ViewPageIndicator extends LinearLayout {
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int HIGHLIGHT_COLOR = 0xFF27A0FF;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int visibleTabCount = 4;
    private int tabWidth;
    private int lineWidthPx = 0;
    private boolean colorChange = false;
    private float lineLeft;
    private ViewPager viewPager;
    private ViewPageIndicatorInterface indicatorInterface;

    public ViewPageIndicator(Context context) {
        super(context);
        init();
    }

    public ViewPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(HIGHLIGHT_COLOR);
        linePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Tells the screen the page the pager has turned to.
     */
    public interface ViewPageIndicatorInterface {
        void click(int position);
    }

    public void setViewPageIndicatorInterface(ViewPageIndicatorInterface indicatorInterface) {
        this.indicatorInterface = indicatorInterface;
    }

    public void setVisibleTabCount(int count) {
        visibleTabCount = Math.max(1, count);
        sizeTabs();
    }

    /**
     * Width of the line under the current tab, in dp; without it the line spans the tab.
     */
    public void linewith(int dp) {
        lineWidthPx = (int) (dp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    /**
     * With true the current tab's title takes the line colour.
     */
    public void colorchage(boolean change) {
        colorChange = change;
        highlight(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    /**
     * Replaces the tabs with one per title.
     */
    public void setTabsItemTitles(List<String> titles) {
        removeAllViews();
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setTextColor(TEXT_COLOR);
            tab.setSingleLine(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isTabClickable()) {
                        setTab(index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        sizeTabs();
        highlight(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    /**
     * Whether a tap on a tab turns the pager; subclasses may hold the tabs still.
     */
    protected boolean isTabClickable() {
        return true;
    }

    /**
     * Binds the pager and turns it to position.
     */
    public void setViewPager(ViewPager pager, int position) {
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                highlight(position);
                if (indicatorInterface != null) {
                    indicatorInterface.click(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pager.setCurrentItem(position, false);
        highlight(position);
        scroll(position, 0);
    }

    /**
     * Turns the bound pager to the page at position.
     */
    public void setTab(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(colorChange && i == position ? HIGHLIGHT_COLOR : TEXT_COLOR);
            }
        }
    }

    private void scroll(int position, float offset) {
        if (tabWidth <= 0) {
            return;
        }
        lineLeft = tabWidth * (position + offset);
        int count = getChildCount();
        if (count > visibleTabCount) {
            // Keeps the tab before the current one at the left edge once the row overflows.
            float left = tabWidth * (position + offset - 1);
            float maxScroll = tabWidth * (count - visibleTabCount);
            scrollTo((int) Math.max(0, Math.min(maxScroll, left)), 0);
        } else {
            scrollTo(0, 0);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The tabs' widths change inside a layout pass, so the new layout is asked for after it.
        post(new Runnable() {
            @Override
            public void run() {
                sizeTabs();
            }
        });
    }

    /**
     * Gives every tab 1/visibleTabCount of the row, or an equal share when fewer titles.
     */
    private void sizeTabs() {
        int w = getWidth();
        if (w <= 0) {
            return;
        }
        int count = getChildCount();
        int perRow = count > 0 ? Math.min(visibleTabCount, count) : visibleTabCount;
        tabWidth = w / Math.max(1, perRow);
        for (int i = 0; i < count; i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            lp.width = tabWidth;
            lp.weight = 0;
        }
        requestLayout();
        scroll(viewPager == null ? 0 : viewPager.getCurrentItem(), 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (tabWidth <= 0 || getChildCount() == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float lineHeight = 2 * density;
        float width = lineWidthPx > 0 ? Math.min(lineWidthPx, tabWidth) : tabWidth;
        float left = lineLeft + (tabWidth - width) / 2f;
        canvas.drawRect(left, getHeight() - lineHeight, left + width, getHeight(), linePaint);
    }
}
