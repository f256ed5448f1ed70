/*
 * Binds the activity's top title TextView and MyListView by id through ButterKnife's required-view
 * lookup, which throws when a view is absent or of another type, and nulls both fields again on
 * unbind.
 */
package com.belvovia.activity.mycustomer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.R;

public class MyCustomerOnlyListActivity_ViewBinding implements Unbinder {
  private MyCustomerOnlyListActivity target;

  public MyCustomerOnlyListActivity_ViewBinding(MyCustomerOnlyListActivity target) {
    // The one-argument form searches from the window's decor view, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyCustomerOnlyListActivity_ViewBinding(MyCustomerOnlyListActivity target, View source) {
    this.target = target;

    target.topViewText = Utils.findRequiredViewAsType(source, R.id.top_view_text, "field 'topViewText'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", MyListView.class);
  }

  @Override
  public void unbind() {
    MyCustomerOnlyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topViewText = null;
    target.listView = null;
  }
}
