/*
 * Shows a paged list of settled commission records in a pull-to-refresh XListView, loaded through
 * BroKerageDao.yesCommissionList. The filter dialog passes its choices back through the listener
 * callbacks, which only store them. getData then reloads page 1 with those values and closes the
 * dialog. OnMessageResponse turns load-more on or off from paginated.isMore and shows an
 * empty-state header when nothing comes back. It builds the adapter once over the DAO's own list,
 * so later pages need only notifyDataSetChanged. setMainview registers the list as the scrollable
 * view of a HeaderViewPager.
 */
package com.belvovia.activity.yongjin;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.databinding.OverbrokeragechargesfragmentBinding;
import com.belvovia.view.HeaderScrollHelper;
import com.belvovia.view.HeaderViewPager;

import org.json.JSONException;
import org.json.JSONObject;

public class OverBrokerageChargesFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener,BrokerageChargesDialog.BrokerageChargesDialogListen{
    private OverbrokeragechargesfragmentBinding binding;
    private BroKerageDao broKerageDao;
    /**
     * Page sent with each list request: set back to 1 on refresh and raised by one on load more.
     */
    private int page = 1;
    private CommonAdapter adapter;
    private BrokerageChargesDialog dialog;
    /**
     * Flag set by the dialog's finishSelect callback; it is sent with every list request and picks
     * the wording of the total label.
     */
    private boolean isSelect;
    /**
     * Records whether headview is currently attached, so the empty-state header is added or
     * removed only when that state changes and never twice.
     */
    private boolean isheadview;
    private View headview;

