/*
 * Gives typed access to the fourteen named views of the invoice-upload detail screen: four
 * LinearLayouts, one ImageView and nine TextViews. inflate builds the layout and the binding
 * together, and bind wraps a tree already inflated from waituploadticketdetail. Either way, the
 * data binding library constructs the generated subclass, which passes each view to the protected
 * constructor in field order. The fields then never change.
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
 * Typed holder for waituploadticketdetail: the back button, the amount, the payee rows, the table,
 * the invoice list, the step rows, the operator's note and the upload buttons. The layout declares
 * no variables.
 */
public abstract class WaituploadticketdetailBinding extends android.databinding.ViewDataBinding {
    /**
     * Fields are final and assigned once in the constructor, so each keeps pointing at the same
     * view.
     */
    @NonNull
    public final android.widget.TextView bankName;
    @NonNull
    public final android.widget.TextView bankNum;
    @NonNull
    public final android.widget.TextView brand;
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
    public final android.widget.TextView upload;
    @NonNull
    public final android.widget.TextView uploadtbn;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected WaituploadticketdetailBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView bankName, android.widget.TextView bankNum, android.widget.TextView brand, android.widget.LinearLayout excleLayout, android.widget.ImageView imgBack, android.widget.TextView jinE, android.widget.LinearLayout listLayout, android.widget.TextView name, android.widget.TextView opContent, android.widget.TextView operator, android.widget.LinearLayout step, android.widget.LinearLayout ticketlist, android.widget.TextView upload, android.widget.TextView uploadtbn) {
        // The subclass passes 0 for localFieldCount, as no observables are watched.
        super(bindingComponent, root, localFieldCount);
        this.bankName = bankName;
        this.bankNum = bankNum;
        this.brand = brand;
        this.excleLayout = excleLayout;
        this.imgBack = imgBack;
        this.jinE = jinE;
        this.listLayout = listLayout;
        this.name = name;
        this.opContent = opContent;
        this.operator = operator;
        this.step = step;
        this.ticketlist = ticketlist;
        this.upload = upload;
        this.uploadtbn = uploadtbn;
    }

    /**
     * With attachToRoot true, the new root becomes a child of the parent; with false, the parent
     * only lends its layout parameters.
     */
    @NonNull
    public static WaituploadticketdetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component, which is null unless DataBindingUtil.setDefaultComponent
        // was called.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WaituploadticketdetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // DataBindingUtil finds the generated class for this layout id and builds it, so the cast
        // meets the subclass made for it.
        return (WaituploadticketdetailBinding)android.databinding.ViewDataBinding.<WaituploadticketdetailBinding>inflateInternal(inflater, R.layout.waituploadticketdetail, root, attachToRoot, bindingComponent);
    }
    /**
     * No parent: the tree comes back detached and without parent layout parameters.
     */
    @NonNull
    public static WaituploadticketdetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WaituploadticketdetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (WaituploadticketdetailBinding)android.databinding.ViewDataBinding.<WaituploadticketdetailBinding>inflateInternal(inflater, R.layout.waituploadticketdetail, null, false, bindingComponent);
    }
    public static WaituploadticketdetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Returns the existing binding if the view already has one; otherwise DataBindingUtil builds
     * one for this layout.
     */
    @Deprecated
    public static WaituploadticketdetailBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from waituploadticketdetail.
        return (WaituploadticketdetailBinding)bind(bindingComponent, view, R.layout.waituploadticketdetail);
    }
}
