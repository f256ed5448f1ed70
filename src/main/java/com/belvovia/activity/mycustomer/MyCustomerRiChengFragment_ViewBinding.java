/*
 * Fills the fragment's quanbu, checkbox and imgAll fields from the view passed in, which the
 * fragment supplies through ButterKnife.bind(this, view); each lookup throws when the id is
 * missing or the view has another type.
 */
package com.belvovia.activity.mycustomer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.R;

public class MyCustomerRiChengFragment_ViewBinding implements Unbinder {
  private MyCustomerRiChengFragment target;

  public MyCustomerRiChengFragment_ViewBinding(MyCustomerRiChengFragment target, View source) {
    this.target = target;

    target.quanbu = Utils.findRequiredViewAsType(source, R.id.quanbu, "field 'quanbu'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.imgAll = Utils.findRequiredViewAsType(source, R.id.img_all, "field 'imgAll'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyCustomerRiChengFragment target = this.target;
    // A second unbind throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quanbu = null;
    target.checkbox = null;
    target.imgAll = null;
  }
}
