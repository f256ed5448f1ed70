/*
 * Copies the views of the search-customer layout into the matching fields of
 * SearchCustomerListActivity by resource id, and clears them again in unbind. Every lookup goes
 * through a required-view helper, so a missing id or a wrong view type fails at bind time instead
 * of leaving a null field. The stored target marks whether the binding is still live, and it is
 * the state that unbind checks and clears.
 */
package com.belvovia.activity.mycustomer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.R;

public class SearchCustomerListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity while its fields are bound; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private SearchCustomerListActivity target;

  public SearchCustomerListActivity_ViewBinding(SearchCustomerListActivity target) {
    // Uses the window's decor view as the search root, so this must run after the activity has set
    // its content view, or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  public SearchCustomerListActivity_ViewBinding(SearchCustomerListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view cannot be cast to the class
    // given; the quoted field name only goes into that error message.
    target.quxiao = Utils.findRequiredViewAsType(source, R.id.quxiao, "field 'quxiao'", TextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.layTop = Utils.findRequiredViewAsType(source, R.id.lay_top, "field 'layTop'", RelativeLayout.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.beijing = Utils.findRequiredView(source, R.id.beijing, "field 'beijing'");
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", ImageView.class);
    target.name1 = Utils.findRequiredViewAsType(source, R.id.name_1, "field 'name1'", TextView.class);
    target.renshu1 = Utils.findRequiredViewAsType(source, R.id.renshu_1, "field 'renshu1'", TextView.class);
    target.lay1 = Utils.findRequiredViewAsType(source, R.id.lay_1, "field 'lay1'", RelativeLayout.class);
    target.name2 = Utils.findRequiredViewAsType(source, R.id.name_2, "field 'name2'", TextView.class);
    target.renshu2 = Utils.findRequiredViewAsType(source, R.id.renshu_2, "field 'renshu2'", TextView.class);
    target.lay2 = Utils.findRequiredViewAsType(source, R.id.lay_2, "field 'lay2'", RelativeLayout.class);
    target.name3 = Utils.findRequiredViewAsType(source, R.id.name_3, "field 'name3'", TextView.class);
    target.renshu3 = Utils.findRequiredViewAsType(source, R.id.renshu_3, "field 'renshu3'", TextView.class);
    target.lay3 = Utils.findRequiredViewAsType(source, R.id.lay_3, "field 'lay3'", RelativeLayout.class);
    target.name4 = Utils.findRequiredViewAsType(source, R.id.name_4, "field 'name4'", TextView.class);
    target.renshu4 = Utils.findRequiredViewAsType(source, R.id.renshu_4, "field 'renshu4'", TextView.class);
    target.lay4 = Utils.findRequiredViewAsType(source, R.id.lay_4, "field 'lay4'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchCustomerListActivity target = this.target;
    // A second unbind throws here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views once the binding is
    // released.
    target.quxiao = null;
    target.search = null;
    target.layTop = null;
    target.beijing = null;
    target.cancel = null;
    target.name1 = null;
    target.renshu1 = null;
    target.lay1 = null;
    target.name2 = null;
    target.renshu2 = null;
    target.lay2 = null;
    target.name3 = null;
    target.renshu3 = null;
    target.lay3 = null;
    target.name4 = null;
    target.renshu4 = null;
    target.lay4 = null;
  }
}
