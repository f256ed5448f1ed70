/*
 * Gives typed, final access to the sixteen views of edityi_infofragment, plus static ways to
 * obtain them: inflate the layout fresh, with or without a parent, or bind a view tree already
 * inflated from it. Each shorter overload fills in the default component and forwards to a longer
 * one, and only the deprecated overloads call into the library with the layout id. The fields are
 * assigned once in the constructor, after the parent constructor runs, and cannot change
 * afterwards.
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
 * Typed holder for edityi_infofragment: the brand and the inputs of the second party's details,
 * and the previous and next buttons. The layout declares no variables.
 */
public abstract class EdityiInfofragmentBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.EditText address;
    @NonNull
    public final android.widget.EditText bankName;
    @NonNull
    public final android.widget.EditText bankNum;
    @NonNull
    public final android.widget.EditText bankUser;
    /**
     * A TextView, not an EditText, so the brand is shown here but cannot be typed into.
     */
    @NonNull
    public final android.widget.TextView brandName;
    @NonNull
    public final android.widget.EditText duijieEm;
    @NonNull
    public final android.widget.EditText duijieMobile;
    @NonNull
    public final android.widget.EditText duijieName;
    /**
     * Also a TextView, so it is read-only among the inputs.
     */
    @NonNull
    public final android.widget.TextView editTips;
    @NonNull
    public final android.widget.EditText linkman;
    @NonNull
    public final android.widget.EditText linkMoblie;
    @NonNull
    public final android.widget.TextView next;
    @NonNull
    public final android.widget.EditText signedMobile;
    @NonNull
    public final android.widget.EditText signedName;
    @NonNull
    public final android.widget.EditText signedNum;
    @NonNull
    public final android.widget.TextView upstep;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected EdityiInfofragmentBinding(Object bindingComponent, View root, int localFieldCount, android.widget.EditText address, android.widget.EditText bankName, android.widget.EditText bankNum, android.widget.EditText bankUser, android.widget.TextView brandName, android.widget.EditText duijieEm, android.widget.EditText duijieMobile, android.widget.EditText duijieName, android.widget.TextView editTips, android.widget.EditText linkman, android.widget.EditText linkMoblie, android.widget.TextView next, android.widget.EditText signedMobile, android.widget.EditText signedName, android.widget.EditText signedNum, android.widget.TextView upstep) {
        // The count passed on is the number of observable fields the subclass tracks; the
        // implementation passes 0.
        super(bindingComponent, root, localFieldCount);
        this.address = address;
        this.bankName = bankName;
        this.bankNum = bankNum;
        this.bankUser = bankUser;
        this.brandName = brandName;
        this.duijieEm = duijieEm;
        this.duijieMobile = duijieMobile;
        this.duijieName = duijieName;
        this.editTips = editTips;
        this.linkman = linkman;
        this.linkMoblie = linkMoblie;
        this.next = next;
        this.signedMobile = signedMobile;
        this.signedName = signedName;
        this.signedNum = signedNum;
        this.upstep = upstep;
    }

    @NonNull
    public static EdityiInfofragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static EdityiInfofragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When root is given, its LayoutParams are generated for the new root view even if
        // attachToRoot is false, so sizes from the XML take effect.
        return (EdityiInfofragmentBinding)android.databinding.ViewDataBinding.<EdityiInfofragmentBinding>inflateInternal(inflater, R.layout.edityi_infofragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static EdityiInfofragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static EdityiInfofragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is passed, so the root's layout attributes are not applied; the caller
        // supplies params when adding binding.getRoot().
        return (EdityiInfofragmentBinding)android.databinding.ViewDataBinding.<EdityiInfofragmentBinding>inflateInternal(inflater, R.layout.edityi_infofragment, null, false, bindingComponent);
    }
    public static EdityiInfofragmentBinding bind(@NonNull View view) {
        // Binds with the default component; the views are found by walking the given tree, not by
        // inflating again.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static EdityiInfofragmentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from edityi_infofragment.
        return (EdityiInfofragmentBinding)bind(bindingComponent, view, R.layout.edityi_infofragment);
    }
}
