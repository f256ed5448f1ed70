/*
 * Holds final, typed references to the views of manager_zhgl_activity and gives static calls that
 * inflate or bind that layout. Each call goes through ViewDataBinding, where inflateInternal or
 * bind builds the concrete binding for the layout id, then casts it to this type. Calls without a
 * component pass DataBindingUtil.getDefaultComponent().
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
 * Typed holder for manager_zhgl_activity: the top bar and the account rows. The layout declares no
 * variables.
 */
public abstract class ManagerZhglActivityBinding extends android.databinding.ViewDataBinding {
    /**
     * Set once in the constructor and never reassigned; callers fill text and listeners themselves
     * because the layout binds nothing.
     */
    @NonNull
    public final android.widget.LinearLayout dlzh;
    @NonNull
    public final android.widget.TextView loginName;
    @NonNull
    public final android.widget.TextView phone;
    @NonNull
    public final android.widget.ImageView topViewBack;
    @NonNull
    public final android.widget.TextView topViewText;
    @NonNull
    public final android.widget.LinearLayout updatepwd;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected ManagerZhglActivityBinding(Object bindingComponent, View root, int localFieldCount, android.widget.LinearLayout dlzh, android.widget.TextView loginName, android.widget.TextView phone, android.widget.ImageView topViewBack, android.widget.TextView topViewText, android.widget.LinearLayout updatepwd) {
        // The subclass passes 0 here, meaning no observable fields are tracked.
        super(bindingComponent, root, localFieldCount);
        this.dlzh = dlzh;
        this.loginName = loginName;
        this.phone = phone;
        this.topViewBack = topViewBack;
        this.topViewText = topViewText;
        this.updatepwd = updatepwd;
    }

    /**
     * When attachToRoot is true the tree joins root. When it is false, root only lends layout
     * params to the top view.
     */
    @NonNull
    public static ManagerZhglActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ManagerZhglActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds as long as the layout id maps to a subclass of this type.
        return (ManagerZhglActivityBinding)android.databinding.ViewDataBinding.<ManagerZhglActivityBinding>inflateInternal(inflater, R.layout.manager_zhgl_activity, root, attachToRoot, bindingComponent);
    }
    /**
     * Uses a null parent and does not attach, leaving placement to the caller.
     */
    @NonNull
    public static ManagerZhglActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ManagerZhglActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ManagerZhglActivityBinding)android.databinding.ViewDataBinding.<ManagerZhglActivityBinding>inflateInternal(inflater, R.layout.manager_zhgl_activity, null, false, bindingComponent);
    }
    /**
     * Wraps a tree already inflated from the layout instead of creating a new one.
     */
    public static ManagerZhglActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ManagerZhglActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from manager_zhgl_activity.
        return (ManagerZhglActivityBinding)bind(bindingComponent, view, R.layout.manager_zhgl_activity);
    }
}
