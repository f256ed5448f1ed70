/*
 * Binds the view fields of AduitDealActivity to views found by id under a source view, and clears
 * them again. The one-argument constructor uses the activity's window decor view as the source, so
 * it must run after the activity's content has been set. Each lookup uses
 * Utils.findRequiredViewAsType, which fails when the id is missing or the view has another type;
 * the description string names the field in that error. unbind() nulls every field the constructor
 * set, and it can succeed only once.
 */
package com.belvovia.activity.yongjin.allfrag;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.R;

public class AduitDealActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); a null value means the bindings are already cleared.
   */
  private AduitDealActivity target;

  public AduitDealActivity_ViewBinding(AduitDealActivity target) {
    // Delegates with the decor view, so the lookups search the whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public AduitDealActivity_ViewBinding(AduitDealActivity target, View source) {
    this.target = target;

    // Each line writes straight into a field of the activity, so those fields must not be private;
    // the lookups do not depend on each other, so their order does not matter.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.step = Utils.findRequiredViewAsType(source, R.id.step, "field 'step'", LinearLayout.class);
    target.excleLayout = Utils.findRequiredViewAsType(source, R.id.excleLayout, "field 'excleLayout'", LinearLayout.class);
    target.jinE = Utils.findRequiredViewAsType(source, R.id.jin_e, "field 'jinE'", TextView.class);
    target.ticketlist = Utils.findRequiredViewAsType(source, R.id.ticketlist, "field 'ticketlist'", LinearLayout.class);
    target.brand = Utils.findRequiredViewAsType(source, R.id.brand, "field 'brand'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.bankNum = Utils.findRequiredViewAsType(source, R.id.bankNum, "field 'bankNum'", TextView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bankName, "field 'bankName'", TextView.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'listLayout'", LinearLayout.class);
    target.uploadtbn = Utils.findRequiredViewAsType(source, R.id.uploadtbn, "field 'uploadtbn'", TextView.class);
    target.operator = Utils.findRequiredViewAsType(source, R.id.operator, "field 'operator'", TextView.class);
    target.opContent = Utils.findRequiredViewAsType(source, R.id.opContent, "field 'opContent'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.zhankai = Utils.findRequiredViewAsType(source, R.id.zhankai, "field 'zhankai'", TextView.class);
    target.contentbtn = Utils.findRequiredViewAsType(source, R.id.contentbtn, "field 'contentbtn'", ImageView.class);
    target.zhankaibtn = Utils.findRequiredViewAsType(source, R.id.zhankaibtn, "field 'zhankaibtn'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local and nulls the field before clearing, so a second call sees null
    // and throws instead of clearing twice.
    AduitDealActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the binding from keeping the activity's view tree reachable
    // after unbind.
    target.title = null;
    target.imgBack = null;
    target.step = null;
    target.excleLayout = null;
    target.jinE = null;
    target.ticketlist = null;
    target.brand = null;
    target.name = null;
    target.bankNum = null;
    target.bankName = null;
    target.listLayout = null;
    target.uploadtbn = null;
    target.operator = null;
    target.opContent = null;
    target.scrollView = null;
    target.zhankai = null;
    target.contentbtn = null;
    target.zhankaibtn = null;
  }
}
