/*
 * Connects each view field of CustomReportActivity to a view from its layout, then later clears
 * those fields. A constructor looks up every listed resource id under a root view, casts the match
 * to the field's declared type, and stores it on the target. unbind() later sets the same fields
 * back to null and drops the reference to the activity. Both methods touch the same fields in the
 * same order, so a field added or removed here must be changed in both lists.
 */
package com.belvovia.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.R;
import com.belvovia.view.MyGridView;

public class CustomReportActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; set to null by unbind(), which then uses null as the sign
   * that bindings were already cleared.
   */
  private CustomReportActivity target;

  /**
   * Searches the window's decor view, so every layout id of the activity can be found; this only
   * works after the activity has set its content view, or the lookups below fail.
   */
  public CustomReportActivity_ViewBinding(CustomReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup under source is required: Butter Knife's findRequiredViewAsType throws if the id
   * is absent or the view is not of the given class, and the quoted field text names the field in
   * that error.
   */
  public CustomReportActivity_ViewBinding(CustomReportActivity target, View source) {
    this.target = target;

    target.topViewBack = Utils.findRequiredViewAsType(source, R.id.top_view_back, "field 'topViewBack'", ImageView.class);
    target.topViewText = Utils.findRequiredViewAsType(source, R.id.top_view_text, "field 'topViewText'", TextView.class);
    target.topViewAddCustomer = Utils.findRequiredViewAsType(source, R.id.top_view_add_customer, "field 'topViewAddCustomer'", ImageView.class);
    target.topViewDmap = Utils.findRequiredViewAsType(source, R.id.top_view_dmap, "field 'topViewDmap'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.data = Utils.findRequiredViewAsType(source, R.id.data, "field 'data'", ImageView.class);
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
    target.yulan = Utils.findRequiredViewAsType(source, R.id.yulan, "field 'yulan'", TextView.class);
    // Both grids are read as the custom MyGridView class, so the layout must use that class for
    // these ids or the cast check fails.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", MyGridView.class);
    target.gridView1 = Utils.findRequiredViewAsType(source, R.id.grid_view1, "field 'gridView1'", MyGridView.class);
    target.ribao = Utils.findRequiredViewAsType(source, R.id.ribao, "field 'ribao'", LinearLayout.class);
    target.zhoubao = Utils.findRequiredViewAsType(source, R.id.zhoubao, "field 'zhoubao'", LinearLayout.class);
    target.yuebao = Utils.findRequiredViewAsType(source, R.id.yuebao, "field 'yuebao'", LinearLayout.class);
    target.baocun = Utils.findRequiredViewAsType(source, R.id.baocun, "field 'baocun'", TextView.class);
    target.moreReports = Utils.findRequiredViewAsType(source, R.id.more_reports, "field 'moreReports'", LinearLayout.class);
    target.xiashuo = Utils.findRequiredViewAsType(source, R.id.xiashuo, "field 'xiashuo'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.guanli = Utils.findRequiredViewAsType(source, R.id.guanli, "field 'guanli'", LinearLayout.class);
    target.myReports = Utils.findRequiredViewAsType(source, R.id.my_reports, "field 'myReports'", LinearLayout.class);
    target.band = Utils.findRequiredViewAsType(source, R.id.band, "field 'band'", TextView.class);
    // quan1 to quan3 and, further down, kaiguan are bound as CheckBox, so their checked state can
    // be read straight from the activity fields.
    target.quan1 = Utils.findRequiredViewAsType(source, R.id.quan1, "field 'quan1'", CheckBox.class);
    target.quan2 = Utils.findRequiredViewAsType(source, R.id.quan2, "field 'quan2'", CheckBox.class);
    target.quan3 = Utils.findRequiredViewAsType(source, R.id.quan3, "field 'quan3'", CheckBox.class);
    target.bangdingwx = Utils.findRequiredViewAsType(source, R.id.bangdingwx, "field 'bangdingwx'", LinearLayout.class);
    target.layoutPlanTime = Utils.findRequiredViewAsType(source, R.id.layout_plan_time, "field 'layoutPlanTime'", LinearLayout.class);
    target.kaiguan = Utils.findRequiredViewAsType(source, R.id.kaiguan, "field 'kaiguan'", CheckBox.class);
  }

  /**
   * Cleans up once per binding: the first call clears everything, and a second call throws.
   */
  @Override
  public void unbind() {
    CustomReportActivity target = this.target;
    // A repeated unbind() fails with IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this binder no longer holds the activity, even if a later
    // step throws.
    this.target = null;

    // Each field set here has a matching assignment in the constructor; nulling them stops the
    // activity from holding views after it is torn down.
    target.topViewBack = null;
    target.topViewText = null;
    target.topViewAddCustomer = null;
    target.topViewDmap = null;
    target.share = null;
    target.data = null;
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
    target.yulan = null;
    target.gridView = null;
    target.gridView1 = null;
    target.ribao = null;
    target.zhoubao = null;
    target.yuebao = null;
    target.baocun = null;
    target.moreReports = null;
    target.xiashuo = null;
    target.time = null;
    target.guanli = null;
    target.myReports = null;
    target.band = null;
    target.quan1 = null;
    target.quan2 = null;
    target.quan3 = null;
    target.bangdingwx = null;
    target.layoutPlanTime = null;
    target.kaiguan = null;
  }
}
