/*
 * Collects typed references to the thirty views of compnycheckstatus_activity and provides the
 * static entry points that produce them. The inflate overloads funnel into
 * ViewDataBinding.inflateInternal with R.layout.compnycheckstatus_activity, optionally attaching
 * to a parent, while the bind overloads wrap a view that is already inflated. In each case the
 * library's mapper picks the concrete subclass, which resolves the views and passes them to this
 * constructor. Once stored, the fields are final and never reassigned.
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
 * Typed holder for compnycheckstatus_activity: the top bar, the three step marks with their lines
 * and labels, the status texts, the account details and the button. The layout declares no
 * variables.
 */
public abstract class CompnycheckstatusActivityBinding extends android.databinding.ViewDataBinding {
    /**
     * The fields divide into twenty TextViews, five ImageViews including topViewBack, one
     * LinearLayout (step2view) and four plain Views (view1 to view4).
     */
    @NonNull
    public final android.widget.TextView areaName;
    @NonNull
    public final android.widget.TextView bankAccount;
    /**
     * btn is a TextView, not a Button, so only TextView and View methods apply to it without a
     * cast.
     */
    @NonNull
    public final android.widget.TextView btn;
    @NonNull
    public final android.widget.TextView companyName;
    @NonNull
    public final android.widget.TextView copy;
    @NonNull
    public final android.widget.ImageView img;
    @NonNull
    public final android.widget.ImageView img1;
    @NonNull
    public final android.widget.ImageView img2;
    @NonNull
    public final android.widget.ImageView img3;
    @NonNull
    public final android.widget.TextView incomeBlank;
    @NonNull
    public final android.widget.TextView incomeId;
    @NonNull
    public final android.widget.TextView incomeName;
    @NonNull
    public final android.widget.TextView openBlank;
    @NonNull
    public final android.widget.TextView price;
    @NonNull
    public final android.widget.TextView remark;
    @NonNull
    public final android.widget.TextView status;
    /**
     * The only container among the fields; its children can be shown or hidden together through
     * setVisibility on this one view.
     */
    @NonNull
    public final android.widget.LinearLayout step2view;
    @NonNull
    public final android.widget.TextView timetip;
    @NonNull
    public final android.widget.TextView tips;
    @NonNull
    public final android.widget.TextView tips2;
    @NonNull
    public final android.widget.TextView tipse;
    @NonNull
    public final android.widget.ImageView topViewBack;
    @NonNull
    public final android.widget.TextView topViewText;
    @NonNull
    public final android.widget.TextView txt1;
    @NonNull
    public final android.widget.TextView txt2;
    @NonNull
    public final android.widget.TextView txt3;
    /**
     * view1 to view4 are typed as plain View, so only View methods such as setBackgroundColor or
     * setVisibility are available without a cast.
     */
    @NonNull
    public final android.view.View view1;
    @NonNull
    public final android.view.View view2;
    @NonNull
    public final android.view.View view3;
    @NonNull
    public final android.view.View view4;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected CompnycheckstatusActivityBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView areaName, android.widget.TextView bankAccount, android.widget.TextView btn, android.widget.TextView companyName, android.widget.TextView copy, android.widget.ImageView img, android.widget.ImageView img1, android.widget.ImageView img2, android.widget.ImageView img3, android.widget.TextView incomeBlank, android.widget.TextView incomeId, android.widget.TextView incomeName, android.widget.TextView openBlank, android.widget.TextView price, android.widget.TextView remark, android.widget.TextView status, android.widget.LinearLayout step2view, android.widget.TextView timetip, android.widget.TextView tips, android.widget.TextView tips2, android.widget.TextView tipse, android.widget.ImageView topViewBack, android.widget.TextView topViewText, android.widget.TextView txt1, android.widget.TextView txt2, android.widget.TextView txt3, android.view.View view1, android.view.View view2, android.view.View view3, android.view.View view4) {
        // localFieldCount goes to the base class, which uses it to size its table of observed
        // fields.
        super(bindingComponent, root, localFieldCount);
        // The thirty assignments follow the parameters one for one. Because twenty parameters are
        // TextViews, two swapped arguments of the same type would compile and bind the wrong view.
        this.areaName = areaName;
        this.bankAccount = bankAccount;
        this.btn = btn;
        this.companyName = companyName;
        this.copy = copy;
        this.img = img;
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
        this.incomeBlank = incomeBlank;
        this.incomeId = incomeId;
        this.incomeName = incomeName;
        this.openBlank = openBlank;
        this.price = price;
        this.remark = remark;
        this.status = status;
        this.step2view = step2view;
        this.timetip = timetip;
        this.tips = tips;
        this.tips2 = tips2;
        this.tipse = tipse;
        this.topViewBack = topViewBack;
        this.topViewText = topViewText;
        this.txt1 = txt1;
        this.txt2 = txt2;
        this.txt3 = txt3;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
    }

    @NonNull
    public static CompnycheckstatusActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component and delegates to the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CompnycheckstatusActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the inflated tree is added to root; with false, root only
        // supplies layout parameters.
        return (CompnycheckstatusActivityBinding)android.databinding.ViewDataBinding.<CompnycheckstatusActivityBinding>inflateInternal(inflater, R.layout.compnycheckstatus_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CompnycheckstatusActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CompnycheckstatusActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates without any parent, leaving a detached root for the caller to add, as with
        // setContentView.
        return (CompnycheckstatusActivityBinding)android.databinding.ViewDataBinding.<CompnycheckstatusActivityBinding>inflateInternal(inflater, R.layout.compnycheckstatus_activity, null, false, bindingComponent);
    }
    public static CompnycheckstatusActivityBinding bind(@NonNull View view) {
        // Wraps a view that was already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CompnycheckstatusActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from compnycheckstatus_activity.
        return (CompnycheckstatusActivityBinding)bind(bindingComponent, view, R.layout.compnycheckstatus_activity);
    }
}
