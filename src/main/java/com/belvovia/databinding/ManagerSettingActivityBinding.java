/*
 * Gives activity code final, typed references to the views of manager_setting_activity, along with
 * the static calls that produce them. Each call ends in ViewDataBinding. Either inflateInternal
 * inflates the layout and returns the binding built for it, or the base bind builds one over an
 * existing tree. The result is cast to this abstract type, and the concrete subclass fills the
 * fields through the protected constructor. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(), so callers usually need only the inflater or the view.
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
 * Typed holder for manager_setting_activity: the top bar, the profile row, the settings rows and
 * the sign-out button. The layout declares no variables.
 */
public abstract class ManagerSettingActivityBinding extends android.databinding.ViewDataBinding {
    /**
     * Each field is final and set once in the constructor, so it holds the same view for the
     * binding's life. Since the layout binds nothing itself, callers set text and listeners on
     * these fields directly.
     */
    @NonNull
    public final android.widget.LinearLayout adoutus;
    @NonNull
    public final android.widget.TextView brandInfo;
    @NonNull
    public final android.widget.TextView brandName;
    @NonNull
    public final android.widget.TextView cleanCash;
    @NonNull
    public final android.widget.LinearLayout companyinfo;
    @NonNull
    public final android.widget.LinearLayout gerenxinxi;
    @NonNull
    public final android.widget.LinearLayout loginview;
    /**
     * Declared as plain View, like view9, so only View methods are available without a cast.
     */
    @NonNull
    public final android.view.View loginviewline;
    @NonNull
    public final android.widget.TextView name;
    @NonNull
    public final android.widget.TextView out;
    @NonNull
    public final android.widget.TextView phone;
    @NonNull
    public final android.widget.ImageView renzheng;
    @NonNull
    public final android.widget.ImageView topViewBack;
    @NonNull
    public final android.widget.ImageView topViewRight;
    @NonNull
    public final android.widget.TextView topViewText;
    @NonNull
    public final android.widget.LinearLayout Updatereminder;
    @NonNull
    public final android.widget.TextView version;
    @NonNull
    public final android.view.View view9;
    @NonNull
    public final android.widget.LinearLayout zhanghaoguanli;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected ManagerSettingActivityBinding(Object bindingComponent, View root, int localFieldCount, android.widget.LinearLayout adoutus, android.widget.TextView brandInfo, android.widget.TextView brandName, android.widget.TextView cleanCash, android.widget.LinearLayout companyinfo, android.widget.LinearLayout gerenxinxi, android.widget.LinearLayout loginview, android.view.View loginviewline, android.widget.TextView name, android.widget.TextView out, android.widget.TextView phone, android.widget.ImageView renzheng, android.widget.ImageView topViewBack, android.widget.ImageView topViewRight, android.widget.TextView topViewText, android.widget.LinearLayout Updatereminder, android.widget.TextView version, android.view.View view9, android.widget.LinearLayout zhanghaoguanli) {
        // Hands the base class its count of observable fields before any view field is set;
        // ManagerSettingActivityBindingImpl passes 0.
        super(bindingComponent, root, localFieldCount);
        this.adoutus = adoutus;
        this.brandInfo = brandInfo;
        this.brandName = brandName;
        this.cleanCash = cleanCash;
        this.companyinfo = companyinfo;
        this.gerenxinxi = gerenxinxi;
        this.loginview = loginview;
        this.loginviewline = loginviewline;
        this.name = name;
        this.out = out;
        this.phone = phone;
        this.renzheng = renzheng;
        this.topViewBack = topViewBack;
        this.topViewRight = topViewRight;
        this.topViewText = topViewText;
        this.Updatereminder = Updatereminder;
        this.version = version;
        this.view9 = view9;
        this.zhanghaoguanli = zhanghaoguanli;
    }

    /**
     * With attachToRoot true, the inflated tree is added to root. With a root but attachToRoot
     * false, root only supplies layout params for the tree's top view, following LayoutInflater
     * rules.
     */
    @NonNull
    public static ManagerSettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ManagerSettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id picks which concrete binding is built, so this cast holds only while that
        // id maps to a subclass of this type.
        return (ManagerSettingActivityBinding)android.databinding.ViewDataBinding.<ManagerSettingActivityBinding>inflateInternal(inflater, R.layout.manager_setting_activity, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, so the tree is not attached and its top view gets no
     * parent-supplied layout params. It suits setContentView or adding the view later.
     */
    @NonNull
    public static ManagerSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ManagerSettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The null parent and false flag here are what give the two-argument forms their detached
        // result.
        return (ManagerSettingActivityBinding)android.databinding.ViewDataBinding.<ManagerSettingActivityBinding>inflateInternal(inflater, R.layout.manager_setting_activity, null, false, bindingComponent);
    }
    /**
     * Builds a binding over a tree already inflated from this layout instead of inflating a new
     * one.
     */
    public static ManagerSettingActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ManagerSettingActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from manager_setting_activity.
        return (ManagerSettingActivityBinding)bind(bindingComponent, view, R.layout.manager_setting_activity);
    }
}
