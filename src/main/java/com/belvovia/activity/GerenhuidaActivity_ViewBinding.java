/*
 * Generated ButterKnife binder that looks up each view field of GerenhuidaActivity by resource id,
 * assigns it, and sets the fields back to null on unbind. The one-argument constructor uses the
 * window's decor view as the search root, so it works only after the activity's layout has been
 * set.
 */
package com.belvovia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.view.ImageViewPlus;

public class GerenhuidaActivity_ViewBinding implements Unbinder {
  private GerenhuidaActivity target;

  public GerenhuidaActivity_ViewBinding(GerenhuidaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any root view can be passed here; each lookup searches inside that view only.
   */
  public GerenhuidaActivity_ViewBinding(GerenhuidaActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type; the quoted field name is used in that error message.
    target.topViewText = Utils.findRequiredViewAsType(source, R.id.top_view_text, "field 'topViewText'", TextView.class);
    target.idIcon = Utils.findRequiredViewAsType(source, R.id.id_icon, "field 'idIcon'", ImageViewPlus.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.creatTime = Utils.findRequiredViewAsType(source, R.id.creatTime, "field 'creatTime'", TextView.class);
    target.huifu = Utils.findRequiredViewAsType(source, R.id.huifu, "field 'huifu'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.chakangengduo = Utils.findRequiredViewAsType(source, R.id.chakangengduo, "field 'chakangengduo'", ImageView.class);
    target.totalChild = Utils.findRequiredViewAsType(source, R.id.totalChild, "field 'totalChild'", TextView.class);
    target.xlistview = Utils.findRequiredViewAsType(source, R.id.xlistview, "field 'xlistview'", XListView.class);
    target.huida = Utils.findRequiredViewAsType(source, R.id.huida, "field 'huida'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GerenhuidaActivity target = this.target;
    // A second unbind call fails here because target was cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to the view tree after unbinding.
    target.topViewText = null;
    target.idIcon = null;
    target.name = null;
    target.creatTime = null;
    target.huifu = null;
    target.delete = null;
    target.content = null;
    target.chakangengduo = null;
    target.totalChild = null;
    target.xlistview = null;
    target.huida = null;
  }
}
