/*
 * Binds the search-add screen's views to the activity's fields by resource ID and clears them
 * again. The one-argument constructor searches the window's decor view. Unbind sets every bound
 * field to null, and calling it a second time throws.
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

public class SearchAddCustomerListActivity_ViewBinding implements Unbinder {
    private SearchAddCustomerListActivity target;

    public SearchAddCustomerListActivity_ViewBinding(SearchAddCustomerListActivity target) {
        // Uses the whole window's view tree as the root for the ID lookups.
        this(target, target.getWindow().getDecorView());
    }

    public SearchAddCustomerListActivity_ViewBinding(SearchAddCustomerListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view with this ID is missing or is not of the given
        // type; the quoted name is used in that error message.
        target.quxiao = Utils.findRequiredViewAsType(source, R.id.quxiao, "field 'quxiao'", TextView.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
        target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", ImageView.class);
        target.layTop = Utils.findRequiredViewAsType(source, R.id.lay_top, "field 'layTop'", RelativeLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", MyListView.class);
        target.addCustomer = Utils.findRequiredViewAsType(source, R.id.add_customer, "field 'addCustomer'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchAddCustomerListActivity target = this.target;
        // A null target means unbind already ran, which is reported as an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.quxiao = null;
        target.search = null;
        target.cancel = null;
        target.layTop = null;
        target.listView = null;
        target.addCustomer = null;
    }
}
