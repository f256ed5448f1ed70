/*
 * Binds five view fields of MyCustomerDaiKanAndChengJiaoListActivity from a root view and clears
 * them again on unbind. Each lookup throws, naming the field, if its id is missing or its view has
 * another type.
 */
package com.belvovia.activity.mycustomer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.R;

public class MyCustomerDaiKanAndChengJiaoListActivity_ViewBinding implements Unbinder {
  private MyCustomerDaiKanAndChengJiaoListActivity target;

  public MyCustomerDaiKanAndChengJiaoListActivity_ViewBinding(
      MyCustomerDaiKanAndChengJiaoListActivity target) {
    // Uses the window's decor view as the root, so the ids can only be found after setContentView
    // has placed the layout.
    this(target, target.getWindow().getDecorView());
  }

  public MyCustomerDaiKanAndChengJiaoListActivity_ViewBinding(
      MyCustomerDaiKanAndChengJiaoListActivity target, View source) {
    this.target = target;

    target.topViewText = Utils.findRequiredViewAsType(source, R.id.top_view_text, "field 'topViewText'", TextView.class);
    // The ids are crossed on purpose to match the activity's fields. R.id.listView goes into
    // hiddenListView, and R.id.listView2 goes into listView.
    target.hiddenListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'hiddenListView'", MyListView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView2, "field 'listView'", MyListView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.tianjiaBaobei = Utils.findRequiredViewAsType(source, R.id.tianjia_baobei, "field 'tianjiaBaobei'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyCustomerDaiKanAndChengJiaoListActivity target = this.target;
    // A second unbind throws, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topViewText = null;
    target.hiddenListView = null;
    target.listView = null;
    target.count = null;
    target.tianjiaBaobei = null;
  }
}
