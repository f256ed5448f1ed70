/*
 * Draws one small dot per ViewPager page and moves a highlighted dot as pages change. setViewPager
 * must be given a pager whose adapter is already set before beginListener runs; that method
 * rebuilds the dots from the adapter count and registers a page-change listener that swaps the
 * focused drawable between the previous and newly selected dot.
 */
package com.veltetia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belvovia.R;
import com.veltetia.Util.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerDotView extends LinearLayout {
    private Context context;
    private int size;
    private List<View> views = new ArrayList<View>();
    private int oldPosition;
    private ViewPager viewPager;

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public ViewPagerDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void beginListener() {
        // getAdapter() is dereferenced without a check, so the pager needs an adapter; with zero
        // pages nothing is built and no listener is added.
        if (viewPager != null && viewPager.getAdapter().getCount() > 0) {
            size = viewPager.getAdapter().getCount();
            views.clear();
            removeAllViews();
            for (int i = 0; i < size; i++) {
                View view = new View(context);
                view.setBackgroundResource(R.drawable.dot_normal);
                addView(view);
                views.add(view);
                // addView without params gives the child default LinearLayout.LayoutParams, which
                // is why this cast holds.
                LinearLayout.LayoutParams mLayoutParams = (LayoutParams) view.getLayoutParams();
                // Each dot is a 5dp square followed by a 5dp right gap.
                mLayoutParams.width = MyUtils.dip2px(context, 5);
                mLayoutParams.height = mLayoutParams.width;
                mLayoutParams.setMargins(0, 0,  MyUtils.dip2px(context, 5), 0);
                view.setLayoutParams(mLayoutParams);
            }
            oldPosition = viewPager.getCurrentItem();
            views.get(oldPosition).setBackgroundResource(R.drawable.dot_focused);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // oldPosition tracks the focused dot, so only two dots change per selection;
                    // e.g. moving from page 0 to page 2 resets dot 0 and focuses dot 2.
                    views.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
                    views.get(position).setBackgroundResource(R.drawable.dot_focused);
                    oldPosition = position;

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }
    }
}
