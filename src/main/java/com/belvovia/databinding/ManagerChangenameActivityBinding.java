/*
 * Holds typed references to the five views with ids in manager_changename_activity, among them the
 * EditText for the new name, and offers the static ways to build or attach such a holder. The
 * overloads without a component supply DataBindingUtil.getDefaultComponent() and pass control to
 * those with one. Those call inflateInternal, or the base bind, with
 * R.layout.manager_changename_activity. A subclass hands over each view once, through the
 * protected constructor, into the final fields.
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
 * Typed holder for manager_changename_activity: the top bar with its save button, the field label
 * and the new name input. The layout declares no variables.
 */
public abstract class ManagerChangenameActivityBinding extends android.databinding.ViewDataBinding {
    /**
     * The only input view here; reading or watching its text is left to the code holding the
     * binding.
     */
    @NonNull
    public final android.widget.EditText newName;
    @NonNull
    public final android.widget.TextView nicheng;
    @NonNull
    public final android.widget.ImageView topViewBack;
    @NonNull
    public final android.widget.TextView topViewSave;
    @NonNull
    public final android.widget.TextView topViewText;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected ManagerChangenameActivityBinding(Object bindingComponent, View root, int localFieldCount, android.widget.EditText newName, android.widget.TextView nicheng, android.widget.ImageView topViewBack, android.widget.TextView topViewSave, android.widget.TextView topViewText) {
        // The subclass passes 0, since no observable fields exist.
        super(bindingComponent, root, localFieldCount);
        this.newName = newName;
        this.nicheng = nicheng;
        this.topViewBack = topViewBack;
        this.topViewSave = topViewSave;
        this.topViewText = topViewText;
    }

    /**
     * Default component; if attachToRoot is false, root is used only for layout parameters.
     */
    @NonNull
    public static ManagerChangenameActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ManagerChangenameActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id determines which binding class the library makes; the cast fixes the
        // generic type.
        return (ManagerChangenameActivityBinding)android.databinding.ViewDataBinding.<ManagerChangenameActivityBinding>inflateInternal(inflater, R.layout.manager_changename_activity, root, attachToRoot, bindingComponent);
    }
    /**
     * Parentless inflate: null and false are passed below, so the new view is not attached.
     */
    @NonNull
    public static ManagerChangenameActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ManagerChangenameActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ManagerChangenameActivityBinding)android.databinding.ViewDataBinding.<ManagerChangenameActivityBinding>inflateInternal(inflater, R.layout.manager_changename_activity, null, false, bindingComponent);
    }
    /**
     * Binds an already inflated view tree with the default component.
     */
    public static ManagerChangenameActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ManagerChangenameActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from manager_changename_activity.
        return (ManagerChangenameActivityBinding)bind(bindingComponent, view, R.layout.manager_changename_activity);
    }
}
