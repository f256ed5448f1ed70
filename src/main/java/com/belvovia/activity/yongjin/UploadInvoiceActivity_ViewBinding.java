/*
 * Binds the views of an UploadInvoiceActivity layout to that activity's fields and later releases
 * them. A constructor looks up each view by its resource id under a source view and stores it in
 * the matching field, cast to the field's type. unbind() nulls the same fields again and may be
 * called only once per binding object.
 */
package com.belvovia.activity.yongjin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.R;
import com.belvovia.view.MyGridView;

/**
 * Implements Unbinder, so the owner can keep this object and release all view references in one
 * call when the screen goes away.
 */
public class UploadInvoiceActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled in; unbind() sets it to null, which is how a second unbind()
   * call is detected.
   */
  private UploadInvoiceActivity target;

  /**
   * Uses the window's decor view as the search root, so each id must resolve somewhere in the
   * activity's whole view tree, and the content view must already be set.
   */
  public UploadInvoiceActivity_ViewBinding(UploadInvoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an exception naming the field if the id is missing under source or the view
   * has a different type. A layout change that drops or retypes one of these ids therefore fails
   * here instead of leaving a null field.
   */
  public UploadInvoiceActivity_ViewBinding(UploadInvoiceActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tijiao = Utils.findRequiredViewAsType(source, R.id.tijiao, "field 'tijiao'", TextView.class);
    target.daijieCommission = Utils.findRequiredViewAsType(source, R.id.daijieCommission, "field 'daijieCommission'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bankName, "field 'bankName'", TextView.class);
    target.bankNum = Utils.findRequiredViewAsType(source, R.id.bankNum, "field 'bankNum'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.companyName, "field 'companyName'", TextView.class);
    target.taxpayerNumber = Utils.findRequiredViewAsType(source, R.id.taxpayerNumber, "field 'taxpayerNumber'", TextView.class);
    target.registeredAddress = Utils.findRequiredViewAsType(source, R.id.registeredAddress, "field 'registeredAddress'", TextView.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'tel'", TextView.class);
    target.openBlank = Utils.findRequiredViewAsType(source, R.id.openBlank, "field 'openBlank'", TextView.class);
    target.bankAccount = Utils.findRequiredViewAsType(source, R.id.bankAccount, "field 'bankAccount'", TextView.class);
    target.Commission = Utils.findRequiredViewAsType(source, R.id.Commission, "field 'Commission'", TextView.class);
    // gridView is the one field bound to the app's own MyGridView type, so the view with this id
    // in the layout must be that class.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", MyGridView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.addressee = Utils.findRequiredViewAsType(source, R.id.addressee, "field 'addressee'", TextView.class);
    target.addressPhone = Utils.findRequiredViewAsType(source, R.id.addressPhone, "field 'addressPhone'", TextView.class);
    target.boda = Utils.findRequiredViewAsType(source, R.id.boda, "field 'boda'", ImageView.class);
    target.tijiao1 = Utils.findRequiredViewAsType(source, R.id.tijiao1, "field 'tijiao1'", TextView.class);
    target.genghuan = Utils.findRequiredViewAsType(source, R.id.genghuan, "field 'genghuan'", TextView.class);
    target.fuzhi = Utils.findRequiredViewAsType(source, R.id.fuzhi, "field 'fuzhi'", TextView.class);
    target.fuzhi1 = Utils.findRequiredViewAsType(source, R.id.fuzhi1, "field 'fuzhi1'", TextView.class);
  }

  @Override
  public void unbind() {
    UploadInvoiceActivity target = this.target;
    // A second call throws instead of doing nothing, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this object holds no reference to the activity once unbinding
    // starts.
    this.target = null;

    // Every bound field is nulled to drop its view reference, so code that reads these fields
    // after unbind() sees null.
    target.title = null;
    target.imgBack = null;
    target.tijiao = null;
    target.daijieCommission = null;
    target.mobile = null;
    target.name = null;
    target.bankName = null;
    target.bankNum = null;
    target.companyName = null;
    target.taxpayerNumber = null;
    target.registeredAddress = null;
    target.tel = null;
    target.openBlank = null;
    target.bankAccount = null;
    target.Commission = null;
    target.gridView = null;
    target.address = null;
    target.addressee = null;
    target.addressPhone = null;
    target.boda = null;
    target.tijiao1 = null;
    target.genghuan = null;
    target.fuzhi = null;
    target.fuzhi1 = null;
  }
}
