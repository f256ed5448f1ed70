/*
 * Exposes the back image, title text and ViewPager of smanagergetcountinfoactivity as final public
 * fields that the protected constructor assigns once. Static inflate overloads create a fresh view
 * tree from R.layout.smanagergetcountinfoactivity, and bind overloads attach to a tree that
 * already exists. Each short form supplies DataBindingUtil's default component and calls its
 * longer sibling, and each result is cast to this type.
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
 * Typed holder for smanagergetcountinfoactivity: the top bar and the pager of the contract's three
 * parts. The layout declares no variables.
 */
public abstract class SmanagergetcountinfoactivityBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView topViewBack;
    @NonNull
    public final android.widget.TextView topViewText;
    /**
     * Support-library ViewPager, so the adapter given to it must be the support-library
     * PagerAdapter.
     */
    @NonNull
    public final android.support.v4.view.ViewPager viewpager;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected SmanagergetcountinfoactivityBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView topViewBack, android.widget.TextView topViewText, android.support.v4.view.ViewPager viewpager) {
        // Runs before the fields are assigned, so nothing in the base constructor can see these
        // views.
        super(bindingComponent, root, localFieldCount);
        this.topViewBack = topViewBack;
        this.topViewText = topViewText;
        this.viewpager = viewpager;
    }

    @NonNull
    public static SmanagergetcountinfoactivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SmanagergetcountinfoactivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Parent and attach flag pass through unchanged to inflateInternal.
        return (SmanagergetcountinfoactivityBinding)android.databinding.ViewDataBinding.<SmanagergetcountinfoactivityBinding>inflateInternal(inflater, R.layout.smanagergetcountinfoactivity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SmanagergetcountinfoactivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SmanagergetcountinfoactivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and false, so the root is returned unattached.
        return (SmanagergetcountinfoactivityBinding)android.databinding.ViewDataBinding.<SmanagergetcountinfoactivityBinding>inflateInternal(inflater, R.layout.smanagergetcountinfoactivity, null, false, bindingComponent);
    }
    public static SmanagergetcountinfoactivityBinding bind(@NonNull View view) {
        // Uses the default component; the view must be the root of this layout for the cast to
        // hold.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SmanagergetcountinfoactivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from smanagergetcountinfoactivity.
        return (SmanagergetcountinfoactivityBinding)bind(bindingComponent, view, R.layout.smanagergetcountinfoactivity);
    }
}
