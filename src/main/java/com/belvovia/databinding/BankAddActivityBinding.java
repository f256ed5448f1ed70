/*
 * Data-binding class for the bank_add_activity layout, with inflate and bind factories. The
 * overloads without a component pass DataBindingUtil's default component. The deprecated overloads
 * that take a component call ViewDataBinding's inflateInternal or bind with the layout id. The
 * class is abstract, so every instance comes back from those library calls.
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
 * Holder for bank_add_activity. Its screen reads no view through the binding, so only the root is kept, and
 * the layout declares no variables.
 */
public abstract class BankAddActivityBinding extends android.databinding.ViewDataBinding {
    protected BankAddActivityBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static BankAddActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated overload with the default component; when attachToRoot is
        // true, the inflated layout is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BankAddActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (BankAddActivityBinding)android.databinding.ViewDataBinding.<BankAddActivityBinding>inflateInternal(inflater, R.layout.bank_add_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BankAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root's layout params are not
        // resolved against any parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BankAddActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (BankAddActivityBinding)android.databinding.ViewDataBinding.<BankAddActivityBinding>inflateInternal(inflater, R.layout.bank_add_activity, null, false, bindingComponent);
    }
    public static BankAddActivityBinding bind(@NonNull View view) {
        // Binds with the default component set through DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static BankAddActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from bank_add_activity.
        return (BankAddActivityBinding)bind(bindingComponent, view, R.layout.bank_add_activity);
    }
}
