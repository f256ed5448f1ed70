/*
 * Gives the detail screen typed access to twenty-three views of
 * paybrokeragechargesdetail_activity, plus static factories that create the holder. Callers either
 * inflate the layout by id through the data binding library or bind a view tree already inflated
 * from it. Either way, the library builds the concrete subclass, which takes each view from its
 * mapped slot and passes it to the constructor here in field order. The fields are final and set
 * once. The layout has no variables, so filling the text views, table container and grid is left
 * to the code holding the binding.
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
 * Typed holder for paybrokeragechargesdetail_activity: the back button and the scrolling detail:
 * amounts, the deal's rows, the table and the picture grid. The layout declares no variables.
 */
public abstract class PaybrokeragechargesdetailActivityBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView apartment;
    @NonNull
    public final android.widget.TextView area;
    @NonNull
    public final android.widget.TextView brand;
    @NonNull
    public final android.widget.TextView customerName;
    @NonNull
    public final android.widget.TextView customerRealName;
    @NonNull
    public final android.widget.TextView daijieCommission;
    @NonNull
    public final android.widget.TextView daikansn;
    @NonNull
    public final android.widget.TextView daikanzhuan;
    @NonNull
    public final android.widget.TextView dealTime;
    /**
     * Typed as LinearLayout rather than TextView, so callers can add child views to it or remove
     * them.
     */
    @NonNull
    public final android.widget.LinearLayout excleLayout;
    /**
     * Typed as the app's own MyGridView, so the layout must declare that class at this id or the
     * subclass's cast fails.
     */
    @NonNull
    public final com.belvovia.view.MyGridView gridView;
    @NonNull
    public final android.widget.ImageView imgBack;
    @NonNull
    public final android.widget.TextView payment;
    /**
     * Starts with a capital letter because it takes the name of the layout id Product, which the
     * subclass maps to slot 7.
     */
    @NonNull
    public final android.widget.TextView Product;
    @NonNull
    public final android.widget.TextView roomNo;
    /**
     * Spelled as the layout id scollview, which the subclass maps to slot 2.
     */
    @NonNull
    public final android.widget.ScrollView scollview;
    @NonNull
    public final android.widget.TextView sn;
    @NonNull
    public final android.widget.TextView totalPrice;
    @NonNull
    public final android.widget.TextView unitPrice;
    @NonNull
    public final android.widget.TextView viewMan;
    @NonNull
    public final android.widget.TextView viewTel;
    @NonNull
    public final android.widget.TextView yijieCommission;
    @NonNull
    public final android.widget.TextView yingjieCommission;

    /**
     * Arguments follow the field order; the subclass passes each view from its slot.
     */
    protected PaybrokeragechargesdetailActivityBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView apartment, android.widget.TextView area, android.widget.TextView brand, android.widget.TextView customerName, android.widget.TextView customerRealName, android.widget.TextView daijieCommission, android.widget.TextView daikansn, android.widget.TextView daikanzhuan, android.widget.TextView dealTime, android.widget.LinearLayout excleLayout, com.belvovia.view.MyGridView gridView, android.widget.ImageView imgBack, android.widget.TextView payment, android.widget.TextView Product, android.widget.TextView roomNo, android.widget.ScrollView scollview, android.widget.TextView sn, android.widget.TextView totalPrice, android.widget.TextView unitPrice, android.widget.TextView viewMan, android.widget.TextView viewTel, android.widget.TextView yijieCommission, android.widget.TextView yingjieCommission) {
        // The fields are set in the same case-insensitive alphabetical order as the parameters,
        // for example payment, then Product, then roomNo. Each value is stored as given with no
        // null check, so the NonNull promise depends on the subclass finding every id in the
        // layout.
        super(bindingComponent, root, localFieldCount);
        this.apartment = apartment;
        this.area = area;
        this.brand = brand;
        this.customerName = customerName;
        this.customerRealName = customerRealName;
        this.daijieCommission = daijieCommission;
        this.daikansn = daikansn;
        this.daikanzhuan = daikanzhuan;
        this.dealTime = dealTime;
        this.excleLayout = excleLayout;
        this.gridView = gridView;
        this.imgBack = imgBack;
        this.payment = payment;
        this.Product = Product;
        this.roomNo = roomNo;
        this.scollview = scollview;
        this.sn = sn;
        this.totalPrice = totalPrice;
        this.unitPrice = unitPrice;
        this.viewMan = viewMan;
        this.viewTel = viewTel;
        this.yijieCommission = yijieCommission;
        this.yingjieCommission = yingjieCommission;
    }

    @NonNull
    public static PaybrokeragechargesdetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills the fourth argument with the default component from DataBindingUtil, which stays
        // null unless the app has set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PaybrokeragechargesdetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true, the inflated tree is added to root. With false, root only
        // supplies layout parameters.
        return (PaybrokeragechargesdetailActivityBinding)android.databinding.ViewDataBinding.<PaybrokeragechargesdetailActivityBinding>inflateInternal(inflater, R.layout.paybrokeragechargesdetail_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PaybrokeragechargesdetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PaybrokeragechargesdetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates detached with no parent, so the root has no container layout parameters until
        // it is placed.
        return (PaybrokeragechargesdetailActivityBinding)android.databinding.ViewDataBinding.<PaybrokeragechargesdetailActivityBinding>inflateInternal(inflater, R.layout.paybrokeragechargesdetail_activity, null, false, bindingComponent);
    }
    public static PaybrokeragechargesdetailActivityBinding bind(@NonNull View view) {
        // Forwards the process-wide default component to the two-argument bind.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PaybrokeragechargesdetailActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from paybrokeragechargesdetail_activity.
        return (PaybrokeragechargesdetailActivityBinding)bind(bindingComponent, view, R.layout.paybrokeragechargesdetail_activity);
    }
}
