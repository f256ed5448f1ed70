/*
 * Lets list items of different kinds report an int view type through getItemViewType.
 */
package com.belvovia.model;

public interface SimpleBaseListBean {
    int getItemViewType();
}
