/*
 * Holds typed references to the back image, title text and XListView that have ids in
 * housedetail_newslist_activity, and provides the static ways to inflate or attach such a holder.
 * The overloads without a component supply DataBindingUtil.getDefaultComponent() and delegate to
 * those that take one. Those call inflateInternal, or the base bind, with
 * R.layout.housedetail_newslist_activity. The concrete subclass fills the three final fields once,
 * through the protected constructor.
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
 * Typed holder for housedetail_newslist_activity: the top bar and the news list. The layout
 * declares no variables.
 */
public abstract class HousedetailNewslistActivityBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView topViewBack;
    @NonNull
    public final android.widget.TextView topViewText;
    @NonNull
    public final com.external.maxwin.view.XListView xlistview;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected HousedetailNewslistActivityBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView topViewBack, android.widget.TextView topViewText, com.external.maxwin.view.XListView xlistview) {
        // The subclass passes 0 here, as the layout has no observable fields.
        super(bindingComponent, root, localFieldCount);
        this.topViewBack = topViewBack;
        this.topViewText = topViewText;
        this.xlistview = xlistview;
    }

    /**
     * Default component; with attachToRoot false, root only lends its layout parameters to the new
     * view.
     */
    @NonNull
    public static HousedetailNewslistActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HousedetailNewslistActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id selects the binding class the library builds; the cast narrows its generic
        // result.
        return (HousedetailNewslistActivityBinding)android.databinding.ViewDataBinding.<HousedetailNewslistActivityBinding>inflateInternal(inflater, R.layout.housedetail_newslist_activity, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent: null and false are passed below, so the result is not attached
     * anywhere.
     */
    @NonNull
    public static HousedetailNewslistActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HousedetailNewslistActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (HousedetailNewslistActivityBinding)android.databinding.ViewDataBinding.<HousedetailNewslistActivityBinding>inflateInternal(inflater, R.layout.housedetail_newslist_activity, null, false, bindingComponent);
    }
    /**
     * Binds a view tree that was inflated elsewhere, with the default component.
     */
    public static HousedetailNewslistActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HousedetailNewslistActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from housedetail_newslist_activity.
        return (HousedetailNewslistActivityBinding)bind(bindingComponent, view, R.layout.housedetail_newslist_activity);
    }
}
