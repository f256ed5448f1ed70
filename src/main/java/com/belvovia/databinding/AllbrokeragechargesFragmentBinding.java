/*
 * A typed handle for the allbrokeragecharges_fragment layout. It exposes two views: a
 * ViewPageIndicatorb and a support ViewPager. The inflate and bind overloads without a component
 * use DataBindingUtil.getDefaultComponent() and call the deprecated overloads. Those call
 * ViewDataBinding.inflateInternal or bind with this layout id and cast the result to this abstract
 * type.
 */
package com.belvovia.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvovia.R;

public abstract class AllbrokeragechargesFragmentBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final com.belvovia.view.ViewPageIndicatorb idViewPageIndicator;
    @NonNull
    public final android.support.v4.view.ViewPager idViewpager;

    /**
     * The indicator comes before the pager. The subclass must pass its slots in this order, or
     * each field gets the other view and the cast fails at runtime.
     */
    protected AllbrokeragechargesFragmentBinding(Object bindingComponent, View root, int localFieldCount, com.belvovia.view.ViewPageIndicatorb idViewPageIndicator, android.support.v4.view.ViewPager idViewpager) {
        super(bindingComponent, root, localFieldCount);
        this.idViewPageIndicator = idViewPageIndicator;
        this.idViewpager = idViewpager;
    }

    @NonNull
    public static AllbrokeragechargesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated view is added to root or only takes root's
        // layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AllbrokeragechargesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Every inflate path ends here or in the overload below, so the layout id appears only in
        // these calls and in bind.
        return (AllbrokeragechargesFragmentBinding)android.databinding.ViewDataBinding.<AllbrokeragechargesFragmentBinding>inflateInternal(inflater, R.layout.allbrokeragecharges_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AllbrokeragechargesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AllbrokeragechargesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null root and false, so the caller must add the view to a parent itself.
        return (AllbrokeragechargesFragmentBinding)android.databinding.ViewDataBinding.<AllbrokeragechargesFragmentBinding>inflateInternal(inflater, R.layout.allbrokeragecharges_fragment, null, false, bindingComponent);
    }
    public static AllbrokeragechargesFragmentBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout instead of creating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AllbrokeragechargesFragmentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes the view came from allbrokeragecharges_fragment.
        return (AllbrokeragechargesFragmentBinding)bind(bindingComponent, view, R.layout.allbrokeragecharges_fragment);
    }
}
