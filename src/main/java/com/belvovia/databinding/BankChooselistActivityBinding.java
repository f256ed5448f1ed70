/*
 * Gives callers typed ways to inflate bank_chooselist_activity or to wrap an already inflated
 * view, each returning this binding type. The overloads without a component pass the library's
 * default component down to the deprecated overloads. Those hand the layout id to the base class's
 * inflateInternal or bind and cast the result.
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
 * Holder for bank_chooselist_activity. Its screen reads no view through the binding, so only the root is kept, and
 * the layout declares no variables.
 */
public abstract class BankChooselistActivityBinding extends android.databinding.ViewDataBinding {
    /**
     * localFieldCount tells the base class how many observable fields to track; the subclass shown
     * passes 0.
     */
    protected BankChooselistActivityBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static BankChooselistActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Example: inflate(inflater, parent, false) reaches inflateInternal with parent used for
        // layout parameters but leaves the view detached, while true adds it to parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BankChooselistActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (BankChooselistActivityBinding)android.databinding.ViewDataBinding.<BankChooselistActivityBinding>inflateInternal(inflater, R.layout.bank_chooselist_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BankChooselistActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BankChooselistActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent with attachToRoot false, so the view is returned unattached and
        // gets no parent layout parameters.
        return (BankChooselistActivityBinding)android.databinding.ViewDataBinding.<BankChooselistActivityBinding>inflateInternal(inflater, R.layout.bank_chooselist_activity, null, false, bindingComponent);
    }
    public static BankChooselistActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static BankChooselistActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from bank_chooselist_activity.
        return (BankChooselistActivityBinding)bind(bindingComponent, view, R.layout.bank_chooselist_activity);
    }
}
