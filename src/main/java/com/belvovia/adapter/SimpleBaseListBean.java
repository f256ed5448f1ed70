/*
 * Lets a list item report which view type it should be shown with.
 */
package com.belvovia.adapter;

public interface SimpleBaseListBean {
    public int getItemViewType();

}
