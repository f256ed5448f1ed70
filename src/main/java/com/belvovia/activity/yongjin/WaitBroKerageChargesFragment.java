/*
 * Shows a pull-to-refresh list of pending commission records inside a HeaderViewPager, filterable
 * by deal date range and product. On the first view creation it builds the binding, creates a
 * BroKerageDao with itself as listener and requests page 1. Every server reply lands in
 * OnMessageResponse, which updates the refresh state, the empty-list header, the record count and
 * the adapter. A BrokerageChargesDialog sends filter values back through the listener callbacks,
 * and getData() then reloads from page 1. The page number, the filter strings and the adapter are
 * state shared by the list callbacks and the dialog callbacks.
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
import com.belvovia.databinding.WaitbrokeragechargesfragmentBinding;
import com.belvovia.view.HeaderScrollHelper;
import com.belvovia.view.HeaderViewPager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待结佣金
 */
public class WaitBroKerageChargesFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener, BrokerageChargesDialog.BrokerageChargesDialogListen {

    /**
     * Kept across onCreateView calls, so the view tree, the DAO and the listeners are built only
     * once per fragment instance.
     */
    private WaitbrokeragechargesfragmentBinding binding;
    private BroKerageDao broKerageDao;
    /**
     * Page number sent to the server, starting at 1; onRefresh resets it to 1 and onLoadMore
     * increases it.
     */
    private int page = 1;
    private CommonAdapter adapter;
    /**
     * Placeholder header shown while the list is empty; isheadview records whether it is attached,
     * so it is never added or removed twice.
     */
    private View headview;
    private boolean isheadview;

    /**
     * Filter values sent with every list request; an empty string means that filter is unset. The
     * date callbacks store dates with " 00:00:00" appended.
     */
    private String dealStartTime = "";
    private String dealEndTime = "";
    private String productId = "";
    private String productName = "";

    /**
     * Created on the first tap of the filter button and reused afterwards, so its listener is
     * registered only once.
     */
    private BrokerageChargesDialog dialog;

    /**
     * Pager that scrolls its header together with this fragment's list; it is supplied from
     * outside through setMainview.
     */
    private HeaderViewPager mainview;


    public WaitBroKerageChargesFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

       // When the fragment's view is recreated, the earlier root is returned instead of inflating
       // again, which keeps the list contents and the pending request.
       if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.waitbrokeragechargesfragment, container, false);
            headview = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header_dp1, null);
            broKerageDao = new BroKerageDao(getActivity());
            broKerageDao.addResponseListener(this);
            // The response listener is registered before this first request goes out.
            initData();
            binding.xlistview.setRefreshTime();
            // Load-more stays off until a reply reports that more pages exist.
            binding.xlistview.setPullLoadEnable(false);
            binding.xlistview.setXListViewListener(this, 0);


            binding.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog == null) {
                        dialog = new BrokerageChargesDialog((BaseActivity) getActivity()).setType(1).setTag("WaitBroKerageChargesFragment");
                        dialog.setBrokerageChargesDialogListen(WaitBroKerageChargesFragment.this);
                    }
                    // The reused dialog is updated with the current filters each time it opens, so
                    // it shows values chosen earlier.
                    dialog.setDealStartTime(dealStartTime);
                    dialog.setDealEndTime(dealEndTime);
                    dialog.setProductName(productName);

                    dialog.show();
                }
            });

        }

        return binding.getRoot();
    }


    private void initData() {
        broKerageDao.notCommissionList(page, dealStartTime, dealEndTime, productId);

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Runs for every DAO reply, whatever its URL: the refresh header stops and the pagination
        // state updates before the list-specific handling below.
        binding.xlistview.stopRefresh();
        binding.xlistview.setRefreshTime();
        // An isMore of 0 disables pull-up loading; any other value enables it.
        if (broKerageDao.paginated.isMore == 0) {
            binding.xlistview.setPullLoadEnable(false);
        } else {
            binding.xlistview.setPullLoadEnable(true);
        }

        // An empty result attaches the no-data header once; a non-empty result removes it if it is
        // attached.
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


        binding.total.setText("共" + broKerageDao.paginated.totalRow + "组成交记录");


        // Only the reply to the pending-commission list URL creates or refreshes the adapter.
        if (url.endsWith("/rs/manager/brokerage/notCommissionList.jhtml")) {

            // The adapter keeps a reference to the DAO's own list object, so later pages and
            // refreshes are shown with notifyDataSetChanged, not a new adapter.
            if (adapter == null) {
                adapter = new CommonAdapter<BroKerageListBean>(getActivity(), broKerageDao.broKerageListBeanList, R.layout.waitbrokeragecharges_item) {
                    @Override
                    public void convert(ViewHolder holder, final BroKerageListBean broKerageListBean) {


                        // A commission value containing the text 核算 is shown as received. Any
                        // other value is parsed as a double and formatted with Util.amountFormat1,
                        // so "1200" becomes 1200.0 before formatting.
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
                        // Only the text before the first space is shown, so a value of the form
                        // "day time" displays just its day part.
                        holder.setText(R.id.dealTime, "成交时间:  " + broKerageListBean.dealTime.split(" ")[0]);  //成交时间
                        holder.setText(R.id.createDate, broKerageListBean.createDate);  //创建时间
                        // Tapping a row opens the detail screen and passes the record's id as the
                        // "id" extra.
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent in=new Intent(getActivity(),WaitBrokerageChargesDetailActivity.class);
                                in.putExtra("id",broKerageListBean.id);
                                startActivity(in);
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
        // A pull-down restarts at page 1 with the current filters.
        page = 1;
        broKerageDao.notCommissionList(page, dealStartTime, dealEndTime, productId);

    }

    @Override
    public void onLoadMore(int id) {
        // The page is advanced before the request, so the server is asked for the next page.
        page += 1;
        broKerageDao.notCommissionList(page, dealStartTime, dealEndTime, productId);
    }

    /**
     * Dialog callback that only stores the value; the list reloads later, when getData is called.
     */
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
        // A non-empty date becomes a date-time at midnight, so "D" is stored as "D 00:00:00". An
        // empty value is stored unchanged, which leaves that filter unset.
        if (!TextUtil.isEmpty(dealStartTime)) {
            this.dealStartTime = dealStartTime + " 00:00:00";
        } else {
            this.dealStartTime = dealStartTime;
        }
    }

    @Override
    public void dealEndTime(String dealEndTime) {
        if (!TextUtil.isEmpty(dealEndTime)) {
            // The end date also gets midnight appended, so the stored bound is the start of that
            // day.
            this.dealEndTime = dealEndTime + " 00:00:00";
        } else {
            this.dealEndTime = dealEndTime;
        }
    }

    /**
     * The finish-time and selection callbacks from the dialog are not used by this list.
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
     * The dialog calls this to apply its filters: the list reloads from page 1 and then the dialog
     * closes.
     */
    @Override
    public void getData() {
        onRefresh(0);
        if (dialog != null) {
            dialog.disimiss();
        }
    }

    public HeaderViewPager getMainview() {
        return mainview;
    }

    /**
     * Registers the XListView as the view the pager scrolls; getScrollableView reads binding when
     * the pager asks, so onCreateView must have run by then.
     */
    public void setMainview(HeaderViewPager mainview) {
        this.mainview = mainview;
        mainview.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return binding.xlistview;
            }
        });



    }
}
