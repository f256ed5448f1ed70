/*
 * Typed entry points for the waitbrokeragecharges_item layout, with no view fields. Each inflate
 * overload ends in inflateInternal with R.layout.waitbrokeragecharges_item, and each bind overload
 * in the base bind with that id. The short forms supply DataBindingUtil's default component.
 * Callers reach the row's root view through the base class.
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
 * Holder for waitbrokeragecharges_item. Its screen reads no view through the binding, so only the root is kept, and
 * the layout declares no variables.
 */
public abstract class WaitbrokeragechargesItemBinding extends android.databinding.ViewDataBinding {
    /**
     * localFieldCount sizes the base class's table of observed fields.
     */
    protected WaitbrokeragechargesItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static WaitbrokeragechargesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WaitbrokeragechargesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With a parent ViewGroup and attachToRoot false, the root takes its layout params from
        // the parent but is not added to it.
        return (WaitbrokeragechargesItemBinding)android.databinding.ViewDataBinding.<WaitbrokeragechargesItemBinding>inflateInternal(inflater, R.layout.waitbrokeragecharges_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WaitbrokeragechargesItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WaitbrokeragechargesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Without a parent, the row root gets no layout params until it is added to a container.
        return (WaitbrokeragechargesItemBinding)android.databinding.ViewDataBinding.<WaitbrokeragechargesItemBinding>inflateInternal(inflater, R.layout.waitbrokeragecharges_item, null, false, bindingComponent);
    }
    public static WaitbrokeragechargesItemBinding bind(@NonNull View view) {
        // Uses the default component; the view has to be the root of this layout for the cast to
        // hold.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static WaitbrokeragechargesItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from waitbrokeragecharges_item.
        return (WaitbrokeragechargesItemBinding)bind(bindingComponent, view, R.layout.waitbrokeragecharges_item);
    }
}
