/*
 * Lists administrator change-log entries in a pull-to-refresh timeline. companyDao fetches a page
 * by number. Every reply, whatever its URL, stops the refresh spinner, toggles an empty-state
 * header, and shows companyDao.companyInfos through one adapter built on the first reply. Refresh
 * resets page and load-more advances it, while pull-up loading is switched off at setup.
 */
package com.belvovia.activity.company;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.databinding.CompanymanagerlogsActivityBinding;
import com.belvovia.utils.IntentUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyManagerLogsActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private CompanymanagerlogsActivityBinding binding;
    CompanyDao companyDao;
    CommonAdapter adapter;
    private View headview;
    /**
     * Page number sent to getLogs; it starts at 1 and goes back to 1 on each pull-to-refresh.
     */
    int page = 1;
    /**
     * Tracks whether headview is attached, so it is added or removed only when the empty state
     * actually changes.
     */
    boolean isheadview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        companyDao = new CompanyDao(this);
        companyDao.addResponseListener(this);
        binding = DataBindingUtil.setContentView(this, R.layout.companymanagerlogs_activity);
        // Inflated once and reused as the empty-list header.
        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        binding.topViewText.setText("管理员日志");
        binding.topViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.listview.setXListViewListener(this, 0);
        binding.listview.setRefreshTime();
        // Only pull-down refresh is enabled; onLoadMore would request the next page if pull-up
        // loading were switched on.
        binding.listview.setPullLoadEnable(false);
        binding.listview.setPullRefreshEnable(true);

        companyDao.getLogs(page);

    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        companyDao.getLogs(page);
    }

    @Override
    public void onLoadMore(int id) {
        // For example, after the first page, page becomes 2 and that page is requested.
        page++;
        companyDao.getLogs(page);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo,
                                  AjaxStatus status) throws JSONException {

            // There is no URL or status check: any reply ends the refresh and redraws from
            // companyInfos.
            binding.listview.stopRefresh();
            // An empty list shows headview as a placeholder and a non-empty one removes it; the
            // flag keeps addHeaderView from attaching it twice.
            if (companyDao.companyInfos.size() == 0) {
                if (!isheadview) {
                    binding.listview.addHeaderView(headview);
                    isheadview = true;
                }
            } else {
                if (isheadview) {
                    binding.listview.removeHeaderView(headview);
                    isheadview = false;
                }
            }

            // The adapter is built once around companyDao.companyInfos; later replies only notify
            // it, so new rows come through that same list.
            if (adapter == null) {
                adapter = new CommonAdapter<CompanyInfo>(CompanyManagerLogsActivity.this, companyDao.companyInfos, R.layout.companymanagerlogs_item) {
                    @Override
                    public void convert(ViewHolder helper, final CompanyInfo companyInfo) {
                        // Row 0 gets blue accents and no line above it, as the first point of the
                        // timeline, while every other row is grey. Both branches set all four
                        // properties, so a reused row view does not keep another position's
                        // styling.
                        if (helper.getPosition() == 0) {
                            helper.setBackRoundColor(R.id.id_buttom_line, 0xFF27A0FF);
                            helper.setBackgroundResource(R.id.id_circular, R.drawable.bule_icon);
                            helper.setBackRoundColor(R.id.id_top_line, Color.rgb(23, 182, 204));
                            helper.setVisibility(R.id.id_top_line, View.INVISIBLE);
                        } else {
                            helper.setBackRoundColor(R.id.id_buttom_line, 0xFFc2c2c2);
                            helper.setBackgroundResource(R.id.id_circular, R.drawable.black_icon);
                            helper.setBackRoundColor(R.id.id_top_line, 0xFFc2c2c2);
                            helper.setVisibility(R.id.id_top_line, View.VISIBLE);
                        }
                        helper.setText(R.id.id_time, companyInfo.createDate);
                        helper.setText(R.id.name, companyInfo.admin);
                        helper.setText(R.id.phone, companyInfo.phone);
                        helper.setOnClickListener(R.id.phone, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dials only a non-empty number; tapping an empty phone field does
                                // nothing.
                                if (!TextUtil.isEmpty(companyInfo.phone)) {
                                    IntentUtil.callPhoneNumber(companyInfo.phone);
                                }
                            }
                        });
                    }
                };
                binding.listview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

    }

}
