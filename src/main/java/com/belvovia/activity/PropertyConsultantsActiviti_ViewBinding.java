/*
 * Binds seventeen views of the consultants screen to fields of the PropertyConsultantsActiviti
 * target, and nulls them all again on unbind. The constructor looks up each view by id under a
 * root view and casts it to the field's type. unbind may run only once per binding, since it drops
 * its reference to the target.
 */
package com.belvovia.activity;

import android.support.v4.widget.Space;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.external.maxwin.view.XListView;
import com.belvovia.R;

public class PropertyConsultantsActiviti_ViewBinding implements Unbinder {
  private PropertyConsultantsActiviti target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or every required lookup below fails.
   */
  public PropertyConsultantsActiviti_ViewBinding(PropertyConsultantsActiviti target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing under source or the view has another type, naming the
   * quoted field in the error message.
   */
  public PropertyConsultantsActiviti_ViewBinding(PropertyConsultantsActiviti target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.iconClose = Utils.findRequiredViewAsType(source, R.id.icon_close, "field 'iconClose'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
    target.numberTip = Utils.findRequiredViewAsType(source, R.id.number_tip, "field 'numberTip'", TextView.class);
    target.no = Utils.findRequiredViewAsType(source, R.id.no, "field 'no'", TextView.class);
    target.yes = Utils.findRequiredViewAsType(source, R.id.yes, "field 'yes'", TextView.class);
    target.tanchaung = Utils.findRequiredViewAsType(source, R.id.tanchaung, "field 'tanchaung'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", XListView.class);
    target.tvSelectType = Utils.findRequiredViewAsType(source, R.id.tvSelectType, "field 'tvSelectType'", TextView.class);
    target.llSelectType = Utils.findRequiredViewAsType(source, R.id.llSelectType, "field 'llSelectType'", LinearLayout.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tvChannel, "field 'tvChannel'", TextView.class);
    target.llChannel = Utils.findRequiredViewAsType(source, R.id.llChannel, "field 'llChannel'", LinearLayout.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
    target.flAdd = Utils.findRequiredViewAsType(source, R.id.flAdd, "field 'flAdd'", FrameLayout.class);
    target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.ivRemove, "field 'ivRemove'", ImageView.class);
    target.llAddPic = Utils.findRequiredViewAsType(source, R.id.llAddPic, "field 'llAddPic'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared first, so a second unbind call hits
    // the null check and throws instead of running again.
    PropertyConsultantsActiviti target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field lets the activity stop holding its views once the binding is
    // released.
    target.title = null;
    target.iconClose = null;
    target.content = null;
    target.numberTip = null;
    target.no = null;
    target.yes = null;
    target.tanchaung = null;
    target.listView = null;
    target.tvSelectType = null;
    target.llSelectType = null;
    target.tvChannel = null;
    target.llChannel = null;
    target.ivPic = null;
    target.flAdd = null;
    target.space = null;
    target.ivRemove = null;
    target.llAddPic = null;
  }
}
