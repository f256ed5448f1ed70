/*
 * Holds typed references to the ten views with ids in the housedetail_activity layout, and offers
 * the static ways to create or attach such a holder. The inflate overloads without a component
 * fill in DataBindingUtil.getDefaultComponent() and pass control to the overloads that take one,
 * which call ViewDataBinding.inflateInternal with R.layout.housedetail_activity. The bind pair
 * does the same for a view that is already inflated. A subclass supplies every view through the
 * protected constructor, and each field is final, so the references are set once and never change.
 */
package com.belvovia.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvovia.R;

/**
 * Typed holder for housedetail_activity: the top bar, the map with the property's name and
 * address, the tab strip and the place list. The layout declares no variables.
 */
public abstract class HousedetailActivityBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView address;
    /**
     * MapView from the Baidu map library, handed over like the other views and given no setup in
     * this class.
     */
    @NonNull
    public final com.baidu.mapapi.map.MapView bmapView;
    @NonNull
    public final com.belvovia.view.HorizontalListView horizontal;
    @NonNull
    public final android.widget.TextView kong;
    @NonNull
    public final com.external.maxwin.view.XListView list;
    @NonNull
    public final com.belvovia.view.HeaderViewPager mainview;
    @NonNull
    public final android.widget.TextView natives;
    @NonNull
    public final android.widget.TextView realtyName;
    @NonNull
    public final android.widget.ImageView topViewBack;
    @NonNull
    public final android.widget.TextView topViewText;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected HousedetailActivityBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView address, com.baidu.mapapi.map.MapView bmapView, com.belvovia.view.HorizontalListView horizontal, android.widget.TextView kong, com.external.maxwin.view.XListView list, com.belvovia.view.HeaderViewPager mainview, android.widget.TextView natives, android.widget.TextView realtyName, android.widget.ImageView topViewBack, android.widget.TextView topViewText) {
        // localFieldCount tells the base class how many observable fields to track; the subclass
        // passes 0.
        super(bindingComponent, root, localFieldCount);
        this.address = address;
        this.bmapView = bmapView;
        this.horizontal = horizontal;
        this.kong = kong;
        this.list = list;
        this.mainview = mainview;
        this.natives = natives;
        this.realtyName = realtyName;
        this.topViewBack = topViewBack;
        this.topViewText = topViewText;
    }

    /**
     * Uses the default component; root and attachToRoot keep their LayoutInflater meaning, so with
     * attachToRoot false the root only supplies layout parameters.
     */
    @NonNull
    public static HousedetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HousedetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id lets the data binding library choose which binding class to create, so the
        // cast only restates the type.
        return (HousedetailActivityBinding)android.databinding.ViewDataBinding.<HousedetailActivityBinding>inflateInternal(inflater, R.layout.housedetail_activity, root, attachToRoot, bindingComponent);
    }
    /**
     * With no parent, the overload below passes null and false, so the new root view is left
     * detached.
     */
    @NonNull
    public static HousedetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HousedetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (HousedetailActivityBinding)android.databinding.ViewDataBinding.<HousedetailActivityBinding>inflateInternal(inflater, R.layout.housedetail_activity, null, false, bindingComponent);
    }
    /**
     * Wraps an existing view tree using the default component instead of inflating a new one.
     */
    public static HousedetailActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HousedetailActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from housedetail_activity.
        return (HousedetailActivityBinding)bind(bindingComponent, view, R.layout.housedetail_activity);
    }
}
