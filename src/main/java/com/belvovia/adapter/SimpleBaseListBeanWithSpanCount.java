/*
 * Adds a per-item span count on top of the view type an item reports.
 */
package com.belvovia.adapter;

public interface SimpleBaseListBeanWithSpanCount  extends SimpleBaseListBean{
    public int getSpanCount();
}
