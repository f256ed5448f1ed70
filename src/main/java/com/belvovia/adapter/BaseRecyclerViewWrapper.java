package com.belvovia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.activity.BaseActivity;

import java.util.List;

import butterknife.ButterKnife;

/**
 * One row of a BaseRecyclerAdapter. The wrapper inflates its own layout, binds its Butter Knife
 * fields to it and keeps the holder that the adapter hands to the RecyclerView. Subclasses give
 * the layout and fill the row in bindData.
 */
public abstract class BaseRecyclerViewWrapper<T> {

    protected BaseActivity _activity;
    /**
     * The adapter that created this wrapper; set by init.
     */
    protected BaseRecyclerAdapter<T> adapter;
    protected List<T> mData;
    protected int viewType;
    protected View itemView;
    private BaseRecyclerViewHolder viewHolder;

    public BaseRecyclerViewWrapper(BaseActivity activity) {
        this(activity, null);
    }

    /**
     * The row is inflated against parent, so it gets the parent's layout params, unless
     * getLayoutParams gives others.
     */
    public BaseRecyclerViewWrapper(BaseActivity activity, ViewGroup parent) {
        this._activity = activity;
        itemView = LayoutInflater.from(activity).inflate(onItemLayoutId(), parent, false);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            itemView.setLayoutParams(params);
        }
        ButterKnife.bind(this, itemView);
        viewHolder = new BaseRecyclerViewHolder(itemView, this);
        onLayoutAfter();
    }

    /**
     * The layout of one row.
     */
    protected abstract int onItemLayoutId();

    /**
     * Fills the row for the item at position.
     */
    public abstract void bindData(int position);

    /**
     * Runs once, after the views are bound; listeners that do not depend on the item go here.
     */
    protected void onLayoutAfter() {
    }

    /**
     * Null keeps the params the row got from its layout.
     */
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    /**
     * Called by the adapter right after the wrapper is made. data is the adapter's live list.
     */
    public void init(BaseRecyclerAdapter<T> adapter, List<T> data, int viewType) {
        this.adapter = adapter;
        this.mData = data;
        this.viewType = viewType;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public BaseRecyclerViewHolder getViewHolder() {
        return viewHolder;
    }


    /**
     * The holder hands each bind on to the wrapper that made it.
     */
    public static class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

        private final BaseRecyclerViewWrapper wrapper;

        public BaseRecyclerViewHolder(View itemView, BaseRecyclerViewWrapper wrapper) {
            super(itemView);
            this.wrapper = wrapper;
        }

        public void bindData(int position) {
            wrapper.bindData(position);
        }
    }
}