    /**
     * Filter values kept between dialog openings; an empty string means no bound. The time setters
     * below store a date plus a time-of-day suffix.
     */
    private String dealStartTime = "";
    private String dealEndTime = "";
    private String productId = "";
    private String productName = "";
    private String finishStartTime = "";
    private String finishEndTime = "";
    private HeaderViewPager mainview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding survives view recreation, so inflation, the DAO, the first request and all
        // listeners are set up only once, and later calls return the same root view.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.overbrokeragechargesfragment, container, false);
            broKerageDao = new BroKerageDao(getActivity());
            broKerageDao.addResponseListener(this);
            // First request is page 1 with every filter empty.
            broKerageDao.yesCommissionList(page, dealStartTime, dealEndTime, productId, isSelect, finishStartTime, finishEndTime);
            // Empty-state header is inflated without a parent and attached only when a response
            // returns an empty list.
            headview = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header_dp1, null);
            binding.xlistview.setRefreshTime();
            // Load more stays off until a response reports further pages.
            binding.xlistview.setPullLoadEnable(false);
            binding.xlistview.setXListViewListener(this, 0);
            binding.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is built once and reused, but the current filters are pushed into
                    // it before each show, so it always opens with the values last stored here.
                    if (dialog == null) {
                        dialog = new BrokerageChargesDialog((BaseActivity) getActivity()).setType(1).setGone().setTag("OverBrokerageChargesFragment");
                        dialog.setBrokerageChargesDialogListen(OverBrokerageChargesFragment.this);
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
        }
        return binding.getRoot();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // These steps run for every response the DAO delivers, before the url is checked.
        binding.xlistview.stopRefresh();
        binding.xlistview.setRefreshTime();
        // An isMore of 0 means no further pages; any other value enables pull-to-load.
        if (broKerageDao.paginated.isMore == 0) {
            binding.xlistview.setPullLoadEnable(false);
        } else {
            binding.xlistview.setPullLoadEnable(true);
        }
        if (broKerageDao.broKerageListBeanList.size()==0) {
            if (!isheadview) {
                binding.xlistview.addHeaderView(headview);
                isheadview=true;
            }
        } else {
            if (isheadview) {
                binding.xlistview.removeHeaderView(headview);
                isheadview=false;
            }
        }

        if (!isSelect) {
            // The label wording depends on isSelect, while the count is always paginated.totalRow.
            binding.total.setText("共" + broKerageDao.paginated.totalRow + "组成交记录");
        } else {
            binding.total.setText("共" + broKerageDao.paginated.totalRow + "组结清项目");
        }
        if (url.endsWith("/rs/manager/brokerage/yesCommissionList.jhtml")) {
            if (null == adapter) {
                // The adapter wraps the DAO's list directly, so rows the DAO adds for later pages
                // appear after notifyDataSetChanged without building a new adapter.
                adapter = new CommonAdapter<BroKerageListBean>(getActivity(), broKerageDao.broKerageListBeanList, R.layout.paybrokeragecharges_item) {
                    @Override
                    public void convert(ViewHolder holder, final BroKerageListBean broKerageListBean) {
                        // Commission text containing this marker is shown as it is; anything else
                        // is parsed as a double and formatted, because Double.valueOf would throw
                        // on non-numeric text.
                        if(broKerageListBean.daijieCommission.contains("核算")){
                            holder.setText(R.id.price, "已结佣金:  ¥ " + broKerageListBean.daijieCommission);
                        }else{
                            holder.setText(R.id.price, "已结佣金:  ¥ " + Util.amountFormat1.format(Double.valueOf(broKerageListBean.daijieCommission)));
                        }
                        holder.setText(R.id.type, "已结");
                        holder.setText(R.id.product, "成交楼盘:  " + broKerageListBean.product);
                        holder.setText(R.id.roomNo, "房号:  " + broKerageListBean.roomNo);
                        // Keeps only the text before the first space, so "YYYY-MM-DD hh:mm:ss" is
                        // shown as just "YYYY-MM-DD".
                        holder.setText(R.id.dealTime, "成交时间:  " + broKerageListBean.dealTime.split(" ")[0]);
                        holder.setText(R.id.createDate, broKerageListBean.createDate);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Completed records open the single detail screen and all others
                                // open the detail list, both keyed by the record id.
                                if (broKerageListBean.isCompleted) {
                                    Intent intent = new Intent(getActivity(), PayBrokerageChargesDetailActivity.class);
                                    intent.putExtra("id", broKerageListBean.id);
                                    // A rapid repeat tap returns here without starting the detail
                                    // screen.
                                    if (Util.isDoubleClick()) {
                                        return;
                                    }
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), PayBrokerageChargesDetailListActivity.class);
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
        }
    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        // Reloads from page 1 with whatever filters the dialog callbacks last stored.
        broKerageDao.yesCommissionList(page, dealStartTime, dealEndTime, productId, isSelect, finishStartTime, finishEndTime);
    }

    @Override
    public void onLoadMore(int id) {
        page++;
        // Requests the next page with the same filters; the DAO's list and isMore then drive the
        // next response.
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
        if (!TextUtil.isEmpty(result)) {
            // Start bounds get midnight appended and end bounds the last second of the day, so a
            // range covers whole days: "D" becomes "D 00:00:00". Empty input is stored unchanged
            // and means no bound.
            dealStartTime = result + " 00:00:00";
        } else {
            dealStartTime = result;
        }
    }

    @Override
    public void dealEndTime(String result) {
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
            finishEndTime = result + " 23:59:59";
        } else {
            finishEndTime = result;
        }
    }

    @Override
    public void finishSelect(boolean result) {
        // Stored only; it takes effect on the next request, which getData makes.
        isSelect =result;
    }

    @Override
    public void getData() {
        // Reloads page 1 with every filter the callbacks stored, then closes the dialog if one was
        // created.
        onRefresh(0);
        if (dialog != null) {
            dialog.disimiss();
        }
    }

    public HeaderViewPager getMainview() {
        return mainview;
    }

    public void setMainview(HeaderViewPager mainview) {
        this.mainview = mainview;
        // The pager gets binding.xlistview lazily through this callback; binding is assigned only
        // in onCreateView, so the pager must not ask for the view before then.
        mainview.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return binding.xlistview;
            }
        });
    }

}
