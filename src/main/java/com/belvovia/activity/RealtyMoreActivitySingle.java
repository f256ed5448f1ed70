/*
 * Shows a searchable, paged realty list; tapping an entry posts that entry on EventBus and closes
 * the screen. The first page is requested 500 ms after creation. The search button and the
 * keyboard search action store a keyword in filter and go through onRefresh, while pull-up loads
 * further pages. Each RealtyDAO reply arrives in OnMessageResponse, which updates load-more, the
 * empty header, the total label and the shared adapter.
 */
package com.belvovia.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.databinding.RealtymoresingleActivityBinding;
import com.belvovia.model.Filter;
import com.belvovia.model.Realty;

import org.json.JSONException;
import org.json.JSONObject;

public class RealtyMoreActivitySingle extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

    RealtymoresingleActivityBinding binding;

    /**
     * Mirrors whether headview is attached, so it is added or removed only when that state
     * changes.
     */
    private boolean isheadview;
    private View headview;
    private int page = 1;// 页码数
    private Filter filter;
    private RealtyDAO realtyDao;
    private CommonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.realtymoresingle_activity);
        realtyDao = new RealtyDAO(this);
        realtyDao.addResponseListener(this);
        // Inflated without a parent and attached as a header only while the loaded list is empty.
        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header_dp1, null);
        headview.findViewById(R.id.noimage).setBackgroundResource(R.mipmap.zanwuloupanjilu);
        ((TextView) headview.findViewById(R.id.no_data)).setText("暂无楼盘记录");
        binding.dataList.setXListViewListener(this, 0);
        binding.dataList.setRefreshTime();
        filter = new Filter();
        // The first load is delayed by 500 ms on the main looper. Its fixed arguments 1, 0, 0
        // match every other request in this class.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                realtyDao.getRealtyList1(page, filter, false, 1, 0, 0, "");
            }
        }, 500);

        binding.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button trims the keyword before searching; the keyboard path below does not.
                filter.keywords = binding.searchInput.getText().toString().trim();
                onRefresh(0);
            }
        });
        binding.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Only the keyboard's search action is consumed. Other actions, or an
                    // exception, return false.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                        }
                        // Unlike the button, this stores the text untrimmed, so " villa " is sent
                        // as typed.
                        filter.keywords = binding.searchInput.getText().toString();
                        onRefresh(0);

                        return true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return false;
            }
        });
        binding.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh(int i) {
        // Pull-down, the search button and keyboard search all restart from page 1. The id
        // argument is ignored.
        page = 1;
        realtyDao.getRealtyList1(page, filter, false, 1, 0, 0, "");
    }

    @Override
    public void onLoadMore(int i) {
        // The page advances before the request; for example, 1 becomes 2.
        page += 1;
        realtyDao.getRealtyList1(page, filter, false, 1, 0, 0, "");
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        binding.dataList.setRefreshTime();
        binding.dataList.stopRefresh();
        binding.dataList.stopLoadMore();
        // An isMore of 0 marks the last page and switches load-more off. Any other value switches
        // it back on.
        if (realtyDao.paginated.isMore == 0) {
            binding.dataList.setPullLoadEnable(false);
        } else {
            binding.dataList.setPullLoadEnable(true);
        }
        if (realtyDao.realtyList.size() == 0) {
            if (!isheadview) {
                binding.dataList.addHeaderView(headview);
                isheadview = true;
            }
        } else {
            if (isheadview) {
                binding.dataList.removeHeaderView(headview);
                isheadview = false;
            }

        }
        // Renders paginated.totalRow, for example 共35个楼盘 when totalRow is 35.
        binding.toatl.setText("共" + realtyDao.paginated.totalRow + "个楼盘");
        if (adapter == null) {
            // The adapter wraps realtyDao.realtyList itself, so later replies only call
            // notifyDataSetChanged.
            adapter = new CommonAdapter<Realty>(this, realtyDao.realtyList, R.layout.realtymoresing_item) {
                @Override
                public void convert(ViewHolder holder, Realty realty) {
                    ImageLoader.getInstance().displayImage(realty.url, (ImageView) holder.getView(R.id.im_houseImg), ZalteZaApp.options_head1);
                    holder.setText(R.id.name, realty.name);
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The Realty is stamped with this activity's "tag" extra before it is
                            // posted on the default EventBus, and the screen then closes.
                            realty.tag = getIntent().getStringExtra("tag");
                            EventBus.getDefault().post(realty);
                            finish();
                        }
                    });
                }
            };
            binding.dataList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
