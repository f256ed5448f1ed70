/*
 * Looks up eighteen views by id inside a given root view and stores each one in a field of
 * MyCustomerAllFragment, then sets those same fields back to null on unbind. Construction and
 * unbind are meant to pair once: the binding keeps the fragment in target until unbind drops it.
 */
package com.belvovia.activity.mycustomer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.R;

public class MyCustomerAllFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were filled; it is null after unbind, which is how a repeated
   * unbind is detected.
   */
  private MyCustomerAllFragment target;

  /**
   * Each lookup uses ButterKnife's Utils.findRequiredViewAsType, which throws with the quoted
   * field name if the id is not found in source or the view is not of the given class. A layout
   * that drops one of these ids therefore fails here instead of leaving a null field. The five
   * fields from lay1 on are RelativeLayout, map is an ImageView, and the rest are TextView.
   */
  public MyCustomerAllFragment_ViewBinding(MyCustomerAllFragment target, View source) {
    this.target = target;

    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.baobei = Utils.findRequiredViewAsType(source, R.id.baobei, "field 'baobei'", TextView.class);
    target.daikan = Utils.findRequiredViewAsType(source, R.id.daikan, "field 'daikan'", TextView.class);
    target.chengjiao = Utils.findRequiredViewAsType(source, R.id.chengjiao, "field 'chengjiao'", TextView.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", ImageView.class);
    target.kTotal = Utils.findRequiredViewAsType(source, R.id.k_total, "field 'kTotal'", TextView.class);
    target.No1 = Utils.findRequiredViewAsType(source, R.id.No_1, "field 'No1'", TextView.class);
    target.No2 = Utils.findRequiredViewAsType(source, R.id.No_2, "field 'No2'", TextView.class);
    target.No3 = Utils.findRequiredViewAsType(source, R.id.No_3, "field 'No3'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
    target.zQuyu = Utils.findRequiredViewAsType(source, R.id.z_quyu, "field 'zQuyu'", TextView.class);
    target.tv_huoyue = Utils.findRequiredViewAsType(source, R.id.tv_huoyue, "field 'tv_huoyue'", TextView.class);
    target.totalUnread = Utils.findRequiredViewAsType(source, R.id.total_unread, "field 'totalUnread'", TextView.class);
    target.lay1 = Utils.findRequiredViewAsType(source, R.id.lay_1, "field 'lay1'", RelativeLayout.class);
    target.lay2 = Utils.findRequiredViewAsType(source, R.id.lay_2, "field 'lay2'", RelativeLayout.class);
    target.lay3 = Utils.findRequiredViewAsType(source, R.id.lay_3, "field 'lay3'", RelativeLayout.class);
    target.lay4 = Utils.findRequiredViewAsType(source, R.id.lay_4, "field 'lay4'", RelativeLayout.class);
    target.lay_quyu_fenbu = Utils.findRequiredViewAsType(source, R.id.lay_quyu_fenbu, "field 'lay_quyu_fenbu'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local and nulled before the views are cleared, so a second call
    // sees null and throws IllegalStateException instead of running again.
    MyCustomerAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, so the fragment keeps no view references afterwards;
    // a field added to the constructor needs a matching line here.
    target.total = null;
    target.baobei = null;
    target.daikan = null;
    target.chengjiao = null;
    target.map = null;
    target.kTotal = null;
    target.No1 = null;
    target.No2 = null;
    target.No3 = null;
    target.more = null;
    target.zQuyu = null;
    target.tv_huoyue = null;
    target.totalUnread = null;
    target.lay1 = null;
    target.lay2 = null;
    target.lay3 = null;
    target.lay4 = null;
    target.lay_quyu_fenbu = null;
  }
}
