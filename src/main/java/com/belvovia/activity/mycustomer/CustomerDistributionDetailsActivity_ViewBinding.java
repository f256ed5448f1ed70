/*
 * Binds the five view fields of CustomerDistributionDetailsActivity to views looked up by id, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as the
 * search root. findRequiredViewAsType fails at bind time if an id is missing or the view has the
 * wrong type.
 */
package com.belvovia.activity.mycustomer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.R;
import com.tencent.smtt.sdk.WebView;

public class CustomerDistributionDetailsActivity_ViewBinding implements Unbinder {
  private CustomerDistributionDetailsActivity target;

  public CustomerDistributionDetailsActivity_ViewBinding(CustomerDistributionDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomerDistributionDetailsActivity_ViewBinding(CustomerDistributionDetailsActivity target,
      View source) {
    this.target = target;

    // The guide field is bound to R.id.imgview, an id that does not follow the field's name.
    target.guide = Utils.findRequiredViewAsType(source, R.id.imgview, "field 'guide'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.fenxiang = Utils.findRequiredViewAsType(source, R.id.fenxiang, "field 'fenxiang'", ImageView.class);
    target.backview = Utils.findRequiredViewAsType(source, R.id.backview, "field 'backview'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CustomerDistributionDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any second unbind call throw.
    this.target = null;

    target.guide = null;
    target.back = null;
    target.webView = null;
    target.fenxiang = null;
    target.backview = null;
  }
}
