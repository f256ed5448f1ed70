/*
 * Exposes the views of brokeragecharges_dialog as public final fields, so screen code can reach
 * them without findViewById, and supplies static inflate and bind entry points that return this
 * type. The protected constructor only stores the views it is given; the subclass decides which
 * view goes to which field. The default-component overloads forward to the deprecated ones, which
 * pass R.layout.brokeragecharges_dialog to the base class and cast the result.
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
 * Typed holder for brokeragecharges_dialog: the filter sheet: product, deal and settlement date
 * ranges, and its buttons. The layout declares no variables.
 */
public abstract class BrokeragechargesDialogBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView close;
    @NonNull
    public final android.widget.TextView comfirm;
    @NonNull
    public final android.widget.LinearLayout createDate;
    @NonNull
    public final android.widget.LinearLayout dealDate;
    @NonNull
    public final android.widget.TextView dealEndTime;
    @NonNull
    public final android.widget.LinearLayout dealPro;
    @NonNull
    public final android.widget.TextView dealStartTime;
    @NonNull
    public final android.widget.TextView finishEndTime;
    @NonNull
    public final android.widget.ImageView finishImg;
    @NonNull
    public final android.widget.TextView finishStartTime;
    @NonNull
    public final android.widget.TextView productName;
    @NonNull
    public final android.widget.LinearLayout produtLatout;
    @NonNull
    public final android.widget.TextView rest;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected BrokeragechargesDialogBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView close, android.widget.TextView comfirm, android.widget.LinearLayout createDate, android.widget.LinearLayout dealDate, android.widget.TextView dealEndTime, android.widget.LinearLayout dealPro, android.widget.TextView dealStartTime, android.widget.TextView finishEndTime, android.widget.ImageView finishImg, android.widget.TextView finishStartTime, android.widget.TextView productName, android.widget.LinearLayout produtLatout, android.widget.TextView rest) {
        // localFieldCount goes straight to the base class; the fields below are assigned after it,
        // so the base constructor cannot see them.
        super(bindingComponent, root, localFieldCount);
        this.close = close;
        this.comfirm = comfirm;
        this.createDate = createDate;
        this.dealDate = dealDate;
        this.dealEndTime = dealEndTime;
        this.dealPro = dealPro;
        this.dealStartTime = dealStartTime;
        this.finishEndTime = finishEndTime;
        this.finishImg = finishImg;
        this.finishStartTime = finishStartTime;
        this.productName = productName;
        this.produtLatout = produtLatout;
        this.rest = rest;
    }

    /**
     * This default-component overload only forwards; the deprecated four-argument version holds
     * the layout id and does the work.
     */
    @NonNull
    public static BrokeragechargesDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BrokeragechargesDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the view is added to root; with false, root only supplies layout
        // parameters and the view comes back detached.
        return (BrokeragechargesDialogBinding)android.databinding.ViewDataBinding.<BrokeragechargesDialogBinding>inflateInternal(inflater, R.layout.brokeragecharges_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BrokeragechargesDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BrokeragechargesDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Null parent and false: the view is built without a parent's layout parameters.
        return (BrokeragechargesDialogBinding)android.databinding.ViewDataBinding.<BrokeragechargesDialogBinding>inflateInternal(inflater, R.layout.brokeragecharges_dialog, null, false, bindingComponent);
    }
    /**
     * Use this when the dialog view was inflated elsewhere; the binding for that existing view is
     * built through the layout id.
     */
    public static BrokeragechargesDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static BrokeragechargesDialogBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from brokeragecharges_dialog.
        return (BrokeragechargesDialogBinding)bind(bindingComponent, view, R.layout.brokeragecharges_dialog);
    }
}
