/*
 * Connects each @BindView field of CustomerDaiBanDetailsActivity to its view, and clears those
 * fields again through the Unbinder that ButterKnife.bind returns. The constructor looks up every
 * view by id inside a source view. unbind sets the same fields back to null, so the views can be
 * released once the activity ends. The fields set here must match the activity's @BindView
 * annotations and the ids in its layout. A missing or wrongly typed view fails at lookup time
 * rather than later.
 */
package com.belvovia.activity.mycustomer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.R;
import com.belvovia.view.ImageViewPlus;

public class CustomerDaiBanDetailsActivity_ViewBinding implements Unbinder {
  private CustomerDaiBanDetailsActivity target;

  public CustomerDaiBanDetailsActivity_ViewBinding(CustomerDaiBanDetailsActivity target) {
    // With no source view given, views are searched from the window's decor view. That view holds
    // the content set by setContentView, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public CustomerDaiBanDetailsActivity_ViewBinding(CustomerDaiBanDetailsActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has a different type.
    target.topViewText = Utils.findRequiredViewAsType(source, R.id.top_view_text, "field 'topViewText'", TextView.class);
    target.idIcon = Utils.findRequiredViewAsType(source, R.id.id_icon, "field 'idIcon'", ImageViewPlus.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", ImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", ImageView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.daibanDetails = Utils.findRequiredViewAsType(source, R.id.daiban_details, "field 'daibanDetails'", TextView.class);
    target.tixingDate = Utils.findRequiredViewAsType(source, R.id.tixing_date, "field 'tixingDate'", TextView.class);
    target.contentTitle = Utils.findRequiredViewAsType(source, R.id.content_title, "field 'contentTitle'", TextView.class);
    target.bianji = Utils.findRequiredViewAsType(source, R.id.bianji, "field 'bianji'", TextView.class);
    target.layTixingTime = Utils.findRequiredViewAsType(source, R.id.lay_tixing_time, "field 'layTixingTime'", RelativeLayout.class);
    target.layout_name = Utils.findRequiredViewAsType(source, R.id.layout_name, "field 'layout_name'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CustomerDaiBanDetailsActivity target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topViewText = null;
    target.idIcon = null;
    target.name = null;
    target.sex = null;
    target.tv1 = null;
    target.tvPhone = null;
    target.phone = null;
    target.message = null;
    target.tv2 = null;
    target.date = null;
    target.daibanDetails = null;
    target.tixingDate = null;
    target.contentTitle = null;
    target.bianji = null;
    target.layTixingTime = null;
    target.layout_name = null;
  }
}
