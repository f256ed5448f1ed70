/*
 * Generated ButterKnife binder that assigns TestActivity's view fields and later clears them. The
 * constructor looks up each view by id in a root view, checks its type and stores it in the
 * target. unbind nulls every field that was assigned, and the held target acts as a one-time
 * guard. Each of the sixteen fields set in the constructor is cleared in unbind, so the two lists
 * must be changed together.
 */
package com.belvovia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.R;
import com.belvovia.view.MyListView;

/**
 * Provides unbinding for {@link TestActivity} instances.
 */
public class TestActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses this reference to detect a second call.
   */
  private TestActivity target;

  public TestActivity_ViewBinding(TestActivity target) {
    // The window's decor view is the root of the whole activity window, so every id is searched
    // across the full content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The activity must already have its content view set. In ButterKnife, findRequiredViewAsType
   * throws when an id is missing or the view has another type, and the quoted field text appears
   * in that error.
   */
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.step = Utils.findRequiredViewAsType(source, R.id.step, "field 'step'", LinearLayout.class);
    target.excleLayout = Utils.findRequiredViewAsType(source, R.id.excleLayout, "field 'excleLayout'", LinearLayout.class);
    target.jinE = Utils.findRequiredViewAsType(source, R.id.jin_e, "field 'jinE'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", MyListView.class);
    target.ticketlist = Utils.findRequiredViewAsType(source, R.id.ticketlist, "field 'ticketlist'", LinearLayout.class);
    target.brand = Utils.findRequiredViewAsType(source, R.id.brand, "field 'brand'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.bankNum = Utils.findRequiredViewAsType(source, R.id.bankNum, "field 'bankNum'", TextView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bankName, "field 'bankName'", TextView.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'listLayout'", LinearLayout.class);
    target.uploadtbn = Utils.findRequiredViewAsType(source, R.id.uploadtbn, "field 'uploadtbn'", TextView.class);
    target.operator = Utils.findRequiredViewAsType(source, R.id.operator, "field 'operator'", TextView.class);
    target.opContent = Utils.findRequiredViewAsType(source, R.id.opContent, "field 'opContent'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind fails immediately instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the guard holds even though the fields are
    // reset afterwards.
    this.target = null;

    // Nulling the fields releases the view references held by the activity.
    target.title = null;
    target.imgBack = null;
    target.step = null;
    target.excleLayout = null;
    target.jinE = null;
    target.listview = null;
    target.ticketlist = null;
    target.brand = null;
    target.name = null;
    target.bankNum = null;
    target.bankName = null;
    target.listLayout = null;
    target.uploadtbn = null;
    target.operator = null;
    target.opContent = null;
    target.scrollView = null;
  }
}
