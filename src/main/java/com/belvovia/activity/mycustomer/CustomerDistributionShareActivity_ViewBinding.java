/*
 * Binds the back icon, the WebView and the three action buttons of
 * CustomerDistributionShareActivity by id, and clears them on unbind. The one-argument constructor
 * searches from the window's decor view. A missing or mistyped view fails at bind time, before
 * onCreate sets up any listener.
 */
package com.belvovia.activity.mycustomer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.R;
import com.tencent.smtt.sdk.WebView;

public class CustomerDistributionShareActivity_ViewBinding implements Unbinder {
  private CustomerDistributionShareActivity target;

  public CustomerDistributionShareActivity_ViewBinding(CustomerDistributionShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomerDistributionShareActivity_ViewBinding(CustomerDistributionShareActivity target,
      View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // These three ids are the ones the activity's onClick switches on, so changing an id here
    // means changing it there too.
    target.wxHaoyou = Utils.findRequiredViewAsType(source, R.id.wx_haoyou, "field 'wxHaoyou'", TextView.class);
    target.wxPengyouquan = Utils.findRequiredViewAsType(source, R.id.wx_pengyouquan, "field 'wxPengyouquan'", TextView.class);
    target.baocun = Utils.findRequiredViewAsType(source, R.id.baocun, "field 'baocun'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomerDistributionShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw IllegalStateException.
    this.target = null;

    target.back = null;
    target.webView = null;
    target.wxHaoyou = null;
    target.wxPengyouquan = null;
    target.baocun = null;
  }
}
