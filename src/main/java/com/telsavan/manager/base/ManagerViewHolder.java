package com.telsavan.manager.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvovia.base.ViewHolder;

/**
 * The manager side's row holder; it works as the agent side's ViewHolder.
 */
public class ManagerViewHolder extends ViewHolder {

    public ManagerViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        super(context, parent, layoutId, position);
    }

    /**
     * The holder of convertView when it is a manager row, else a new row from layoutId.
     */
    public static ManagerViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView != null && convertView.getTag() instanceof ManagerViewHolder) {
            return (ManagerViewHolder) ViewHolder.get(context, convertView, parent, layoutId, position);
        }
        return new ManagerViewHolder(context, parent, layoutId, position);
    }
}
