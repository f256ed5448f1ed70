/*
 * Copies each view of the add-customer screen's layout into a field of AddCustomerActivity by its
 * resource id, and sets those fields back to null on unbind. The two-argument constructor searches
 * the given root view. The one-argument constructor searches the window's decor view, so it only
 * finds views once the activity has set its content view. Every lookup is required: a missing id
 * or a view of another class makes the constructor fail, and the quoted field name appears in that
 * error. An instance can unbind only once.
 */
package com.belvovia.activity.mycustomer;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.R;

public class AddCustomerActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets it to null so that a second unbind is
     * detected.
     */
    private AddCustomerActivity target;

    /**
     * Uses the whole window as the search root, so the views come from whatever layout the
     * activity has already set.
     */
    public AddCustomerActivity_ViewBinding(AddCustomerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The target is stored before any lookup, so unbind clears this same activity later.
     */
    public AddCustomerActivity_ViewBinding(AddCustomerActivity target, View source) {
        this.target = target;

        // Each lookup searches source for the id and casts the view to the given class; the quoted
        // text only labels the field in the failure message when the view is absent or of another
        // type.
        target.topViewBack = Utils.findRequiredViewAsType(source, R.id.top_view_back, "field 'topViewBack'", ImageView.class);
        target.topViewText = Utils.findRequiredViewAsType(source, R.id.top_view_text, "field 'topViewText'", TextView.class);
        target.topViewAddCustomer = Utils.findRequiredViewAsType(source, R.id.top_view_add_customer, "field 'topViewAddCustomer'", ImageView.class);
        target.topViewDmap = Utils.findRequiredViewAsType(source, R.id.top_view_dmap, "field 'topViewDmap'", ImageView.class);
        target.topRightCustomerFinishText = Utils.findRequiredViewAsType(source, R.id.top_right_customer_finish_text, "field 'topRightCustomerFinishText'", TextView.class);
        target.topViewAddCustomerFinishButton = Utils.findRequiredViewAsType(source, R.id.top_view_add_customer_finish_button, "field 'topViewAddCustomerFinishButton'", LinearLayout.class);
        target.topRightCustomerEditText = Utils.findRequiredViewAsType(source, R.id.top_right_customer_edit_text, "field 'topRightCustomerEditText'", TextView.class);
        target.topViewCustomerEditButton = Utils.findRequiredViewAsType(source, R.id.top_view_customer_edit_button, "field 'topViewCustomerEditButton'", LinearLayout.class);
        target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
        target.topRightButton = Utils.findRequiredViewAsType(source, R.id.top_right_button, "field 'topRightButton'", LinearLayout.class);
        target.topRightText1 = Utils.findRequiredViewAsType(source, R.id.top_right_text1, "field 'topRightText1'", TextView.class);
        target.headUnreadNum = Utils.findRequiredViewAsType(source, R.id.head_unread_num, "field 'headUnreadNum'", TextView.class);
        target.layoutBackout = Utils.findRequiredViewAsType(source, R.id.layout_backout, "field 'layoutBackout'", FrameLayout.class);
        target.idTopLinearlayout = Utils.findRequiredViewAsType(source, R.id.id_top_linearlayout, "field 'idTopLinearlayout'", LinearLayout.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
        target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
        target.nan = Utils.findRequiredViewAsType(source, R.id.nan, "field 'nan'", RadioButton.class);
        target.nv = Utils.findRequiredViewAsType(source, R.id.nv, "field 'nv'", RadioButton.class);
        target.raSex = Utils.findRequiredViewAsType(source, R.id.ra_sex, "field 'raSex'", RadioGroup.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
        target.richeng = Utils.findRequiredViewAsType(source, R.id.richeng, "field 'richeng'", TextView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
        target.tixingTime = Utils.findRequiredViewAsType(source, R.id.tixing_time, "field 'tixingTime'", TextView.class);
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
        // FlowLayout is not imported, so it resolves from this class's own package; the view with
        // this id must be of that class or the cast check fails.
        target.flGoufangyixiang = Utils.findRequiredViewAsType(source, R.id.fl_goufangyixiang, "field 'flGoufangyixiang'", FlowLayout.class);
        target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
        target.flGoufangyusuan = Utils.findRequiredViewAsType(source, R.id.fl_goufangyusuan, "field 'flGoufangyusuan'", FlowLayout.class);
        target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", TextView.class);
        target.beizhu = Utils.findRequiredViewAsType(source, R.id.beizhu, "field 'beizhu'", EditText.class);
        target.yixiang = Utils.findRequiredViewAsType(source, R.id.yixiang, "field 'yixiang'", TextView.class);
        target.yusuan = Utils.findRequiredViewAsType(source, R.id.yusuan, "field 'yusuan'", TextView.class);
    }

    /**
     * Drops the activity's references to its views so they can be freed once the screen is gone.
     */
    @Override
    public void unbind() {
        // Reads the target into a local first, so the field can be cleared before the views are
        // nulled.
        AddCustomerActivity target = this.target;
        // A second call finds the target already null and throws instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fields in the order they were bound; every field set by the constructor is
        // cleared here.
        target.topViewBack = null;
        target.topViewText = null;
        target.topViewAddCustomer = null;
        target.topViewDmap = null;
        target.topRightCustomerFinishText = null;
        target.topViewAddCustomerFinishButton = null;
        target.topRightCustomerEditText = null;
        target.topViewCustomerEditButton = null;
        target.topRightText = null;
        target.topRightButton = null;
        target.topRightText1 = null;
        target.headUnreadNum = null;
        target.layoutBackout = null;
        target.idTopLinearlayout = null;
        target.name = null;
        target.editName = null;
        target.phone = null;
        target.editPhone = null;
        target.sex = null;
        target.nan = null;
        target.nv = null;
        target.raSex = null;
        target.tv1 = null;
        target.richeng = null;
        target.tv2 = null;
        target.tixingTime = null;
        target.tv3 = null;
        target.flGoufangyixiang = null;
        target.tv4 = null;
        target.flGoufangyusuan = null;
        target.add = null;
        target.beizhu = null;
        target.yixiang = null;
        target.yusuan = null;
    }
}
