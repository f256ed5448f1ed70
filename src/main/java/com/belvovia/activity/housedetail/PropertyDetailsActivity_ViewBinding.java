/*
 * Binds the TextView fields of a PropertyDetailsActivity to views found by id under a root view,
 * and clears them again on unbind. The one-argument constructor uses the activity window's decor
 * view as that root, so it can only find the ids once the activity's content view is in place. The
 * target reference is the only state kept: it is set by the constructor and nulled by the first
 * unbind, which is how a second unbind is detected.
 */
package com.belvovia.activity.housedetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.R;

public class PropertyDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity again; null means the bindings are already cleared.
   */
  private PropertyDetailsActivity target;

  /**
   * Delegates with the decor view, which contains the whole window including the layout set by
   * setContentView.
   */
  public PropertyDetailsActivity_ViewBinding(PropertyDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Utils.findRequiredViewAsType throws if an id is absent under source or its view is not a
   * TextView; the quoted string names the field in that error.
   */
  public PropertyDetailsActivity_ViewBinding(PropertyDetailsActivity target, View source) {
    this.target = target;

    target.topViewText = Utils.findRequiredViewAsType(source, R.id.top_view_text, "field 'topViewText'", TextView.class);
    target.zxqk = Utils.findRequiredViewAsType(source, R.id.zxqk, "field 'zxqk'", TextView.class);
    target.zdmj = Utils.findRequiredViewAsType(source, R.id.zdmj, "field 'zdmj'", TextView.class);
    target.jzmj = Utils.findRequiredViewAsType(source, R.id.jzmj, "field 'jzmj'", TextView.class);
    target.lczk = Utils.findRequiredViewAsType(source, R.id.lczk, "field 'lczk'", TextView.class);
    target.zhs = Utils.findRequiredViewAsType(source, R.id.zhs, "field 'zhs'", TextView.class);
    target.rjl = Utils.findRequiredViewAsType(source, R.id.rjl, "field 'rjl'", TextView.class);
    target.lhl = Utils.findRequiredViewAsType(source, R.id.lhl, "field 'lhl'", TextView.class);
    target.kfs = Utils.findRequiredViewAsType(source, R.id.kfs, "field 'kfs'", TextView.class);
    target.ckjj = Utils.findRequiredViewAsType(source, R.id.ckjj, "field 'ckjj'", TextView.class);
    target.cqnx = Utils.findRequiredViewAsType(source, R.id.cqnx, "field 'cqnx'", TextView.class);
    target.kpsj = Utils.findRequiredViewAsType(source, R.id.kpsj, "field 'kpsj'", TextView.class);
    target.jfsj = Utils.findRequiredViewAsType(source, R.id.jfsj, "field 'jfsj'", TextView.class);
    target.lpzt = Utils.findRequiredViewAsType(source, R.id.lpzt, "field 'lpzt'", TextView.class);
    target.ysz = Utils.findRequiredViewAsType(source, R.id.ysz, "field 'ysz'", TextView.class);
    target.xmdz = Utils.findRequiredViewAsType(source, R.id.xmdz, "field 'xmdz'", TextView.class);
    target.sldz = Utils.findRequiredViewAsType(source, R.id.sldz, "field 'sldz'", TextView.class);
    target.yhxx = Utils.findRequiredViewAsType(source, R.id.yhxx, "field 'yhxx'", TextView.class);
    target.jzlx = Utils.findRequiredViewAsType(source, R.id.jzlx, "field 'jzlx'", TextView.class);
    target.wylx = Utils.findRequiredViewAsType(source, R.id.wylx, "field 'wylx'", TextView.class);
    target.wyf = Utils.findRequiredViewAsType(source, R.id.wyf, "field 'wyf'", TextView.class);
    target.cws = Utils.findRequiredViewAsType(source, R.id.cws, "field 'cws'", TextView.class);
    target.wygs = Utils.findRequiredViewAsType(source, R.id.wygs, "field 'wygs'", TextView.class);
    target.yhxx1 = Utils.findRequiredViewAsType(source, R.id.yhxx1, "field 'yhxx1'", TextView.class);
    target.yhxx2 = Utils.findRequiredViewAsType(source, R.id.yhxx2, "field 'yhxx2'", TextView.class);
  }

  @Override
  public void unbind() {
    PropertyDetailsActivity target = this.target;
    // A repeated unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields, so this binding is finished even while the
    // resets below run.
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbind.
    target.topViewText = null;
    target.zxqk = null;
    target.zdmj = null;
    target.jzmj = null;
    target.lczk = null;
    target.zhs = null;
    target.rjl = null;
    target.lhl = null;
    target.kfs = null;
    target.ckjj = null;
    target.cqnx = null;
    target.kpsj = null;
    target.jfsj = null;
    target.lpzt = null;
    target.ysz = null;
    target.xmdz = null;
    target.sldz = null;
    target.yhxx = null;
    target.jzlx = null;
    target.wylx = null;
    target.wyf = null;
    target.cws = null;
    target.wygs = null;
    target.yhxx1 = null;
    target.yhxx2 = null;
  }
}
