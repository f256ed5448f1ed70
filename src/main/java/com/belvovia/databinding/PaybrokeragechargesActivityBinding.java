/*
 * Gives screens typed access to the five views of the paybrokeragecharges_activity layout, plus
 * static ways to get such a holder. Callers either inflate the layout by id through the data
 * binding library or wrap a view tree already inflated from it. In both cases the library builds
 * the concrete subclass, which reads each view from its mapped slot and passes it to the
 * constructor here. The layout has no variables, so callers only read the public view fields, and
 * no expression keeps them updated.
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
 * Typed holder for paybrokeragecharges_activity: the back button, the total amount, the total
 * line, the filter button and the list. The layout declares no variables.
 */
public abstract class PaybrokeragechargesActivityBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imgBack;
    @NonNull
    public final android.widget.TextView select;
    @NonNull
    public final android.widget.TextView total;
    @NonNull
    public final android.widget.TextView totalcount;
    @NonNull
    public final com.external.maxwin.view.XListView xlistview;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected PaybrokeragechargesActivityBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView imgBack, android.widget.TextView select, android.widget.TextView total, android.widget.TextView totalcount, com.external.maxwin.view.XListView xlistview) {
        // localFieldCount tells the base class how many observable fields it tracks. The concrete
        // subclass passes 0.
        super(bindingComponent, root, localFieldCount);
        this.imgBack = imgBack;
        this.select = select;
        this.total = total;
        this.totalcount = totalcount;
        this.xlistview = xlistview;
    }

    @NonNull
    public static PaybrokeragechargesActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the process-wide default component from DataBindingUtil, which is null unless the
        // app has set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PaybrokeragechargesActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true, the inflated layout is added to root. With false, root only
        // supplies layout parameters, as with LayoutInflater.
        return (PaybrokeragechargesActivityBinding)android.databinding.ViewDataBinding.<PaybrokeragechargesActivityBinding>inflateInternal(inflater, R.layout.paybrokeragecharges_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PaybrokeragechargesActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PaybrokeragechargesActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the root view gets no container layout
        // parameters until it is placed somewhere.
        return (PaybrokeragechargesActivityBinding)android.databinding.ViewDataBinding.<PaybrokeragechargesActivityBinding>inflateInternal(inflater, R.layout.paybrokeragecharges_activity, null, false, bindingComponent);
    }
    public static PaybrokeragechargesActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PaybrokeragechargesActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from paybrokeragecharges_activity.
        return (PaybrokeragechargesActivityBinding)bind(bindingComponent, view, R.layout.paybrokeragecharges_activity);
    }
}
