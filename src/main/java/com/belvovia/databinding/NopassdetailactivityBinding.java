/*
 * Gives activity code final, typed references to the views of nopassdetailactivity, plus static
 * calls to inflate or bind that layout. All calls go through ViewDataBinding. inflateInternal
 * inflates by layout id and returns the concrete binding for it, while bind wraps an existing
 * tree. Each result is cast to this type. The concrete subclass hands in the views through the
 * protected constructor, which stores them in field order. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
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
 * Typed holder for nopassdetailactivity: the back button, the amount, the payee rows, the table,
 * the fold button, the invoice list, the step rows, the operator's note and the upload button. The
 * layout declares no variables.
 */
public abstract class NopassdetailactivityBinding extends android.databinding.ViewDataBinding {
    /**
     * Each field is final and set once, so it keeps the same view for the binding's life. The
     * layout binds no data, so callers set text and listeners directly.
     */
    @NonNull
    public final android.widget.TextView bankName;
    @NonNull
    public final android.widget.TextView bankNum;
    @NonNull
    public final android.widget.TextView brand;
    /**
     * Typed as ImageView, so an element with this id of another type fails the cast when the
     * binding is built.
     */
    @NonNull
    public final android.widget.ImageView contentbtn;
    @NonNull
    public final android.widget.LinearLayout excleLayout;
    @NonNull
    public final android.widget.ImageView imgBack;
    @NonNull
    public final android.widget.TextView jinE;
    @NonNull
    public final android.widget.LinearLayout listLayout;
    @NonNull
    public final android.widget.TextView name;
    @NonNull
    public final android.widget.TextView opContent;
    @NonNull
    public final android.widget.TextView operator;
    @NonNull
    public final android.widget.LinearLayout step;
    @NonNull
    public final android.widget.LinearLayout ticketlist;
    @NonNull
    public final android.widget.TextView uploadtbn;
    @NonNull
    public final android.widget.TextView zhankai;
    /**
     * Kept apart from zhankai, the TextView, so the container and its label can be handled
     * separately.
     */
    @NonNull
    public final android.widget.LinearLayout zhankaibtn;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected NopassdetailactivityBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView bankName, android.widget.TextView bankNum, android.widget.TextView brand, android.widget.ImageView contentbtn, android.widget.LinearLayout excleLayout, android.widget.ImageView imgBack, android.widget.TextView jinE, android.widget.LinearLayout listLayout, android.widget.TextView name, android.widget.TextView opContent, android.widget.TextView operator, android.widget.LinearLayout step, android.widget.LinearLayout ticketlist, android.widget.TextView uploadtbn, android.widget.TextView zhankai, android.widget.LinearLayout zhankaibtn) {
        // Passes the observable-field count on before the fields are assigned.
        super(bindingComponent, root, localFieldCount);
        this.bankName = bankName;
        this.bankNum = bankNum;
        this.brand = brand;
        this.contentbtn = contentbtn;
        this.excleLayout = excleLayout;
        this.imgBack = imgBack;
        this.jinE = jinE;
        this.listLayout = listLayout;
        this.name = name;
        this.opContent = opContent;
        this.operator = operator;
        this.step = step;
        this.ticketlist = ticketlist;
        this.uploadtbn = uploadtbn;
        this.zhankai = zhankai;
        this.zhankaibtn = zhankaibtn;
    }

    /**
     * With attachToRoot true the tree is added to root. With a root but the flag false, root only
     * supplies layout params for the top view.
     */
    @NonNull
    public static NopassdetailactivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NopassdetailactivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Which binding gets built depends on the layout id, so the cast holds while that id maps
        // to a subclass of this type.
        return (NopassdetailactivityBinding)android.databinding.ViewDataBinding.<NopassdetailactivityBinding>inflateInternal(inflater, R.layout.nopassdetailactivity, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and no attaching, so the caller places the returned tree, for
     * example with setContentView.
     */
    @NonNull
    public static NopassdetailactivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NopassdetailactivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (NopassdetailactivityBinding)android.databinding.ViewDataBinding.<NopassdetailactivityBinding>inflateInternal(inflater, R.layout.nopassdetailactivity, null, false, bindingComponent);
    }
    /**
     * Builds a binding over a view already inflated from this layout instead of inflating a new
     * one.
     */
    public static NopassdetailactivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static NopassdetailactivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from nopassdetailactivity.
        return (NopassdetailactivityBinding)bind(bindingComponent, view, R.layout.nopassdetailactivity);
    }
}
