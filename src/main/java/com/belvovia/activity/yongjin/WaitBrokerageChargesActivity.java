/*
 * Activity version of the pending commission list, which also shows the total pending amount.
 * onCreate builds the layout, registers itself with a new BroKerageDao and requests both the sum
 * and page 1 of the list. OnMessageResponse tells replies apart by URL: the list URL updates the
 * list, the pagination and the empty header, and any other URL updates the total label. A reused
 * BrokerageChargesDialog sends filter values back through the listener callbacks, and getData()
 * reloads from page 1 and closes the dialog.
 */
package com.belvovia.activity.yongjin;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.databinding.WaitbrokeragecharesActivityBinding;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待结佣金
 */
public class WaitBrokerageChargesActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener, BrokerageChargesDialog.BrokerageChargesDialogListen {

    private WaitbrokeragecharesActivityBinding binding;
    private BroKerageDao broKerageDao;
    /**
     * Page number sent to the server, starting at 1; onRefresh resets it and onLoadMore increases
     * it.
     */
    private int page = 1;
    private CommonAdapter adapter;
    /**
     * No-data header; isheadview records whether it is attached, so it is added or removed at most
     * once per change of state.
     */
    private View headview;
    private boolean isheadview;

    /**
     * Filter values sent with each list request; an empty string means unset, and dates carry an
     * appended " 00:00:00".
     */
    private String dealStartTime = "";
    private String dealEndTime = "";
    private String productId = "";
    private String productName = "";

    /**
     * Created on the first filter tap and reused; onDestroy releases it if it exists.
     */
    private BrokerageChargesDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.waitbrokeragechares_activity);
        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header_dp1, null);
        broKerageDao = new BroKerageDao(this);
        broKerageDao.addResponseListener(this);
        // The listener is registered before the two initial requests are sent.
        initData();
        binding.xlistview.setRefreshTime();
        // Load-more stays off until a list reply reports more pages.
        binding.xlistview.setPullLoadEnable(false);
        binding.xlistview.setXListViewListener(this, 0);

        binding.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null) {
                    dialog = new BrokerageChargesDialog(WaitBrokerageChargesActivity.this).setType(1).setTag("WaitBrokerageChargesActivity");
                    dialog.setBrokerageChargesDialogListen(WaitBrokerageChargesActivity.this);
                }
                dialog.setDealStartTime(dealStartTime);
                dialog.setDealEndTime(dealEndTime);
                dialog.setProductName(productName);
                dialog.show();
            }
        });

        // The back icon simply finishes the activity.
        binding.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    private void initData() {
        // Two requests go out here, and OnMessageResponse can tell their replies apart only by
        // URL.
        broKerageDao.getSum();
        broKerageDao.notCommissionList(page, dealStartTime, dealEndTime, productId);

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Refresh, pagination and header state change only for the list reply, so the sum reply
        // leaves them alone.
        if (url.endsWith("/rs/manager/brokerage/notCommissionList.jhtml")) {
            binding.xlistview.stopRefresh();
            binding.xlistview.setRefreshTime();
            if (broKerageDao.paginated.isMore == 0) {
                binding.xlistview.setPullLoadEnable(false);
            } else {
                binding.xlistview.setPullLoadEnable(true);
            }

            if (broKerageDao.broKerageListBeanList.size() == 0) {
                if (!isheadview) {
                    binding.xlistview.addHeaderView(headview);
                    isheadview = true;
                }
            } else {
                if (isheadview) {
                    binding.xlistview.removeHeaderView(headview);
                    isheadview = false;
                }

            }


            // The heading shows the server's total row count, not the number of rows loaded so
            // far.
            binding.total.setText("共" + broKerageDao.paginated.totalRow + "组成交记录");

            if (adapter == null) {
                // The adapter keeps a reference to the DAO's list object, so further pages appear
                // through notifyDataSetChanged.
                adapter = new CommonAdapter<BroKerageListBean>(this, broKerageDao.broKerageListBeanList, R.layout.waitbrokeragecharges_item) {
                    @Override
                    public void convert(ViewHolder holder, final BroKerageListBean broKerageListBean) {
                        // A value containing 核算 is shown as received; any other value is parsed as
                        // a double and formatted with Util.amountFormat1.
                        if (broKerageListBean.daijieCommission.contains("核算")) {
                            holder
                                    .setText(R.id.price, "待结佣金:  ¥ " + broKerageListBean.daijieCommission);
                        } else {
                            holder
                                    .setText(R.id.price, "待结佣金:  ¥ " + Util.amountFormat1.format(Double.valueOf(
                                            broKerageListBean.daijieCommission)));
                        }
                        holder.setText(R.id.type, "待结");
                        holder.setText(R.id.product, "成交楼盘:  " + broKerageListBean.product);
                        holder.setText(R.id.roomNo, "房号:  " + broKerageListBean.roomNo);
                        holder.setText(R.id.dealTime, "成交时间:  " + broKerageListBean.dealTime.split(" ")[0]);  //成交时间
                        holder.setText(R.id.createDate, broKerageListBean.createDate);  //创建时间
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Util.isDoubleClick skips a tap that it judges too close to the
                                // previous one, so the detail screen is not opened twice.
                                if (Util.isDoubleClick()) {
                                    return;
                                }
                                Intent in = new Intent(WaitBrokerageChargesActivity.this, WaitBrokerageChargesDetailActivity.class);
                                in.putExtra("id", broKerageListBean.id);
                                startActivity(in);
                            }
                        });

                    }
                };
                binding.xlistview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

        } else {
            // Any reply other than the list is treated as the sum reply: the "daijie" string
            // inside "data" is parsed as a double, formatted and prefixed with "¥ ".
            binding.totalcount.setText("¥ " + Util.amountFormat1.format(Double.valueOf(jo.optJSONObject("data").optString("daijie"))));

        }
    }


    @Override
    public void onRefresh(int id) {
        page = 1;
        broKerageDao.notCommissionList(page, dealStartTime, dealEndTime, productId);

    }

    @Override
    public void onLoadMore(int id) {
        // The page is advanced before the request, so the server is asked for the next page.
        page += 1;
        broKerageDao.notCommissionList(page, dealStartTime, dealEndTime, productId);
    }

    @Override
    public void productId(String productId) {
        this.productId = productId;
    }

    @Override
    public void productName(String productName) {
        this.productName = productName;
    }

    @Override
    public void dealStartTime(String dealStartTime) {
        // A non-empty date gets midnight appended, so "D" is stored as "D 00:00:00"; an empty
        // value is stored unchanged and leaves the filter unset.
        if (!TextUtil.isEmpty(dealStartTime)) {
            this.dealStartTime = dealStartTime + " 00:00:00";
        } else {
            this.dealStartTime = dealStartTime;
        }
    }

    @Override
    public void dealEndTime(String dealEndTime) {
        if (!TextUtil.isEmpty(dealEndTime)) {
            this.dealEndTime = dealEndTime + " 00:00:00";
        } else {
            this.dealEndTime = dealEndTime;
        }
    }

    /**
     * The dialog's finish-time and selection callbacks have no effect on this list.
     */
    @Override
    public void finishStartTime(String startTime) {

    }

    @Override
    public void finishEndTime(String endTime) {

    }

    @Override
    public void finishSelect(boolean isSelect) {

    }

    /**
     * The dialog calls this to apply its filters: the list reloads from page 1, then the dialog
     * closes.
     */
    @Override
    public void getData() {
        onRefresh(0);
        if (dialog != null) {
            dialog.disimiss();
        }
    }

    /**
     * A dialog that was created is released through its onDestory method when the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.onDestory();
        }
    }
}
