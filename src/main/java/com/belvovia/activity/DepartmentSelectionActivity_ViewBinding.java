/*
 * Looks up the activity's four views by id and assigns them to its fields, and clears those fields
 * again on unbind. The activity's ButterKnife.bind call must run before any of those fields are
 * used.
 */
package com.belvovia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.external.maxwin.view.XListView;
import com.belvovia.R;

public class DepartmentSelectionActivity_ViewBinding implements Unbinder {
  private DepartmentSelectionActivity target;

  /**
   * Binds against the activity's decor view, so the views are searched for throughout its window.
   */
  public DepartmentSelectionActivity_ViewBinding(DepartmentSelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DepartmentSelectionActivity_ViewBinding(DepartmentSelectionActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.topViewText = Utils.findRequiredViewAsType(source, R.id.top_view_text, "field 'topViewText'", TextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.xlistview = Utils.findRequiredViewAsType(source, R.id.xlistview, "field 'xlistview'", XListView.class);
  }

  @Override
  public void unbind() {
    DepartmentSelectionActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topViewText = null;
    target.search = null;
    target.close = null;
    target.xlistview = null;
  }
}
