/*
 * Extends XListView with an empty-data header. setAdapter attaches the adapter only the first
 * time, and on each call shows a header inflated from layout when the adapter has no rows, sized
 * to the list's measured height. The header is inflated lazily from whichever layout is set at
 * that moment. setViewContent, setImageView and getView inflate and edit that same header, so its
 * text and icon can be customised before or after it is shown.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.external.maxwin.view.XListView;
import com.belvovia.R;

public class MyListView extends XListView {
    private Context context;
    /**
     * Can be replaced through setNoDataLayout, but only before the header has been inflated; after
     * that the existing header is kept.
     */
    private int layout = R.layout.my_customer_no_data;//默认布局
    View headerview;

    public MyListView(Context context) {
        super(context);
        this.context = context;
    }


    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }


    public void setNoDataLayout(int id) {
        layout = id;//自定义布局
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void setHeaderDividersEnabled(boolean headerDividerEnable) {
        super.setHeaderDividersEnabled(headerDividerEnable);
    }

    /**
     * 只在第一次设置适配器，没有数据时显示空数据表头
     *
     * @param adapter
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // Later adapters are not attached, yet they are still used for the count and the notify
        // calls, so callers pass the same adapter each time.
        if (getAdapter() == null) {
            super.setAdapter(adapter);
        }

        if (headerview == null) {
            headerview = View.inflate(context, layout, null);
        }
        // Removing first keeps the header from being added twice across repeated calls.
        removeHeaderView(headerview);
        // Both branches cast the adapter to BaseAdapter to notify it, so the adapter must be a
        // BaseAdapter.
        if (adapter.getCount() == 0) {//没有加载出来数据
            addHeaderView(headerview);
            // Uses the list's last measured height, so the header covers the whole list area.
            int height = getMeasuredHeight();//控件高度
            if (headerview != null) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.height = height;
                headerview.setLayoutParams(params);
                // 设置后调用requestLayout()更新布局
                requestLayout();
            }
            ((BaseAdapter) adapter).notifyDataSetChanged();
        } else {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }

    }

    public void setViewContent(int resId, String content) {
        if (headerview == null) {
            headerview = View.inflate(context, layout, null);
        }
        TextView tx = (TextView) headerview.findViewById(resId);
        tx.setText(content);
    }

    public void setImageView(int resId) {
        if (headerview == null) {
            headerview = View.inflate(context, layout, null);
        }
        Drawable drawable= context.getResources().getDrawable(resId);
        drawable.setBounds(10,0,0,0);
        TextView textView=(TextView)headerview.findViewById(R.id.no_data);
        // Puts the drawable above the no_data text, using the drawable's own size.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawable,null,null);
    }

    public View getView(int resId){
        if (headerview == null) {
            headerview = View.inflate(context, layout, null);
        }
        return headerview.findViewById(resId);
    }
}
