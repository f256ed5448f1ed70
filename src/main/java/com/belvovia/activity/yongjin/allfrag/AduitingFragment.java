/*
 * Shows a paginated list of settlement records for status 2, loading only once the fragment has a
 * view and is visible to the user. Requests go through one BroKerageDao, and its response comes
 * back in OnMessageResponse. That method reads the dao's list and paging state, turns load-more on
 * or off, adds or removes an empty-data header, updates the total count, and builds or refreshes
 * the adapter. Filter values from the dialog callbacks are kept in fields and sent with each
 * request, and getData() applies them by reloading page 1. EventBus strings from sibling fragments
 * also trigger a refresh, and tapping an item opens AduitDealActivity with the record id, with
 * double taps ignored.
 */
package com.belvovia.activity.yongjin.allfrag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.yongjin.BroKerageDao;
import com.belvovia.activity.yongjin.BroKerageListBean;
import com.belvovia.activity.yongjin.BrokerageChargesDialog;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.utils.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AduitingFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener, BrokerageChargesDialog.BrokerageChargesDialogListen {
    private View view;
    private XListView xListView;
    /**
     * Set on every onCreateView and never cleared; with isVisibleToUser and isLoadData it gates
     * the one-time first load.
     */
    private boolean isOnCreateView = false;
    /**
     * Once true, later visibility changes do not reload; after that, reloads come only from
     * pull-refresh, load-more, getData or events.
     */
    public boolean isLoadData = false;
    private BroKerageDao broKerageDao;//获取我的结算列表
    private CommonAdapter adapter;
    /**
     * 1-based page number sent with every request; reset to 1 on refresh and incremented on
     * load-more.
     */
    private int page = 1;
    private TextView total;//结算记录的条数
    private TextView shaixuan;//筛选的标示
    private BrokerageChargesDialog dialog;//中介结算搜索条件的dlog
    private String dealStartTime = "";//成交开始时间
    private String dealEndTime = "";//成交结束时间
    private String productId = "";
    private String productName = "";
    /**
     * Fixed status sent with every request, so this fragment only lists status 2.
     */
    private int status = 2;//审核中
    /**
     * Empty-state header; isheadview records whether it is attached, so it is added or removed
     * only when the state changes.
     */
    private View headview;
    private boolean isheadview;
    private boolean isVisibleToUser;
    /**
     * Time of the last accepted or rejected item tap, in milliseconds, read by isDoubleClick.
     */
    private long preTime;
    /**
     * Window in milliseconds within which a second tap counts as a double tap.
     */
    private int delaySecond = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        // The view is cached in the field and never reset, so EventBus registration and listener
        // setup run once per fragment instance; later calls return the same view.
        if (view == null) {
            EventBusUtil.register(this);
            view = inflater.inflate(R.layout.fragment_list, null);
            view.findViewById(R.id.totalView).setVisibility(View.VISIBLE);
            xListView = (XListView) view.findViewById(R.id.main_list);
            xListView.setXListViewListener(this, 0);
            total = (TextView) view.findViewById(R.id.total);
            shaixuan = (TextView) view.findViewById(R.id.shaixuan);
            shaixuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is created once and reused; before each show it receives the
                    // current start time, end time and product name, so it shows the last applied
                    // filter.
                    if (dialog == null) {
                        dialog = new BrokerageChargesDialog((BaseActivity) getActivity()).setType(1).setTag("AduitingFragment");
                        dialog.setBrokerageChargesDialogListen(AduitingFragment.this);
                    }
                    dialog.setDealStartTime(dealStartTime);
                    dialog.setDealEndTime(dealEndTime);
                    dialog.setProductName(productName);
                    dialog.show();
                }
            });
            headview = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header_dp1, null);
            ((TextView) headview.findViewById(R.id.no_data)).setText("暂无结算记录");
            headview.findViewById(R.id.noimage).setVisibility(View.GONE);
            // Covers the case where setUserVisibleHint(true) arrived before the view existed: the
            // first load runs here instead.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }

        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before the check so that onCreateView can start the load later if the view is not
        // ready yet.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the fragment is visible and its view exists, and only once; if the view
        // does not exist yet, onCreateView starts the load.
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }

    }

    private void initData() {
        // The dao is created and registered for responses on first load; onRefresh and onLoadMore
        // call it directly, so they need initData to have run first.
        if (broKerageDao == null) {
            broKerageDao = new BroKerageDao(getActivity());
            broKerageDao.addResponseListener(this);
        }
        // Sends the current page and filters; the result arrives later in OnMessageResponse.
        broKerageDao.StatementList(page, dealStartTime, dealEndTime, productId, status);
    }

    public XListView getxListView() {
        return xListView;
    }

    public void setxListView(XListView xListView) {
        this.xListView = xListView;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Ends the pull-refresh indicator for every response, whatever its url.
        xListView.stopRefresh();
        xListView.setRefreshTime();
        // isMore of 0 means there is no further page; any other value enables pull-to-load.
        if (broKerageDao.paginated.isMore == 0) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
        }
        // The header changes only on transitions: an empty list adds it once, and the next
        // non-empty response removes it.
        if (broKerageDao.broKerageListBeanList.size() == 0) {
            if (!isheadview) {
                xListView.addHeaderView(headview);
                isheadview = true;
            }
        } else {
            if (isheadview) {
                xListView.removeHeaderView(headview);
                isheadview = false;
            }
        }
        // For example, a totalRow of 25 gives "共25条结算记录".
        total.setText("共" + broKerageDao.paginated.totalRow + "条结算记录");
        // Only the statement-list endpoint builds or refreshes the rows; any other response
        // through this listener only updates the refresh state, header and count above.
        if (url.endsWith("/rs/manager/brokerage/statementList.jhtml")) {
            if (adapter == null) {
                // Built once with the dao's list; later responses only call notifyDataSetChanged,
                // so the display follows whatever the dao puts in that list.
                adapter = new CommonAdapter<BroKerageListBean>(getActivity(), broKerageDao.broKerageListBeanList, R.layout.all_paybrokeragecharges_item) {
                    @Override
                    public void convert(ViewHolder holder, final BroKerageListBean broKerageListBean) {
                        // A value containing 核算 is shown as it is; any other value is parsed as a
                        // double and formatted, so it must be numeric.
                        if (broKerageListBean.daijieCommission.contains("核算")) {
                            holder.setText(R.id.price, "待结佣金:  ¥ " + broKerageListBean.daijieCommission);
                        } else {
                            holder.setText(R.id.price, "待结佣金:  ¥ " + Util.amountFormat1.format(Double.valueOf(broKerageListBean.daijieCommission)));
                        }
                        // Statuses 1, 2 and 3 each set the label, colours and button; any other
                        // value sets none of these.
                        if (broKerageListBean.statusList == 1) {
                            holder.setText(R.id.type, "待上传发票");
                            holder.setTextColor(R.id.statuscolor, 0xff28A0FF);
                            holder.setTextColor(R.id.type, 0xff28A0FF);
                            holder.setTextColor(R.id.price, 0xff28A0FF);
                            holder.setVisibility(R.id.btn, View.VISIBLE);
                            holder.setBackgroundResource(R.id.btn, R.drawable.a27a0ff3dp);
                            holder.setText(R.id.btn, "上传发票");
                        }
                        if (broKerageListBean.statusList == 2) {
                            holder.setTextColor(R.id.price, 0xff28A0FF);
                            holder.setText(R.id.type, "审核中");
                            holder.setTextColor(R.id.statuscolor, 0xff28A0FF);
                            holder.setTextColor(R.id.type, 0xff28A0FF);
                            holder.setVisibility(R.id.btn, View.GONE);
                        }
                        if (broKerageListBean.statusList == 3) {
                            holder.setText(R.id.type, "已驳回");
                            holder.setTextColor(R.id.price, 0xffE52121);
                            holder.setTextColor(R.id.statuscolor, 0xffE52121);
                            holder.setTextColor(R.id.type, 0xffE52121);
                            holder.setVisibility(R.id.btn, View.VISIBLE);
                            holder.setBackgroundResource(R.id.btn, R.drawable.ae521213dp);
                            holder.setText(R.id.btn, "重新上传发票");
                        }
                        holder.setText(R.id.product, "成交楼盘:  " + broKerageListBean.product);
                        holder.setText(R.id.roomNo, "房号:  " + broKerageListBean.roomNo);
                        // Shows only the text before the first space; for example, "a b" becomes
                        // "a".
                        holder.setText(R.id.dealTime, "成交时间:  " + broKerageListBean.dealTime.split(" ")[0]);
                        holder.setText(R.id.createDate, broKerageListBean.createDate);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tap within delaySecond of the previous one is ignored, so one
                                // tap cannot open two detail screens.
                                if (isDoubleClick()) {
                                    return;
                                }
                                Intent intent = new Intent(getActivity(), AduitDealActivity.class);
                                intent.putExtra("id", broKerageListBean.id);
                                startActivity(intent);
                            }
                        });
                    }
                };
                xListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }


    @Override
    public void onRefresh(int id) {
        // Reloads the first page with the current filters; the id argument is not used.
        page = 1;
        broKerageDao.StatementList(page, dealStartTime, dealEndTime, productId, status);

    }

    @Override
    public void onLoadMore(int id) {
        // Incremented before the request, so after page 1 the next call asks for page 2.
        page++;
        broKerageDao.StatementList(page, dealStartTime, dealEndTime, productId, status);

    }

    @Override
    public void finishSelect(boolean isSelect) {

    }

    @Override
    public void finishStartTime(String date) {

    }

    @Override
    public void finishEndTime(String date) {

    }

    @Override
    public void productId(String productId) {
        // Only stored; it takes effect on the next request, such as the one getData starts.
        this.productId = productId;

    }

    @Override
    public void productName(String productName) {
        this.productName = productName;
    }

    @Override
    public void dealStartTime(String dealStartTime) {
        // A non-empty date gets " 00:00:00" appended, so "d" becomes "d 00:00:00"; an empty value
        // is stored unchanged.
        if (!TextUtil.isEmpty(dealStartTime)) {
            this.dealStartTime = dealStartTime + " 00:00:00";
        } else {
            this.dealStartTime = dealStartTime;
        }

    }

    @Override
    public void dealEndTime(String dealEndTime) {
        // Uses the same " 00:00:00" suffix as the start time.
        if (!TextUtil.isEmpty(dealEndTime)) {
            this.dealEndTime = dealEndTime + " 00:00:00";
        } else {
            this.dealEndTime = dealEndTime;
        }
    }

    @Override
    public void getData() {
        // Applies the stored filters by reloading page 1, then closes the dialog if one has been
        // created.
        onRefresh(0);
        if (dialog != null)
            dialog.disimiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // The null check on the dao skips events that arrive before the first load, since
        // onRefresh uses the dao.
        if (event != null && broKerageDao != null) {
            // Only these three sender strings cause a refresh; any other string is ignored.
            if (event.equals("AllListFragment") || event.equals("NoPassFragment") || event.equals("WaitUploadTicketFragment")) {
                onRefresh(0);
            }
        }

    }

    /**
     * Returns true when less than delaySecond has passed since the previous call, and updates
     * preTime on every call; for example, taps at 0, 600 and 1700 ms give false, true and false,
     * since 1700 − 600 = 1100 ≥ 1000.
     */
    public boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick2;
        if (currentTime - preTime < delaySecond) {
            isClick2 = true;
        } else {
            isClick2 = false;
        }
        preTime = currentTime;
        return isClick2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy rather than onDestroyView, matching the single registration
        // done when the cached view was first inflated.
        EventBusUtil.unregister(this);
    }

}
