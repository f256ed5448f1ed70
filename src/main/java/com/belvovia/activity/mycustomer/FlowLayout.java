package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of option labels that wrap like words. A tap checks or unchecks a label; labelList holds
 * the checked labels in the order of the data.
 */
public class FlowLayout extends com.belvovia.view.FlowLayout {

    public interface OnSelectItemListener {
        void onSelect(int position, boolean check);
    }

    /** The checked labels, in data order. */
    public List<String> labelList = new ArrayList<>();
    private String[] data = new String[0];
    private boolean[] checked = new boolean[0];
    private boolean multiple;
    private OnSelectItemListener listener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalSpacing = ScreenUtils.dp2px(context, 10);
        verticalSpacing = ScreenUtils.dp2px(context, 10);
    }

    public void setOnSelectItemListener(OnSelectItemListener listener) {
        this.listener = listener;
    }

    /**
     * Shows one label per item of data. With multiple false, checking a label unchecks the others.
     * selected holds the indices to check at first; null checks none.
     */
    public void setFlowLayoutData(String[] data, boolean multiple, List<Integer> selected) {
        this.data = data;
        this.multiple = multiple;
        checked = new boolean[data.length];
        if (selected != null) {
            for (Integer i : selected) {
                if (i != null && i >= 0 && i < data.length) {
                    checked[i] = true;
                }
            }
        }
        removeAllViews();
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView label = new TextView(getContext());
            label.setText(data[i]);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int h = ScreenUtils.dp2px(getContext(), 12);
            int v = ScreenUtils.dp2px(getContext(), 5);
            label.setPadding(h, v, h, v);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(position, !checked[position]);
                }
            });
            addView(label);
        }
        refresh();
    }

    private void select(int position, boolean check) {
        if (check && !multiple) {
            for (int i = 0; i < checked.length; i++) {
                checked[i] = false;
            }
        }
        checked[position] = check;
        refresh();
        if (listener != null) {
            listener.onSelect(position, check);
        }
    }

    /** Rebuilds labelList and colours each label by its state. */
    private void refresh() {
        labelList.clear();
        for (int i = 0; i < data.length; i++) {
            if (checked[i]) {
                labelList.add(data[i]);
            }
            TextView label = (TextView) getChildAt(i);
            int color = checked[i] ? Color.parseColor("#1E90FF") : Color.parseColor("#666666");
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(ScreenUtils.dp2px(getContext(), 3));
            bg.setStroke(ScreenUtils.dp2px(getContext(), 1), color);
            label.setBackground(bg);
            label.setTextColor(color);
            label.setSelected(checked[i]);
        }
    }

    /** The labels joined with commas, as they are sent and stored; "" for none. */
    public String getValueToStr(List<String> labels) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < labels.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(labels.get(i));
        }
        return sb.toString();
    }
}
