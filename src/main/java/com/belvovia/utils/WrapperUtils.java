package com.belvovia.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * Layout helpers for recycler rows that stand outside the normal grid (empty placeholder).
 */
public class WrapperUtils {

    /**
     * In a staggered grid, lets the holder's row take the full width; other layouts are left
     * alone (a GridLayoutManager gets a span lookup from the adapter instead).
     */
    public static void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
