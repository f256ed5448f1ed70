/*
 * Holds typed references to the thirteen views with ids in manager_peroninfo_activity and provides
 * the static ways to inflate or attach such a holder. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and delegate to those taking one, which call
 * inflateInternal, or the base bind, with R.layout.manager_peroninfo_activity. A subclass hands
 * every view to the protected constructor. That constructor fills the final fields once, so
 * callers read the views straight from the fields and never look them up again.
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
 * Typed holder for manager_peroninfo_activity: the top bar and the rows of the manager's profile.
 * The layout declares no variables.
 */
public abstract class ManagerPeroninfoActivityBinding extends android.databinding.ViewDataBinding {
    /**
     * A LinearLayout; brandInfo below is a TextView, and the two names differ only in the case of
     * one letter, so a slip between them does not compile when the types clash.
     */
    @NonNull
    public final android.widget.LinearLayout brandinfo;
    @NonNull
    public final android.widget.TextView brandInfo;
    /**
     * These three rows are LinearLayouts, not text views; any click handling for them is attached
     * by the code using this binding.
     */
    @NonNull
    public final android.widget.LinearLayout idChangeName;
    @NonNull
    public final android.widget.TextView idCompanyName;
    @NonNull
    public final android.widget.LinearLayout idGender;
    @NonNull
    public final android.widget.ImageView idIcon;
    @NonNull
    public final android.widget.TextView idName;
    @NonNull
    public final android.widget.TextView idPhone;
    @NonNull
    public final android.widget.TextView idSex;
    @NonNull
    public final android.widget.ImageView renzheng;
    @NonNull
    public final android.widget.ImageView topViewBack;
    @NonNull
    public final android.widget.TextView topViewText;
    /**
     * Typed only as View, so any use beyond the View methods needs a cast to its real class.
     */
    @NonNull
    public final android.view.View view9;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected ManagerPeroninfoActivityBinding(Object bindingComponent, View root, int localFieldCount, android.widget.LinearLayout brandinfo, android.widget.TextView brandInfo, android.widget.LinearLayout idChangeName, android.widget.TextView idCompanyName, android.widget.LinearLayout idGender, android.widget.ImageView idIcon, android.widget.TextView idName, android.widget.TextView idPhone, android.widget.TextView idSex, android.widget.ImageView renzheng, android.widget.ImageView topViewBack, android.widget.TextView topViewText, android.view.View view9) {
        // The count of observable fields to track, which a subclass gives for this layout.
        super(bindingComponent, root, localFieldCount);
        this.brandinfo = brandinfo;
        this.brandInfo = brandInfo;
        this.idChangeName = idChangeName;
        this.idCompanyName = idCompanyName;
        this.idGender = idGender;
        this.idIcon = idIcon;
        this.idName = idName;
        this.idPhone = idPhone;
        this.idSex = idSex;
        this.renzheng = renzheng;
        this.topViewBack = topViewBack;
        this.topViewText = topViewText;
        this.view9 = view9;
    }

    /**
     * Default component; when attachToRoot is false, root only supplies layout parameters for the
     * inflated view.
     */
    @NonNull
    public static ManagerPeroninfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ManagerPeroninfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id makes the library pick the binding class to build; the cast narrows the
        // generic result.
        return (ManagerPeroninfoActivityBinding)android.databinding.ViewDataBinding.<ManagerPeroninfoActivityBinding>inflateInternal(inflater, R.layout.manager_peroninfo_activity, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates without a parent: null and false are passed below, so the view returned is
     * detached.
     */
    @NonNull
    public static ManagerPeroninfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ManagerPeroninfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ManagerPeroninfoActivityBinding)android.databinding.ViewDataBinding.<ManagerPeroninfoActivityBinding>inflateInternal(inflater, R.layout.manager_peroninfo_activity, null, false, bindingComponent);
    }
    /**
     * Wraps a view tree already inflated from the layout, using the default component.
     */
    public static ManagerPeroninfoActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ManagerPeroninfoActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from manager_peroninfo_activity.
        return (ManagerPeroninfoActivityBinding)bind(bindingComponent, view, R.layout.manager_peroninfo_activity);
    }
}
