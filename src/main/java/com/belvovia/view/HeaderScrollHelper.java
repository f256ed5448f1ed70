package com.belvovia.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Tells a HeaderViewPager which inner view scrolls now, and whether that view is at its top.
 */
public class HeaderScrollHelper {
    private ScrollableContainer scrollableContainer;

    /**
     * Gives the view that scrolls under the header (a list, a scroll view, a RecyclerView or a
     * WebView).
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.scrollableContainer = scrollableContainer;
    }

    /**
     * True when the current inner view shows its first content at the top, or when there is none.
     */
    public boolean isTop() {
        View view = scrollableContainer == null ? null : scrollableContainer.getScrollableView();
        if (view == null) {
            return true;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            if (list.getChildCount() == 0) {
                return true;
            }
            return list.getFirstVisiblePosition() == 0
                    && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        if (view instanceof ScrollView || view instanceof WebView) {
            return view.getScrollY() <= 0;
        }
        return !view.canScrollVertically(-1);
    }
}
