package com.belvovia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belvovia.pickerview.wheel.OnWheelScrollListener;

/**
 * Single wheel for picking one string from a list, as in the status and region choosers. It
 * shows offset rows above and below the middle one (1 unless setOffset changes it). The listener
 * is told each time the wheel comes to rest: selectedIndex counts the offset rows in, so the
 * first item is offset, the second offset + 1 and so on; setSeletion takes the plain index in
 * the items.
 */
public class WheelView extends com.belvovia.pickerview.wheel.WheelView {
    private int offset = 1;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setCyclic(false);
        setTextColor(0xFFBBBBBB, 0xFF0288CE);
        setVisibleItems(offset * 2 + 1);
        addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(com.belvovia.pickerview.wheel.WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(com.belvovia.pickerview.wheel.WheelView wheel) {
                if (onWheelViewListener != null && getItemsCount() > 0) {
                    onWheelViewListener.onSelected(getCurrentItem() + offset, getCurrentText());
                }
            }
        });
    }

    public void setOffset(int offset) {
        this.offset = Math.max(0, offset);
        setVisibleItems(this.offset * 2 + 1);
    }

    /**
     * Turns the wheel to the item at position (0 is the first item), without telling the
     * listener.
     */
    public void setSeletion(int position) {
        setCurrentItem(position);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
