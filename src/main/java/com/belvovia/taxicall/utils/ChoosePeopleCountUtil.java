package com.belvovia.taxicall.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of choices for the number of passengers. The chosen entry is drawn larger and in
 * blue, and each choice is reported to the select listener.
 */
public class ChoosePeopleCountUtil extends ScrollView {

    private static final int COLOR_SELECTED = 0xff27a0ff;
    private static final int COLOR_NORMAL = 0xff919191;
    private LinearLayout container;
    private List<String> items = new ArrayList<String>();
    private int selectedIndex = 0;
    private onSelectListener onSelectListener;

    public ChoosePeopleCountUtil(Context context) {
        super(context);
        init(context);
    }

    public ChoosePeopleCountUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChoosePeopleCountUtil(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<String> list) {
        items = list != null ? list : new ArrayList<String>();
        container.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(items.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, padding, 0, padding);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(position);
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(items.get(position), position);
                    }
                }
            });
            container.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        refresh();
    }

    /**
     * Marks the entry at position; a position outside the list is ignored.
     */
    public void setSelected(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        selectedIndex = position;
        refresh();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.onSelectListener = listener;
    }

    private void refresh() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            boolean selected = i == selectedIndex;
            tv.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 20 : 16);
        }
    }

    public interface onSelectListener {
        void onSelect(String text, int position);
    }
}
