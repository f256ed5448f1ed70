/*
 * Gives typed access to the three named views of the waiting-charges list screen: the total text,
 * the select text and the XListView. inflate creates the layout and its binding at once, and bind
 * attaches a binding to a tree already inflated from the same layout. Both go through the data
 * binding library, which builds the generated subclass and passes each view to the protected
 * constructor.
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
 * Typed holder for waitbrokeragechargesfragment: the total line, the filter button and the waiting
 * list. The layout declares no variables.
 */
public abstract class WaitbrokeragechargesfragmentBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView select;
    @NonNull
    public final android.widget.TextView total;
    @NonNull
    public final com.external.maxwin.view.XListView xlistview;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected WaitbrokeragechargesfragmentBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView select, android.widget.TextView total, com.external.maxwin.view.XListView xlistview) {
        // localFieldCount sizes the watched-field table; the subclass passes 0.
        super(bindingComponent, root, localFieldCount);
        this.select = select;
        this.total = total;
        this.xlistview = xlistview;
    }

    /**
     * attachToRoot true adds the new root to the given parent; false lets the parent only supply
     * layout parameters.
     */
    @NonNull
    public static WaitbrokeragechargesfragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static WaitbrokeragechargesfragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (WaitbrokeragechargesfragmentBinding)android.databinding.ViewDataBinding.<WaitbrokeragechargesfragmentBinding>inflateInternal(inflater, R.layout.waitbrokeragechargesfragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WaitbrokeragechargesfragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The component is typed Object here; the non-deprecated overloads pass DataBindingUtil's
     * default.
     */
    @NonNull
    @Deprecated
    public static WaitbrokeragechargesfragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (WaitbrokeragechargesfragmentBinding)android.databinding.ViewDataBinding.<WaitbrokeragechargesfragmentBinding>inflateInternal(inflater, R.layout.waitbrokeragechargesfragment, null, false, bindingComponent);
    }
    /**
     * For example, the content view of an activity that inflated this layout directly.
     */
    public static WaitbrokeragechargesfragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * A view that already carries a binding gets that binding back from DataBindingUtil.
     */
    @Deprecated
    public static WaitbrokeragechargesfragmentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from waitbrokeragechargesfragment.
        return (WaitbrokeragechargesfragmentBinding)bind(bindingComponent, view, R.layout.waitbrokeragechargesfragment);
    }
}
