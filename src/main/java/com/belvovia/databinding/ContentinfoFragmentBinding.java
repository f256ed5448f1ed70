/*
 * Holds the three views of contentinfo_fragment as public final fields, with static factories that
 * either inflate that layout or wrap a view already inflated from it. Every route ends in a
 * library inflate or bind call with R.layout.contentinfo_fragment, and the overloads without a
 * component pass the default one.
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
 * Typed holder for contentinfo_fragment: the document area and the previous and next buttons. The
 * layout declares no variables.
 */
public abstract class ContentinfoFragmentBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView next;
    @NonNull
    public final android.widget.RelativeLayout tbsView;
    @NonNull
    public final android.widget.TextView upstep;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected ContentinfoFragmentBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView next, android.widget.RelativeLayout tbsView, android.widget.TextView upstep) {
        // The parent gets the local field count first; the view fields are assigned only after it
        // returns and are never reassigned.
        super(bindingComponent, root, localFieldCount);
        this.next = next;
        this.tbsView = tbsView;
        this.upstep = upstep;
    }

    @NonNull
    public static ContentinfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so callers without their own get the one set
        // through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ContentinfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When root is non-null, its LayoutParams are generated for the new root view even if
        // attachToRoot is false.
        return (ContentinfoFragmentBinding)android.databinding.ViewDataBinding.<ContentinfoFragmentBinding>inflateInternal(inflater, R.layout.contentinfo_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ContentinfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ContentinfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent, the root's layout attributes from the XML are not turned into
        // LayoutParams; the caller supplies them when adding binding.getRoot().
        return (ContentinfoFragmentBinding)android.databinding.ViewDataBinding.<ContentinfoFragmentBinding>inflateInternal(inflater, R.layout.contentinfo_fragment, null, false, bindingComponent);
    }
    public static ContentinfoFragmentBinding bind(@NonNull View view) {
        // Same as the two-argument form with the default component filled in.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ContentinfoFragmentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from contentinfo_fragment.
        return (ContentinfoFragmentBinding)bind(bindingComponent, view, R.layout.contentinfo_fragment);
    }
}
