/*
 * A typed handle for the all_paybrokeragecharges_item layout, built on Android data binding. Its
 * eight TextView fields expose the layout's views that have ids. The inflate and bind overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the deprecated
 * overloads. Those overloads call ViewDataBinding.inflateInternal or bind with this layout id and
 * cast the result. The class is abstract, so the returned object is a concrete subclass such as
 * AllPaybrokeragechargesItemBindingImpl.
 */
package com.belvovia.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvovia.R;

public abstract class AllPaybrokeragechargesItemBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView btn;
    @NonNull
    public final android.widget.TextView createDate;
    @NonNull
    public final android.widget.TextView dealTime;
    @NonNull
    public final android.widget.TextView price;
    @NonNull
    public final android.widget.TextView product;
    @NonNull
    public final android.widget.TextView roomNo;
    @NonNull
    public final android.widget.TextView statuscolor;
    @NonNull
    public final android.widget.TextView type;

    /**
     * The views must arrive in this exact order. All of them are TextView, so a swapped argument,
     * such as price given as createDate, would still compile and bind the wrong view.
     */
    protected AllPaybrokeragechargesItemBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView btn, android.widget.TextView createDate, android.widget.TextView dealTime, android.widget.TextView price, android.widget.TextView product, android.widget.TextView roomNo, android.widget.TextView statuscolor, android.widget.TextView type) {
        super(bindingComponent, root, localFieldCount);
        this.btn = btn;
        this.createDate = createDate;
        this.dealTime = dealTime;
        this.price = price;
        this.product = product;
        this.roomNo = roomNo;
        this.statuscolor = statuscolor;
        this.type = type;
    }

    @NonNull
    public static AllPaybrokeragechargesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, the view gets layout params from root but is not added to it,
        // following LayoutInflater rules.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AllPaybrokeragechargesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id is fixed here, and the cast relies on inflateInternal returning the
        // binding for that layout.
        return (AllPaybrokeragechargesItemBinding)android.databinding.ViewDataBinding.<AllPaybrokeragechargesItemBinding>inflateInternal(inflater, R.layout.all_paybrokeragecharges_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AllPaybrokeragechargesItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the returned view has no parent-supplied layout params.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AllPaybrokeragechargesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null root and false, the case where the caller adds the view later, for example
        // from an adapter.
        return (AllPaybrokeragechargesItemBinding)android.databinding.ViewDataBinding.<AllPaybrokeragechargesItemBinding>inflateInternal(inflater, R.layout.all_paybrokeragecharges_item, null, false, bindingComponent);
    }
    /**
     * Wraps a view that was already inflated from this layout instead of inflating a new one.
     */
    public static AllPaybrokeragechargesItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AllPaybrokeragechargesItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The inherited bind looks up the view against this layout id; the cast assumes the view
        // came from all_paybrokeragecharges_item.
        return (AllPaybrokeragechargesItemBinding)bind(bindingComponent, view, R.layout.all_paybrokeragecharges_item);
    }
}
