/*
 * A recycler row that shows one SelectTypeBean's name, colours it by whether the adapter's checked
 * data holds it, and on tap reports the choice and closes the screen. bindData stores the bound
 * bean in item. The click listener is set once in onLayoutAfter and reads that field, so a tap
 * always uses the bean most recently bound to this row.
 */
package com.belvovia.wrapper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.adapter.BaseRecyclerViewWrapper;
import com.belvovia.event.SelectTypeEvent;
import com.belvovia.model.SelectTypeBean;
import com.belvovia.model.ViewSelectTypeBundleBean;

public class SelectTypeWrapper extends BaseRecyclerViewWrapper<SelectTypeBean> {

    @BindView(R.id.tv)
    TextView tv;
    private SelectTypeBean item;

    public SelectTypeWrapper(BaseActivity activity) {
        super(activity);
    }

    public SelectTypeWrapper(BaseActivity activity, ViewGroup parent) {
        super(activity, parent);
    }

    @Override
    protected void onLayoutAfter() {
        super.onLayoutAfter();
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity must have been started with a Serializable "bundleBean" extra,
                // whose title is sent along with the chosen bean.
                ViewSelectTypeBundleBean bundleBean = (ViewSelectTypeBundleBean) _activity.getIntent().getSerializableExtra("bundleBean");
                SelectTypeEvent.getInstance().send(item, bundleBean.getTitle());
                _activity.finish();
            }
        });
    }

    @Override
    protected int onItemLayoutId() {
        return R.layout.item_select_type;
    }

    @Override
    public void bindData(int position) {
        item = getItem(position);
        tv.setText(item.getName());
        if (adapter.getCheckData().contains(item)) {
            tv.setTextColor(0xFF33B1FF);
        } else {
            tv.setTextColor(0xFF253747);
        }
    }
}
