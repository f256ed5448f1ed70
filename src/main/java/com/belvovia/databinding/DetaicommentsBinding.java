/*
 * Declares typed access to the detaicomments layout's back icon, title text and list, plus static
 * factories that inflate the layout or bind an existing view. The four-argument inflate and the
 * two-argument bind do the real work, and the shorter overloads only supply the default component.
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
 * Typed holder for detaicomments: the top bar and the question list. The layout declares no
 * variables.
 */
public abstract class DetaicommentsBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView topViewBack;
    @NonNull
    public final android.widget.TextView topViewText;
    /**
     * Typed as the external list class itself, so its own methods can be called on the field
     * without a cast.
     */
    @NonNull
    public final com.external.maxwin.view.XListView xlistview;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected DetaicommentsBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView topViewBack, android.widget.TextView topViewText, com.external.maxwin.view.XListView xlistview) {
        // Only the field count goes to the parent; the three views are stored here afterwards and
        // stay fixed for the binding's life.
        super(bindingComponent, root, localFieldCount);
        this.topViewBack = topViewBack;
        this.topViewText = topViewText;
        this.xlistview = xlistview;
    }

    @NonNull
    public static DetaicommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DetaicommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates detaicomments and returns the binding made for it. With attachToRoot true, the
        // tree is also added to root, but the returned binding is still the one for this layout,
        // not for root.
        return (DetaicommentsBinding)android.databinding.ViewDataBinding.<DetaicommentsBinding>inflateInternal(inflater, R.layout.detaicomments, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DetaicommentsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DetaicommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates without a parent and without attaching; the caller must add binding.getRoot()
        // to a view tree itself.
        return (DetaicommentsBinding)android.databinding.ViewDataBinding.<DetaicommentsBinding>inflateInternal(inflater, R.layout.detaicomments, null, false, bindingComponent);
    }
    public static DetaicommentsBinding bind(@NonNull View view) {
        // Plain variant for callers with no custom component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DetaicommentsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from detaicomments.
        return (DetaicommentsBinding)bind(bindingComponent, view, R.layout.detaicomments);
    }
}
