/*
 * Holds typed references to the views of company_info_activity and offers the static inflate and
 * bind entry points that create them. Every inflate overload reaches
 * ViewDataBinding.inflateInternal with R.layout.company_info_activity. Every bind overload asks
 * the library to bind an existing view against that same layout, so a caller receives whichever
 * concrete subclass the library's mapper produces for it. The constructor forwards the component,
 * root and localFieldCount to the base class and stores the 21 views it receives, which the
 * subclass resolves from the inflated tree.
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
 * Typed holder for company_info_activity: the top bar, the company rows, the check state, the
 * contract rows and the manager rows. The layout declares no variables.
 */
public abstract class CompanyInfoActivityBinding extends android.databinding.ViewDataBinding {
    /**
     * Of the 21 fields, five are LinearLayout containers, thirteen are TextViews, topViewBack is
     * an ImageView, and view1 and view2 are plain Views.
     */
    @NonNull
    public final android.widget.LinearLayout adminview;
    @NonNull
    public final android.widget.TextView changemanager;
    @NonNull
    public final android.widget.TextView checkno;
    @NonNull
    public final android.widget.TextView checkyes;
    @NonNull
    public final android.widget.LinearLayout checkyesinfo;
    @NonNull
    public final android.widget.TextView companyname;
    @NonNull
    public final android.widget.LinearLayout companystatus;
    @NonNull
    public final android.widget.TextView companytype;
    @NonNull
    public final android.widget.TextView getContent;
    @NonNull
    public final android.widget.TextView getContentdetail;
    @NonNull
    public final android.widget.LinearLayout layout1;
    @NonNull
    public final android.widget.LinearLayout layout2;
    @NonNull
    public final android.widget.TextView managername;
    @NonNull
    public final android.widget.TextView managerphone;
    @NonNull
    public final android.widget.TextView nomsg;
    @NonNull
    public final android.widget.TextView pkbxy;
    @NonNull
    public final android.widget.TextView tips;
    @NonNull
    public final android.widget.ImageView topViewBack;
    @NonNull
    public final android.widget.TextView topViewText;
    /**
     * Declared as plain View, so only View methods such as setVisibility are available on it
     * without a cast.
     */
    @NonNull
    public final android.view.View view1;
    @NonNull
    public final android.view.View view2;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected CompanyInfoActivityBinding(Object bindingComponent, View root, int localFieldCount, android.widget.LinearLayout adminview, android.widget.TextView changemanager, android.widget.TextView checkno, android.widget.TextView checkyes, android.widget.LinearLayout checkyesinfo, android.widget.TextView companyname, android.widget.LinearLayout companystatus, android.widget.TextView companytype, android.widget.TextView getContent, android.widget.TextView getContentdetail, android.widget.LinearLayout layout1, android.widget.LinearLayout layout2, android.widget.TextView managername, android.widget.TextView managerphone, android.widget.TextView nomsg, android.widget.TextView pkbxy, android.widget.TextView tips, android.widget.ImageView topViewBack, android.widget.TextView topViewText, android.view.View view1, android.view.View view2) {
        // The parameter list is alphabetical by field name. Since most parameters share a type,
        // swapping two TextView arguments would still compile and silently attach the wrong view.
        super(bindingComponent, root, localFieldCount);
        this.adminview = adminview;
        this.changemanager = changemanager;
        this.checkno = checkno;
        this.checkyes = checkyes;
        this.checkyesinfo = checkyesinfo;
        this.companyname = companyname;
        this.companystatus = companystatus;
        this.companytype = companytype;
        this.getContent = getContent;
        this.getContentdetail = getContentdetail;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.managername = managername;
        this.managerphone = managerphone;
        this.nomsg = nomsg;
        this.pkbxy = pkbxy;
        this.tips = tips;
        this.topViewBack = topViewBack;
        this.topViewText = topViewText;
        this.view1 = view1;
        this.view2 = view2;
    }

    @NonNull
    public static CompanyInfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, so callers can avoid the deprecated
        // overload that takes a component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CompanyInfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Passes root and attachToRoot through to the inflater, so root provides layout parameters
        // even when the view is not attached to it.
        return (CompanyInfoActivityBinding)android.databinding.ViewDataBinding.<CompanyInfoActivityBinding>inflateInternal(inflater, R.layout.company_info_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CompanyInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CompanyInfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent means no layout parameters come from a parent; the returned root stays
        // detached until the caller adds it.
        return (CompanyInfoActivityBinding)android.databinding.ViewDataBinding.<CompanyInfoActivityBinding>inflateInternal(inflater, R.layout.company_info_activity, null, false, bindingComponent);
    }
    /**
     * Binds an already inflated view, for example one placed by setContentView, instead of
     * inflating a new tree.
     */
    public static CompanyInfoActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CompanyInfoActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from company_info_activity.
        return (CompanyInfoActivityBinding)bind(bindingComponent, view, R.layout.company_info_activity);
    }
}
