/*
 * Looks up topViewText and listView in the activity's view tree through ButterKnife's Utils and
 * assigns them to the activity's package-private fields. unbind clears both and throws
 * IllegalStateException on a second call.
 */
package com.belvovia.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.external.maxwin.view.XListView;
import com.belvovia.R;

public class BrandRealEstateListActivity_ViewBinding implements Unbinder {
  private BrandRealEstateListActivity target;

  public BrandRealEstateListActivity_ViewBinding(BrandRealEstateListActivity target) {
    // With no source given, the search runs over the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public BrandRealEstateListActivity_ViewBinding(BrandRealEstateListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is another type, and the
    // quoted field name appears in that error.
    target.topViewText = Utils.findRequiredViewAsType(source, R.id.top_view_text, "field 'topViewText'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", XListView.class);
  }

  @Override
  public void unbind() {
    BrandRealEstateListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topViewText = null;
    target.listView = null;
  }
}
