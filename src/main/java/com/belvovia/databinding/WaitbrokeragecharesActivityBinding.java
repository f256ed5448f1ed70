/*
 * Exposes five views of waitbrokeragechares_activity as final public fields set once by the
 * protected constructor: the back image, three text views named select, total and totalcount, and
 * an XListView. Static inflate overloads build a view tree from
 * R.layout.waitbrokeragechares_activity, and bind overloads attach to a tree already built. The
 * short forms add DataBindingUtil's default component and forward, and each result is cast to this
 * type. Fields and constructor arguments are in alphabetical order, not in the order of the
 * subclass's slots.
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
 * Typed holder for waitbrokeragechares_activity: the back button, the total amount, the total
 * line, the filter button and the list. The layout declares no variables.
 */
public abstract class WaitbrokeragecharesActivityBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imgBack;
    @NonNull
    public final android.widget.TextView select;
    /**
     * Distinct from totalcount below; the subclass takes total from slot 3 and totalcount from
     * slot 2.
     */
    @NonNull
    public final android.widget.TextView total;
    @NonNull
    public final android.widget.TextView totalcount;
    @NonNull
    public final com.external.maxwin.view.XListView xlistview;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected WaitbrokeragecharesActivityBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView imgBack, android.widget.TextView select, android.widget.TextView total, android.widget.TextView totalcount, com.external.maxwin.view.XListView xlistview) {
        // The base constructor runs before any field here is assigned.
        super(bindingComponent, root, localFieldCount);
        this.imgBack = imgBack;
        this.select = select;
        this.total = total;
        this.totalcount = totalcount;
        this.xlistview = xlistview;
    }

    @NonNull
    public static WaitbrokeragecharesActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WaitbrokeragecharesActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // root and attachToRoot pass through; with attachToRoot false the root only takes root's
        // layout params.
        return (WaitbrokeragecharesActivityBinding)android.databinding.ViewDataBinding.<WaitbrokeragecharesActivityBinding>inflateInternal(inflater, R.layout.waitbrokeragechares_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WaitbrokeragecharesActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WaitbrokeragecharesActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Null parent and false: the root comes back detached.
        return (WaitbrokeragecharesActivityBinding)android.databinding.ViewDataBinding.<WaitbrokeragecharesActivityBinding>inflateInternal(inflater, R.layout.waitbrokeragechares_activity, null, false, bindingComponent);
    }
    public static WaitbrokeragecharesActivityBinding bind(@NonNull View view) {
        // Relies on view being the root of this layout for the cast to hold.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static WaitbrokeragecharesActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from waitbrokeragechares_activity.
        return (WaitbrokeragecharesActivityBinding)bind(bindingComponent, view, R.layout.waitbrokeragechares_activity);
    }
}
