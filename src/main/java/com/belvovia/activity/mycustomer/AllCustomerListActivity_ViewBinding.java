/*
 * Copies the customer-list screen's views into AllCustomerListActivity's fields by resource id,
 * and nulls them again on unbind. The one-argument constructor searches the window's decor view,
 * so it needs the content view set first. Each lookup is required and fails, naming the field,
 * when the id is missing or the view has another class.
 */
package com.belvovia.activity.mycustomer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.R;

public class AllCustomerListActivity_ViewBinding implements Unbinder {
    private AllCustomerListActivity target;

    /**
     * Searches the whole window for the views after the activity's layout is in place.
     */
    public AllCustomerListActivity_ViewBinding(AllCustomerListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AllCustomerListActivity_ViewBinding(AllCustomerListActivity target, View source) {
        this.target = target;

        target.search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'search'", TextView.class);
        target.qiangkehu = Utils.findRequiredViewAsType(source, R.id.qiangkehu, "field 'qiangkehu'", TextView.class);
        target.quxiao = Utils.findRequiredViewAsType(source, R.id.quxiao, "field 'quxiao'", TextView.class);
        target.addImg = Utils.findRequiredViewAsType(source, R.id.add_img, "field 'addImg'", ImageView.class);
        target.hongdian = Utils.findRequiredViewAsType(source, R.id.hongdian, "field 'hongdian'", ImageView.class);
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", MyListView.class);
        // The id search fills edSearch, while the id tv_search fills the search label field.
        target.edSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'edSearch'", EditText.class);
        target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", ImageView.class);
        target.kehuFenzu = Utils.findRequiredViewAsType(source, R.id.kehu_fenzu, "field 'kehuFenzu'", TextView.class);
        // findRequiredView does no cast, because beijing is declared as a plain View.
        target.beijing = Utils.findRequiredView(source, R.id.beijing, "field 'beijing'");
        target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    }

    /**
     * Can run only once; a second call throws because the target is already null.
     */
    @Override
    public void unbind() {
        AllCustomerListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.search = null;
        target.qiangkehu = null;
        target.quxiao = null;
        target.addImg = null;
        target.hongdian = null;
        target.checkbox = null;
        target.listView = null;
        target.edSearch = null;
        target.cancel = null;
        target.kehuFenzu = null;
        target.beijing = null;
        target.linear = null;
    }
}
