/*
 * A typed handle for the area_list layout. It exposes six views: a title bar with a back image and
 * text inside a FrameLayout, a ListView, a TextView dialog and a SideBar. The inflate and bind
 * overloads without a component use DataBindingUtil.getDefaultComponent() and call the deprecated
 * overloads. Those call ViewDataBinding.inflateInternal or bind with R.layout.area_list and cast
 * the result to this abstract type.
 */
package com.belvovia.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvovia.R;

public abstract class AreaListBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView customerDialog;
    @NonNull
    public final android.widget.ListView customerList;
    @NonNull
    public final android.widget.FrameLayout layoutBackout;
    @NonNull
    public final com.belvovia.fragment.support.customer.SideBar sidebar;
    @NonNull
    public final android.widget.ImageView topViewBack;
    @NonNull
    public final android.widget.TextView topViewText;

    /**
     * The views are passed in field-name order. The subclass must follow it exactly, because the
     * two TextView parameters, customerDialog and topViewText, could be swapped without any
     * compile error.
     */
    protected AreaListBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView customerDialog, android.widget.ListView customerList, android.widget.FrameLayout layoutBackout, com.belvovia.fragment.support.customer.SideBar sidebar, android.widget.ImageView topViewBack, android.widget.TextView topViewText) {
        super(bindingComponent, root, localFieldCount);
        this.customerDialog = customerDialog;
        this.customerList = customerList;
        this.layoutBackout = layoutBackout;
        this.sidebar = sidebar;
        this.topViewBack = topViewBack;
        this.topViewText = topViewText;
    }

    @NonNull
    public static AreaListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, the view takes root's layout params but is not added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AreaListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // All inflate paths reach inflateInternal with R.layout.area_list.
        return (AreaListBinding)android.databinding.ViewDataBinding.<AreaListBinding>inflateInternal(inflater, R.layout.area_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AreaListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AreaListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null root and false mean the view has no parent layout params until the caller adds it
        // somewhere.
        return (AreaListBinding)android.databinding.ViewDataBinding.<AreaListBinding>inflateInternal(inflater, R.layout.area_list, null, false, bindingComponent);
    }
    public static AreaListBinding bind(@NonNull View view) {
        // Wraps a view already inflated from area_list instead of inflating again.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AreaListBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes the view was inflated from area_list.
        return (AreaListBinding)bind(bindingComponent, view, R.layout.area_list);
    }
}
