/*
 * Exposes this layout's three id-bearing views as final typed fields, together with static
 * factories. The inflate overloads end in inflateInternal with this layout's id, and the bind
 * overloads wrap an existing view; both return the subclass the library selects for the layout.
 * The constructor only stores what it is handed, while slot lookup and casting happen in the
 * subclass.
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
 * Typed holder for companymanagerlogs_activity: the top bar and the log list. The layout declares
 * no variables.
 */
public abstract class CompanymanagerlogsActivityBinding extends android.databinding.ViewDataBinding {
    /**
     * Typed as the external XListView class rather than ListView, so that class's full API is
     * available without a cast.
     */
    @NonNull
    public final com.external.maxwin.view.XListView listview;
    @NonNull
    public final android.widget.ImageView topViewBack;
    @NonNull
    public final android.widget.TextView topViewText;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected CompanymanagerlogsActivityBinding(Object bindingComponent, View root, int localFieldCount, com.external.maxwin.view.XListView listview, android.widget.ImageView topViewBack, android.widget.TextView topViewText) {
        // The base class stores localFieldCount; the companion subclass sends 0.
        super(bindingComponent, root, localFieldCount);
        this.listview = listview;
        this.topViewBack = topViewBack;
        this.topViewText = topViewText;
    }

    @NonNull
    public static CompanymanagerlogsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CompanymanagerlogsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (CompanymanagerlogsActivityBinding)android.databinding.ViewDataBinding.<CompanymanagerlogsActivityBinding>inflateInternal(inflater, R.layout.companymanagerlogs_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CompanymanagerlogsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Chains to the deprecated two-argument form with the default component, which then
        // inflates with a null parent and no attach.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CompanymanagerlogsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (CompanymanagerlogsActivityBinding)android.databinding.ViewDataBinding.<CompanymanagerlogsActivityBinding>inflateInternal(inflater, R.layout.companymanagerlogs_activity, null, false, bindingComponent);
    }
    /**
     * Returns the binding for a view already inflated from this layout.
     */
    public static CompanymanagerlogsActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CompanymanagerlogsActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from companymanagerlogs_activity.
        return (CompanymanagerlogsActivityBinding)bind(bindingComponent, view, R.layout.companymanagerlogs_activity);
    }
}
