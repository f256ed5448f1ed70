/*
 * Holds typed references to the eleven TextViews with ids in jcompanyinfofragment and supplies the
 * static ways to inflate or attach such a holder. The inflate and bind overloads without a
 * component insert DataBindingUtil.getDefaultComponent() and forward to the overloads that take
 * one. Those call inflateInternal, or the base bind, with R.layout.jcompanyinfofragment. A
 * subclass passes every view in through the protected constructor. Each field is final and set
 * there once, in alphabetical order of the names, which is not the order of the views in the
 * layout.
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
 * Typed holder for jcompanyinfofragment: the contract rows and the first party's details, and the
 * next button. The layout declares no variables.
 */
public abstract class JcompanyinfofragmentBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView companyName;
    @NonNull
    public final android.widget.TextView contentyear;
    @NonNull
    public final android.widget.TextView jaddress;
    @NonNull
    public final android.widget.TextView jduijieemail;
    @NonNull
    public final android.widget.TextView jduijiename;
    @NonNull
    public final android.widget.TextView jduijietel;
    @NonNull
    public final android.widget.TextView jlianxiname;
    @NonNull
    public final android.widget.TextView jlianxitel;
    @NonNull
    public final android.widget.TextView jname;
    /**
     * A TextView, not a Button; any click handling for it is attached by the code that uses this
     * binding.
     */
    @NonNull
    public final android.widget.TextView next;
    @NonNull
    public final android.widget.TextView nomsg;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected JcompanyinfofragmentBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView companyName, android.widget.TextView contentyear, android.widget.TextView jaddress, android.widget.TextView jduijieemail, android.widget.TextView jduijiename, android.widget.TextView jduijietel, android.widget.TextView jlianxiname, android.widget.TextView jlianxitel, android.widget.TextView jname, android.widget.TextView next, android.widget.TextView nomsg) {
        // The count of observable fields, which the subclass gives as 0.
        super(bindingComponent, root, localFieldCount);
        this.companyName = companyName;
        this.contentyear = contentyear;
        this.jaddress = jaddress;
        this.jduijieemail = jduijieemail;
        this.jduijiename = jduijiename;
        this.jduijietel = jduijietel;
        this.jlianxiname = jlianxiname;
        this.jlianxitel = jlianxitel;
        this.jname = jname;
        this.next = next;
        this.nomsg = nomsg;
    }

    /**
     * Default component; when attachToRoot is false, root only provides layout parameters for the
     * inflated view.
     */
    @NonNull
    public static JcompanyinfofragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static JcompanyinfofragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id tells the library which binding class to instantiate; the cast narrows the
        // generic return.
        return (JcompanyinfofragmentBinding)android.databinding.ViewDataBinding.<JcompanyinfofragmentBinding>inflateInternal(inflater, R.layout.jcompanyinfofragment, root, attachToRoot, bindingComponent);
    }
    /**
     * No parent: null and false go to the overload below, so the new view stays unattached.
     */
    @NonNull
    public static JcompanyinfofragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static JcompanyinfofragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (JcompanyinfofragmentBinding)android.databinding.ViewDataBinding.<JcompanyinfofragmentBinding>inflateInternal(inflater, R.layout.jcompanyinfofragment, null, false, bindingComponent);
    }
    /**
     * Attaches a binding to a view tree already inflated, using the default component.
     */
    public static JcompanyinfofragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static JcompanyinfofragmentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from jcompanyinfofragment.
        return (JcompanyinfofragmentBinding)bind(bindingComponent, view, R.layout.jcompanyinfofragment);
    }
}
