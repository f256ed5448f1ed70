/*
 * Holds final, typed references to the three views of overbrokeragechargesfragment and gives
 * static calls to produce them. inflateInternal inflates by layout id and bind wraps an existing
 * tree. Either way, the result is cast to this type after the concrete subclass has stored the
 * views through the protected constructor. Calls without a component use
 * DataBindingUtil.getDefaultComponent().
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
 * Typed holder for overbrokeragechargesfragment: the total line, the filter button and the settled
 * list. The layout declares no variables.
 */
public abstract class OverbrokeragechargesfragmentBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView select;
    @NonNull
    public final android.widget.TextView total;
    /**
     * Typed as XListView rather than a platform list, so callers reach its own methods without a
     * cast.
     */
    @NonNull
    public final com.external.maxwin.view.XListView xlistview;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected OverbrokeragechargesfragmentBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView select, android.widget.TextView total, com.external.maxwin.view.XListView xlistview) {
        // Hands the base class its observable-field count before the views are stored.
        super(bindingComponent, root, localFieldCount);
        this.select = select;
        this.total = total;
        this.xlistview = xlistview;
    }

    /**
     * With attachToRoot true the tree joins root. With a root but the flag false, root only
     * supplies layout params, which suits a fragment returning its view.
     */
    @NonNull
    public static OverbrokeragechargesfragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OverbrokeragechargesfragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds while the layout id maps to a subclass of this type.
        return (OverbrokeragechargesfragmentBinding)android.databinding.ViewDataBinding.<OverbrokeragechargesfragmentBinding>inflateInternal(inflater, R.layout.overbrokeragechargesfragment, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and does not attach, leaving placement to the caller.
     */
    @NonNull
    public static OverbrokeragechargesfragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OverbrokeragechargesfragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (OverbrokeragechargesfragmentBinding)android.databinding.ViewDataBinding.<OverbrokeragechargesfragmentBinding>inflateInternal(inflater, R.layout.overbrokeragechargesfragment, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from this layout instead of inflating a new tree.
     */
    public static OverbrokeragechargesfragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static OverbrokeragechargesfragmentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from overbrokeragechargesfragment.
        return (OverbrokeragechargesfragmentBinding)bind(bindingComponent, view, R.layout.overbrokeragechargesfragment);
    }
}
