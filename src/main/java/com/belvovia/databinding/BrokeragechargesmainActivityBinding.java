/*
 * Exposes the eighteen views of brokeragechargesmain_activity as public final fields and gives
 * static inflate and bind entry points that return this type. The subclass chooses which view
 * fills each field and passes them to the protected constructor, which just stores them after the
 * base class is set up. Overloads without a component use the library's default one and defer to
 * the deprecated overloads. Those pass R.layout.brokeragechargesmain_activity to the base class
 * and cast the result.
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
 * Typed holder for brokeragechargesmain_activity: the back button, the account entry, the totals,
 * the three tabs and the scrolling container. The layout declares no variables.
 */
public abstract class BrokeragechargesmainActivityBinding extends android.databinding.ViewDataBinding {
    /**
     * Fields are kept in alphabetical order, which is also the constructor's parameter order; the
     * subclass must pass views in this order, not by slot.
     */
    @NonNull
    public final android.widget.ImageView allbroimg;
    @NonNull
    public final android.widget.TextView allbrotxt;
    @NonNull
    public final android.widget.TextView allpronum;
    @NonNull
    public final android.widget.LinearLayout daijie;
    @NonNull
    public final android.widget.TextView daijie1;
    @NonNull
    public final android.widget.ImageView imgBack;
    /**
     * mainview has the app's own HeaderViewPager type, so a layout change that swaps the view
     * class makes the subclass's cast fail at runtime.
     */
    @NonNull
    public final com.belvovia.view.HeaderViewPager mainview;
    @NonNull
    public final android.widget.ImageView overbroimg;
    @NonNull
    public final android.widget.TextView overbrotxt;
    @NonNull
    public final android.widget.LinearLayout view1;
    @NonNull
    public final android.widget.LinearLayout view2;
    @NonNull
    public final android.widget.LinearLayout view3;
    @NonNull
    public final android.widget.ImageView waitbroimg;
    @NonNull
    public final android.widget.TextView waitbrotxt;
    @NonNull
    public final android.widget.LinearLayout yijie;
    @NonNull
    public final android.widget.TextView yijie1;
    @NonNull
    public final android.widget.TextView zhanghu;
    @NonNull
    public final android.widget.TextView zong;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected BrokeragechargesmainActivityBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView allbroimg, android.widget.TextView allbrotxt, android.widget.TextView allpronum, android.widget.LinearLayout daijie, android.widget.TextView daijie1, android.widget.ImageView imgBack, com.belvovia.view.HeaderViewPager mainview, android.widget.ImageView overbroimg, android.widget.TextView overbrotxt, android.widget.LinearLayout view1, android.widget.LinearLayout view2, android.widget.LinearLayout view3, android.widget.ImageView waitbroimg, android.widget.TextView waitbrotxt, android.widget.LinearLayout yijie, android.widget.TextView yijie1, android.widget.TextView zhanghu, android.widget.TextView zong) {
        // The base class is set up first with localFieldCount; the eighteen assignments follow in
        // the same order as the parameters.
        super(bindingComponent, root, localFieldCount);
        this.allbroimg = allbroimg;
        this.allbrotxt = allbrotxt;
        this.allpronum = allpronum;
        this.daijie = daijie;
        this.daijie1 = daijie1;
        this.imgBack = imgBack;
        this.mainview = mainview;
        this.overbroimg = overbroimg;
        this.overbrotxt = overbrotxt;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.waitbroimg = waitbroimg;
        this.waitbrotxt = waitbrotxt;
        this.yijie = yijie;
        this.yijie1 = yijie1;
        this.zhanghu = zhanghu;
        this.zong = zong;
    }

    @NonNull
    public static BrokeragechargesmainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Equivalent to calling the four-argument overload with DataBindingUtil's default
        // component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BrokeragechargesmainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true the inflated tree is added to root; with false, root only
        // supplies layout parameters.
        return (BrokeragechargesmainActivityBinding)android.databinding.ViewDataBinding.<BrokeragechargesmainActivityBinding>inflateInternal(inflater, R.layout.brokeragechargesmain_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BrokeragechargesmainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BrokeragechargesmainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent at all: the view comes back detached and without parent layout parameters.
        return (BrokeragechargesmainActivityBinding)android.databinding.ViewDataBinding.<BrokeragechargesmainActivityBinding>inflateInternal(inflater, R.layout.brokeragechargesmain_activity, null, false, bindingComponent);
    }
    public static BrokeragechargesmainActivityBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout, again with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static BrokeragechargesmainActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from brokeragechargesmain_activity.
        return (BrokeragechargesmainActivityBinding)bind(bindingComponent, view, R.layout.brokeragechargesmain_activity);
    }
}
