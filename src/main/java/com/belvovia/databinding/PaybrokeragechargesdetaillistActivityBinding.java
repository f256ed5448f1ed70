/*
 * Gives code typed, final references to eleven views of paybrokeragechargesdetaillist_activity,
 * plus static ways to obtain the holder. Inflating by layout id and binding an existing tree both
 * go through the data binding library, which builds the concrete subclass. That subclass takes
 * each view from its id slot and passes it into the constructor here in field order. Four fields
 * are LinearLayout containers, six are text views and one is the back image. The layout has no
 * variables, so nothing writes to these views except the code holding the binding.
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
 * Typed holder for paybrokeragechargesdetaillist_activity: the back button, the payee rows, the
 * table, the invoice list, the step rows and the operator's note. The layout declares no
 * variables.
 */
public abstract class PaybrokeragechargesdetaillistActivityBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView bankName;
    @NonNull
    public final android.widget.TextView bankNum;
    @NonNull
    public final android.widget.TextView brand;
    /**
     * Typed as LinearLayout, like listLayout, step and ticketlist, so callers can add child views
     * to it.
     */
    @NonNull
    public final android.widget.LinearLayout excleLayout;
    @NonNull
    public final android.widget.ImageView imgBack;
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

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected PaybrokeragechargesdetaillistActivityBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView bankName, android.widget.TextView bankNum, android.widget.TextView brand, android.widget.LinearLayout excleLayout, android.widget.ImageView imgBack, android.widget.LinearLayout listLayout, android.widget.TextView name, android.widget.TextView opContent, android.widget.TextView operator, android.widget.LinearLayout step, android.widget.LinearLayout ticketlist) {
        // Each view is stored as given with no null check, so the NonNull fields depend on the
        // subclass finding every id in the layout.
        super(bindingComponent, root, localFieldCount);
        this.bankName = bankName;
        this.bankNum = bankNum;
        this.brand = brand;
        this.excleLayout = excleLayout;
        this.imgBack = imgBack;
        this.listLayout = listLayout;
        this.name = name;
        this.opContent = opContent;
        this.operator = operator;
        this.step = step;
        this.ticketlist = ticketlist;
    }

    @NonNull
    public static PaybrokeragechargesdetaillistActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills the fourth argument with the default component from DataBindingUtil, which stays
        // null unless the app has set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PaybrokeragechargesdetaillistActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true, the inflated tree is added to root. With false, root only
        // supplies layout parameters.
        return (PaybrokeragechargesdetaillistActivityBinding)android.databinding.ViewDataBinding.<PaybrokeragechargesdetaillistActivityBinding>inflateInternal(inflater, R.layout.paybrokeragechargesdetaillist_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PaybrokeragechargesdetaillistActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PaybrokeragechargesdetaillistActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates detached with no parent, so the root gets no container layout parameters until
        // it is placed.
        return (PaybrokeragechargesdetaillistActivityBinding)android.databinding.ViewDataBinding.<PaybrokeragechargesdetaillistActivityBinding>inflateInternal(inflater, R.layout.paybrokeragechargesdetaillist_activity, null, false, bindingComponent);
    }
    public static PaybrokeragechargesdetaillistActivityBinding bind(@NonNull View view) {
        // Forwards the process-wide default component to the two-argument bind.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PaybrokeragechargesdetaillistActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from paybrokeragechargesdetaillist_activity.
        return (PaybrokeragechargesdetaillistActivityBinding)bind(bindingComponent, view, R.layout.paybrokeragechargesdetaillist_activity);
    }
}
