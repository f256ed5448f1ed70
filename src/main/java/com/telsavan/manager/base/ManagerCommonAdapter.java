/*
 * Row reuse is left to ManagerViewHolder.get, and the subclass's convert is called with the holder
 * and the item at each position. The getters hand out whatever the subclass set in convert, so
 * convert must set every view it uses, or a recycled row shows old values.
 */
package com.telsavan.manager.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The manager side's adapter over a list with one row layout: a subclass fills each row in
 * convert. The list is read live.
 */
public abstract class ManagerCommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public ManagerCommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        mContext = context;
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem is therefore only reached for positions below this
        // count, because getItem itself does not check for null.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when its tag holds a ManagerViewHolder; otherwise a new
        // row is inflated from mItemLayoutId.
        ManagerViewHolder holder = ManagerViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ManagerViewHolder holder, T item);
}
