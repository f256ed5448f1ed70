/*
 * Copies the three views the fragment uses from its inflated layout into the fragment's fields,
 * and sets them back to null when unbound.
 */
package com.belvovia.activity.mycustomer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.R;

/**
 * 类说明　我的客户的动态 页面 ButterKnife 绑定
 */
public class MyCustomerDongTaiFragment_ViewBinding implements Unbinder {
  private MyCustomerDongTaiFragment target;

  public MyCustomerDongTaiFragment_ViewBinding(MyCustomerDongTaiFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all three.
    target.quanbu = Utils.findRequiredViewAsType(source, R.id.quanbu, "field 'quanbu'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.imgAll = Utils.findRequiredViewAsType(source, R.id.img_all, "field 'imgAll'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyCustomerDongTaiFragment target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quanbu = null;
    target.checkbox = null;
    target.imgAll = null;
  }
}
