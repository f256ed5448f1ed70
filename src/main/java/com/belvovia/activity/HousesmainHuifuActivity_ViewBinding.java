/*
 * Binds the five view fields of HousesmainHuifuActivity to their layout views by id and clears
 * them again on unbind.
 */
package com.belvovia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.R;

public class HousesmainHuifuActivity_ViewBinding implements Unbinder {
  private HousesmainHuifuActivity target;

  /**
   * Searches the window's decor view, so the content view must already be set when this runs.
   */
  public HousesmainHuifuActivity_ViewBinding(HousesmainHuifuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws when a view is missing or has a different type, naming the field
   * in its message.
   */
  public HousesmainHuifuActivity_ViewBinding(HousesmainHuifuActivity target, View source) {
    this.target = target;

    target.topViewText = Utils.findRequiredViewAsType(source, R.id.top_view_text, "field 'topViewText'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
    target.cout = Utils.findRequiredViewAsType(source, R.id.cout, "field 'cout'", TextView.class);
    target.fasong = Utils.findRequiredViewAsType(source, R.id.fasong, "field 'fasong'", TextView.class);
  }

  @Override
  public void unbind() {
    HousesmainHuifuActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topViewText = null;
    target.content = null;
    target.edittext = null;
    target.cout = null;
    target.fasong = null;
  }
}
