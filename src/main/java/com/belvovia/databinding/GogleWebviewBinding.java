/*
 * Declares the gogle_webview binding: three public final fields for the back icon, the title text
 * and the document container, plus static factories that inflate the layout or bind an existing
 * tree and return the typed binding. The default-component overloads forward to the deprecated
 * ones, which alone name R.layout.gogle_webview.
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
 * Typed holder for gogle_webview: the top bar and the document area. The layout declares no
 * variables.
 */
public abstract class GogleWebviewBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout tbsView;
    @NonNull
    public final android.widget.ImageView topViewBack;
    @NonNull
    public final android.widget.TextView topViewText;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected GogleWebviewBinding(Object bindingComponent, View root, int localFieldCount, android.widget.RelativeLayout tbsView, android.widget.ImageView topViewBack, android.widget.TextView topViewText) {
        // The parent is built first with the field count; the view fields follow and are fixed
        // from then on.
        super(bindingComponent, root, localFieldCount);
        this.tbsView = tbsView;
        this.topViewBack = topViewBack;
        this.topViewText = topViewText;
    }

    @NonNull
    public static GogleWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static GogleWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Returns the binding for the new gogle_webview tree; attachToRoot only decides whether
        // that tree also goes into root.
        return (GogleWebviewBinding)android.databinding.ViewDataBinding.<GogleWebviewBinding>inflateInternal(inflater, R.layout.gogle_webview, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static GogleWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static GogleWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Detached inflation: the caller adds binding.getRoot() to a parent when ready.
        return (GogleWebviewBinding)android.databinding.ViewDataBinding.<GogleWebviewBinding>inflateInternal(inflater, R.layout.gogle_webview, null, false, bindingComponent);
    }
    public static GogleWebviewBinding bind(@NonNull View view) {
        // Same as the two-argument form with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static GogleWebviewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from gogle_webview.
        return (GogleWebviewBinding)bind(bindingComponent, view, R.layout.gogle_webview);
    }
}
