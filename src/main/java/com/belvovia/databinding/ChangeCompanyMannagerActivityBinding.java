/*
 * Exposes the seven views of change_company_mannager_activity, three EditTexts among them, as
 * public final fields, and supplies static inflate and bind entry points that return this type.
 * The subclass picks which view fills each field and passes them to the protected constructor,
 * which stores them once the base class is set up. Overloads without a component forward
 * DataBindingUtil's default component to the deprecated ones. Those pass
 * R.layout.change_company_mannager_activity to the base class and cast the result.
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
 * Typed holder for change_company_mannager_activity: the top bar, the name, phone and code inputs,
 * the code button and the submit button. The layout declares no variables.
 */
public abstract class ChangeCompanyMannagerActivityBinding extends android.databinding.ViewDataBinding {
    /**
     * Fields are in alphabetical order, which is also the constructor's parameter order the
     * subclass must follow.
     */
    @NonNull
    public final android.widget.TextView commit;
    @NonNull
    public final android.widget.TextView getcode;
    /**
     * msgcode, name and phone are EditText fields, so screen code reads their text directly from
     * these fields.
     */
    @NonNull
    public final android.widget.EditText msgcode;
    @NonNull
    public final android.widget.EditText name;
    @NonNull
    public final android.widget.EditText phone;
    @NonNull
    public final android.widget.ImageView topViewBack;
    @NonNull
    public final android.widget.TextView topViewText;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected ChangeCompanyMannagerActivityBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView commit, android.widget.TextView getcode, android.widget.EditText msgcode, android.widget.EditText name, android.widget.EditText phone, android.widget.ImageView topViewBack, android.widget.TextView topViewText) {
        // The base class is set up first, then the seven assignments; the fields stay unset until
        // the base constructor returns.
        super(bindingComponent, root, localFieldCount);
        this.commit = commit;
        this.getcode = getcode;
        this.msgcode = msgcode;
        this.name = name;
        this.phone = phone;
        this.topViewBack = topViewBack;
        this.topViewText = topViewText;
    }

    @NonNull
    public static ChangeCompanyMannagerActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ChangeCompanyMannagerActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the view is added under root; with false, root is used only for
        // layout parameters.
        return (ChangeCompanyMannagerActivityBinding)android.databinding.ViewDataBinding.<ChangeCompanyMannagerActivityBinding>inflateInternal(inflater, R.layout.change_company_mannager_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ChangeCompanyMannagerActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ChangeCompanyMannagerActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Null parent, not attached: the view gets no parent layout parameters.
        return (ChangeCompanyMannagerActivityBinding)android.databinding.ViewDataBinding.<ChangeCompanyMannagerActivityBinding>inflateInternal(inflater, R.layout.change_company_mannager_activity, null, false, bindingComponent);
    }
    public static ChangeCompanyMannagerActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ChangeCompanyMannagerActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from change_company_mannager_activity.
        return (ChangeCompanyMannagerActivityBinding)bind(bindingComponent, view, R.layout.change_company_mannager_activity);
    }
}
