/*
 * Full-screen version of the settled-commission list, with a back button and a summary total
 * loaded through BroKerageDao.getSum. OnMessageResponse routes by url. The list response updates
 * paging, the empty-state header, the count label and the adapter. Every other response is read as
 * the summary and fills totalcount from data.yijie. The filter dialog callbacks only store values,
 * and getData reloads page 1 with them.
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
import com.belvovia.databinding.PaybrokeragechargesActivityBinding;

import org.json.JSONException;
import org.json.JSONObject;

public class PayBrokerageChargesActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener,BrokerageChargesDialog.BrokerageChargesDialogListen {
    private PaybrokeragechargesActivityBinding binding;
    private BroKerageDao broKerageDao;
    private int page = 1;
    private CommonAdapter adapter;
    private BrokerageChargesDialog dialog;
    private boolean isSelect;
    private boolean isheadview;

    private String dealStartTime = "";
    private String dealEndTime = "";
    private String productId = "";
    private String productName = "";
    private String finishStartTime = "";
    private String finishEndTime = "";
    private View headview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound here before any request is made, so responses always find the binding
        // set.
        binding = DataBindingUtil.setContentView(this, R.layout.paybrokeragecharges_activity);
        broKerageDao = new BroKerageDao(this);
        broKerageDao.addResponseListener(this);
        // The summary and the first list page are requested separately; each reply comes back
        // through OnMessageResponse and is told apart by its url.
        broKerageDao.getSum();
        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header_dp1, null);
        // First request is page 1 with every filter empty.
        broKerageDao.yesCommissionList(page, dealStartTime, dealEndTime, productId, isSelect, finishStartTime, finishEndTime);
        binding.xlistview.setRefreshTime();
        // Load more stays off until a list response reports further pages.
        binding.xlistview.setPullLoadEnable(false);
        binding.xlistview.setXListViewListener(this, 0);
        binding.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built once and reused, but the stored filters are pushed into it
                // before each show.
                if (dialog == null) {
                    dialog = new BrokerageChargesDialog(PayBrokerageChargesActivity.this).setType(1).setGone().setTag("PayBrokerageChargesActivity");
                    dialog.setBrokerageChargesDialogListen(PayBrokerageChargesActivity.this);
                    dialog.setDealpro(true);
                    dialog.setDealDate(true);
                }
                dialog.setDealStartTime(dealStartTime);
                dialog.setDealEndTime(dealEndTime);
                dialog.setProductName(productName);
                dialog.setSelect(isSelect);
                dialog.show();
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
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The refresh time is updated for both the summary and the list responses; stopping the
        // refresh happens only for the list.
        binding.xlistview.setRefreshTime();
        if (url.endsWith("/rs/manager/brokerage/yesCommissionList.jhtml")) {
            binding.xlistview.stopRefresh();
            // An isMore of 0 means no further pages; any other value enables pull-to-load.
            if (broKerageDao.paginated.isMore == 0) {
                binding.xlistview.setPullLoadEnable(false);
            } else {
                binding.xlistview.setPullLoadEnable(true);
            }
            // Header state is tracked in isheadview, so the empty-state header is attached at most
            // once and removed only if it is present.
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

            // Unlike the fragment, the label always uses the record wording, whatever isSelect is.
            binding.total.setText("共" + broKerageDao.paginated.totalRow + "组成交记录");
            if (null == adapter) {
                // The adapter is built once over the DAO's own list; later pages only need
                // notifyDataSetChanged.
                adapter = new CommonAdapter<BroKerageListBean>(this, broKerageDao.broKerageListBeanList, R.layout.paybrokeragecharges_item) {
                    @Override
                    public void convert(ViewHolder holder, final BroKerageListBean broKerageListBean) {
                        // Text containing the marker is shown as it is; other values are parsed
                        // and formatted, since Double.valueOf throws on non-numeric text.
                        if (broKerageListBean.daijieCommission.contains("核算")) {
                            holder.setText(R.id.price, "已结佣金:  ¥ " + broKerageListBean.daijieCommission);
                        } else {
                            holder.setText(R.id.price, "已结佣金:  ¥ " + Util.amountFormat1.format(Double.valueOf(broKerageListBean.daijieCommission)));
                        }
                        holder.setText(R.id.type, "已结");
                        holder.setText(R.id.product, "成交楼盘:  " + broKerageListBean.product);
                        holder.setText(R.id.roomNo, "房号:  " + broKerageListBean.roomNo);
                        holder.setText(R.id.dealTime, "成交时间:  " + broKerageListBean.dealTime.split(" ")[0]);
                        holder.setText(R.id.createDate, broKerageListBean.createDate);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Completed records open the single detail screen and the rest
                                // open the detail list, both passing the record id.
                                if (broKerageListBean.isCompleted) {
                                    Intent intent = new Intent(PayBrokerageChargesActivity.this, PayBrokerageChargesDetailActivity.class);
                                    intent.putExtra("id", broKerageListBean.id);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(PayBrokerageChargesActivity.this, PayBrokerageChargesDetailListActivity.class);
                                    intent.putExtra("id", broKerageListBean.id);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                };
                binding.xlistview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // Any non-list url is treated as the getSum reply. optString returns an empty string
            // when yijie is missing, and Double.valueOf then throws.
            binding.totalcount.setText("¥ " + Util.amountFormat1.format(Double.valueOf(jo.optJSONObject("data").optString("yijie"))));
        }

    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        // Reloads from page 1 with the filters the dialog callbacks last stored.
        broKerageDao.yesCommissionList(page, dealStartTime, dealEndTime, productId, isSelect, finishStartTime, finishEndTime);
    }

    @Override
    public void onLoadMore(int id) {
        page++;
        // Requests the next page with the same filters.
        broKerageDao.yesCommissionList(page, dealStartTime, dealEndTime, productId, isSelect, finishStartTime, finishEndTime);
    }

    @Override
    public void productId(String result) {
        productId = result;
    }

    @Override
    public void productName(String result) {
        productName = result;
    }

    @Override
    public void dealStartTime(String result) {
        // A non-empty start date gets midnight appended so the range starts at the beginning of
        // that day; empty input is kept as no bound.
        if (!TextUtil.isEmpty(result)) {
            dealStartTime = result + " 00:00:00";
        } else {
            dealStartTime = result;
        }
    }

    @Override
    public void dealEndTime(String result) {
        // A non-empty end date gets the last second of the day appended, so that whole day is
        // included.
        if (!TextUtil.isEmpty(result)) {
            dealEndTime = result + " 23:59:59";
        } else {
            dealEndTime = result;
        }
    }

    @Override
    public void finishStartTime(String result) {
        if (!TextUtil.isEmpty(result)) {
            finishStartTime = result + " 00:00:00";
        } else {
            finishStartTime = result;
        }
    }

    @Override
    public void finishEndTime(String result) {
        if (!TextUtil.isEmpty(result)) {
            finishEndTime = result + " 00:00:00";
        } else {
            finishEndTime = result;
        }
    }

    @Override
    public void finishSelect(boolean result) {
        // Stored only; it is sent with the next list request.
        isSelect = result;
    }

    @Override
    public void getData() {
        // Reloads page 1 with the stored filters, then closes the dialog if it exists.
        onRefresh(0);
        if (dialog != null) {
            dialog.disimiss();
        }
    }
}
