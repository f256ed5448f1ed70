/*
 * Binds the activity's view fields to their layout views and later clears them. ButterKnife.bind
 * in onCreate creates this binding, and the constructor looks up each id in the decor view and
 * assigns it to the matching package-private field. unbind, called from onDestroy, sets those
 * fields to null.
 */
package com.belvovia.activity.mycustomer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.R;

public class BaoBeiCustomerListActivity_ViewBinding implements Unbinder {
  private BaoBeiCustomerListActivity target;

  public BaoBeiCustomerListActivity_ViewBinding(BaoBeiCustomerListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A required view that is missing or of the wrong type makes findRequiredViewAsType throw,
   * naming the field in the message.
   */
  public BaoBeiCustomerListActivity_ViewBinding(BaoBeiCustomerListActivity target, View source) {
    this.target = target;

    target.idTopLinearlayout = Utils.findRequiredViewAsType(source, R.id.id_top_linearlayout, "field 'idTopLinearlayout'", LinearLayout.class);
    target.layTop = Utils.findRequiredViewAsType(source, R.id.lay_top, "field 'layTop'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", MyListView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.quxiao = Utils.findRequiredViewAsType(source, R.id.quxiao, "field 'quxiao'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaoBeiCustomerListActivity target = this.target;
    // A second unbind finds target already null and throws, since the first call clears it before
    // nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idTopLinearlayout = null;
    target.layTop = null;
    target.listView = null;
    target.total = null;
    target.search = null;
    target.tvSearch = null;
    target.quxiao = null;
    target.cancel = null;
  }
}
