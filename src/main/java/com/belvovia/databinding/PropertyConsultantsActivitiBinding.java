/*
 * Gives typed entry points for the property_consultants_activiti layout. Each inflate and bind
 * overload either fills in DataBindingUtil's default component or forwards the caller's. All of
 * them end in a ViewDataBinding call tied to R.layout.property_consultants_activiti, and the
 * result is cast to this abstract type. The concrete instance behind that type holds the root and
 * the dirty-flag state.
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
 * Holder for property_consultants_activiti. Its screen reads no view through the binding, so only the root is kept, and
 * the layout declares no variables.
 */
public abstract class PropertyConsultantsActivitiBinding extends android.databinding.ViewDataBinding {
    /**
     * localFieldCount is the number of observable slots the base class keeps for this binding; the
     * subclass passes 0.
     */
    protected PropertyConsultantsActivitiBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static PropertyConsultantsActivitiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PropertyConsultantsActivitiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, the new root only takes its layout params from root and the
        // caller adds it; with true it is added to root at once.
        return (PropertyConsultantsActivitiBinding)android.databinding.ViewDataBinding.<PropertyConsultantsActivitiBinding>inflateInternal(inflater, R.layout.property_consultants_activiti, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PropertyConsultantsActivitiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PropertyConsultantsActivitiBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the root gets no layout params from a container until the caller
        // attaches it.
        return (PropertyConsultantsActivitiBinding)android.databinding.ViewDataBinding.<PropertyConsultantsActivitiBinding>inflateInternal(inflater, R.layout.property_consultants_activiti, null, false, bindingComponent);
    }
    public static PropertyConsultantsActivitiBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PropertyConsultantsActivitiBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from property_consultants_activiti.
        return (PropertyConsultantsActivitiBinding)bind(bindingComponent, view, R.layout.property_consultants_activiti);
    }
}
