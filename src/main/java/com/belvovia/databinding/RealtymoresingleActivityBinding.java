/*
 * Exposes the five views of realtymoresingle_activity as final public fields, set once in the
 * protected constructor. Their values come from the views the subclass pulls out of its slot
 * array. Static inflate overloads inflate R.layout.realtymoresingle_activity, and bind overloads
 * wrap a view already inflated from it. The short forms supply DataBindingUtil's default component
 * and defer to the long ones. Callers reach the search box, list and buttons through these fields
 * instead of looking the views up by id.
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
 * Typed holder for realtymoresingle_activity: the back button, the search box, the total line, the
 * list and its button. The layout declares no variables.
 */
public abstract class RealtymoresingleActivityBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView btn;
    /**
     * A list type from the com.external.maxwin.view package, held at its declared type so its own
     * methods are reachable without a cast.
     */
    @NonNull
    public final com.external.maxwin.view.XListView dataList;
    @NonNull
    public final android.widget.ImageView imgBack;
    @NonNull
    public final android.widget.EditText searchInput;
    /**
     * Named after the id R.id.toatl, spelled as in the layout.
     */
    @NonNull
    public final android.widget.TextView toatl;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected RealtymoresingleActivityBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView btn, com.external.maxwin.view.XListView dataList, android.widget.ImageView imgBack, android.widget.EditText searchInput, android.widget.TextView toatl) {
        // The base constructor runs first, so the fields below are still unset while it runs.
        super(bindingComponent, root, localFieldCount);
        this.btn = btn;
        this.dataList = dataList;
        this.imgBack = imgBack;
        this.searchInput = searchInput;
        this.toatl = toatl;
    }

    @NonNull
    public static RealtymoresingleActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RealtymoresingleActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Forwards root and attachToRoot unchanged; whether the result is attached depends only on
        // attachToRoot.
        return (RealtymoresingleActivityBinding)android.databinding.ViewDataBinding.<RealtymoresingleActivityBinding>inflateInternal(inflater, R.layout.realtymoresingle_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RealtymoresingleActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RealtymoresingleActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the caller must attach the root itself.
        return (RealtymoresingleActivityBinding)android.databinding.ViewDataBinding.<RealtymoresingleActivityBinding>inflateInternal(inflater, R.layout.realtymoresingle_activity, null, false, bindingComponent);
    }
    public static RealtymoresingleActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RealtymoresingleActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from realtymoresingle_activity.
        return (RealtymoresingleActivityBinding)bind(bindingComponent, view, R.layout.realtymoresingle_activity);
    }
}
