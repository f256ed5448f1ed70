/*
 * Binds CustomerListActivity's view fields to views found by id under a root view, and clears them
 * again on unbind. Construct it once the activity's layout is set; unbind may run only once.
 */
package com.belvovia.activity.mycustomer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.R;

public class CustomerListActivity_ViewBinding implements Unbinder {
  private CustomerListActivity target;

  public CustomerListActivity_ViewBinding(CustomerListActivity target) {
    // The window's decor view holds the whole layout, so every id set by the activity's content
    // view can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public CustomerListActivity_ViewBinding(CustomerListActivity target, View source) {
    this.target = target;

    // Each lookup stops with an error that names the quoted field if the id is absent or its view
    // has another type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", MyListView.class);
    target.topRightCustomerEditText = Utils.findRequiredViewAsType(source, R.id.top_right_customer_edit_text, "field 'topRightCustomerEditText'", TextView.class);
    target.topViewAddCustomerFinishButton = Utils.findRequiredViewAsType(source, R.id.top_view_customer_edit_button, "field 'topViewAddCustomerFinishButton'", LinearLayout.class);
    target.topViewText = Utils.findRequiredViewAsType(source, R.id.top_view_text, "field 'topViewText'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomerListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw rather than pass silently.
    this.target = null;

    // Nulling the fields lets the views go once the activity has unbound.
    target.listView = null;
    target.topRightCustomerEditText = null;
    target.topViewAddCustomerFinishButton = null;
    target.topViewText = null;
    target.total = null;
    target.clear = null;
  }
}
