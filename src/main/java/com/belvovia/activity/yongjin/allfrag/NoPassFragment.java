/*
 * Shows a paged, pull-to-refresh list of brokerage statements that are always requested with a
 * fixed status filter of 3. The first page loads only once the fragment is both visible and has
 * built its view. initData, onRefresh and onLoadMore each send a BroKerageDao request with the
 * current page and filter fields. The reply arrives in OnMessageResponse, which updates paging,
 * the empty-list header, the total and the adapter from the DAO's list. A filter dialog writes
 * dates and product back through listener callbacks and then calls getData to reload, while
 * EventBus string events either drop the row last opened or trigger a reload.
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
import com.belvovia.activity.yongjin.UploadInvoiceActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.utils.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NoPassFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener
        , BrokerageChargesDialog.BrokerageChargesDialogListen {
    private View view;
    private XListView xListView;
    /**
     * isOnCreateView, isLoadData and isVisibleToUser together gate the first load so it runs once,
     * whichever of onCreateView and setUserVisibleHint happens last.
     */
    private boolean isOnCreateView = false;
    public boolean isLoadData = false;
    private boolean isVisibleToUser;
    private CommonAdapter adapter;
    /**
     * The page counter starts at 1; onRefresh resets it to 1 and onLoadMore increments it before
     * each request.
     */
    private int page = 1;
    private BroKerageDao broKerageDao;
    private TextView total;
    private String dealStartTime = "";
    private String dealEndTime = "";
    private String productId = "";
    private String productName = "";
    /**
     * Sent unchanged as the status argument of every StatementList call.
     */
    private int status = 3;
    private TextView shaixuan;
    /**
     * Tracks whether headview is currently attached, so it is added or removed only when the list
     * switches between empty and non-empty.
     */
    private boolean isheadview;
    private BrokerageChargesDialog dialog;
    private View headview;
    /**
     * Position of the row whose detail or upload screen was last opened; -1 means none, and
     * onEventMainThread uses it to remove that row.
     */
    private int postion = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        // The view is built once and cached, so EventBus registration and listener setup run only
        // on the first call; later calls return the same view.
        if (view == null) {
            EventBusUtil.register(this);
            view = inflater.inflate(R.layout.fragment_list, null);
            view.findViewById(R.id.totalView).setVisibility(View.VISIBLE);
            xListView = (XListView) view.findViewById(R.id.main_list);
            xListView.setXListViewListener(NoPassFragment.this, 0);
            total = (TextView) view.findViewById(R.id.total);
            shaixuan = (TextView) view.findViewById(R.id.shaixuan);
            shaixuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is created lazily and reused; each click pushes the stored filter
                    // values, including any time-of-day suffix already appended to the dates, so
                    // it reopens showing the active filter.
                    if (dialog == null) {
                        dialog = new BrokerageChargesDialog((BaseActivity) getActivity()).setType(1).setTag("NoPassFragment");
                        dialog.setBrokerageChargesDialogListen(NoPassFragment.this);
                    }
                    dialog.setDealStartTime(dealStartTime);
                    dialog.setDealEndTime(dealEndTime);
                    dialog.setProductName(productName);
                    dialog.show();
                }
            });
            // Attached as a list header only while the result list is empty.
            headview = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header_dp1, null);
            //解决预加载数据问题
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Covers the case where the view was built before the fragment became visible, so the load
        // happens on becoming visible instead.
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    private void initData() {
        // The DAO is created on the first load and registered so its replies reach
        // OnMessageResponse; onRefresh and onLoadMore reuse it and expect it to exist.
        if (broKerageDao == null) {
            broKerageDao = new BroKerageDao(getActivity());
            broKerageDao.addResponseListener(this);
        }

        broKerageDao.StatementList(page, dealStartTime, dealEndTime, productId, status);
    }

    public XListView getxListView() {
        return xListView;
    }

    public void setxListView(XListView xListView) {
        this.xListView = xListView;
    }

    /**
     * Called for each DAO reply; results are read from the DAO's paginated and
     * broKerageListBeanList fields rather than from jo.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        xListView.stopRefresh();
        xListView.setRefreshTime();
        // An isMore of 0 disables pull-to-load-more; any other value enables it.
        if (broKerageDao.paginated.isMore == 0) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
        }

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
        total.setText("共" + broKerageDao.paginated.totalRow + "组成交记录");
        // Only the statement-list URL builds or refreshes the adapter; the header, paging and
        // total updates above run for any reply.
        if (url.endsWith("/rs/manager/brokerage/statementList.jhtml")) {
            if (adapter == null) {
                // The adapter wraps the DAO's own list, so later replies that change that list
                // need only notifyDataSetChanged.
                adapter = new CommonAdapter<BroKerageListBean>(getActivity(), broKerageDao.broKerageListBeanList, R.layout.all_paybrokeragecharges_item) {

                    @Override
                    public void convert(final ViewHolder holder, final BroKerageListBean broKerageListBean) {
                        // A commission containing "核算" is shown as plain text; any other value is
                        // parsed as a double and formatted with Util.amountFormat1.
                        if (broKerageListBean.daijieCommission.contains("核算")) {
                            holder.setText(R.id.price, "待结佣金:  ¥ " + broKerageListBean.daijieCommission);
                        } else {
                            holder.setText(R.id.price, "待结佣金:  ¥ " + Util.amountFormat1.format(Double.valueOf(broKerageListBean.daijieCommission)));
                        }
                        // statusList 1 and 3 show the action button with their own label, colors
                        // and background, 2 hides the button, and no other value changes the type
                        // text, colors or button.
                        if (broKerageListBean.statusList == 1) {
                            holder.setText(R.id.type, "待上传发票");
                            holder.setTextColor(R.id.statuscolor, 0xff28a0ff);
                            holder.setTextColor(R.id.type, 0xff28a0ff);
                            holder.setTextColor(R.id.price, 0xff28a0ff);
                            holder.setVisibility(R.id.btn, View.VISIBLE);
                            holder.setBackgroundResource(R.id.btn, R.drawable.a27a0ff3dp);
                            holder.setText(R.id.btn, "上传发票");
                        }
                        if (broKerageListBean.statusList == 2) {
                            holder.setTextColor(R.id.price, 0xff28a0ff);
                            holder.setText(R.id.type, "审核中");
                            holder.setTextColor(R.id.statuscolor, 0xff28a0ff);
                            holder.setTextColor(R.id.type, 0xff28a0ff);
                            holder.setVisibility(R.id.btn, View.GONE);
                        }
                        if (broKerageListBean.statusList == 3) {
                            holder.setText(R.id.type, "已驳回");
                            holder.setTextColor(R.id.price, 0xffe52121);
                            holder.setTextColor(R.id.statuscolor, 0xffe52121);
                            holder.setTextColor(R.id.type, 0xffe52121);
                            holder.setVisibility(R.id.btn, View.VISIBLE);
                            holder.setBackgroundResource(R.id.btn, R.drawable.ae521213dp);
                            holder.setText(R.id.btn, "重新上传发票");
                        }
                        holder.setText(R.id.product, "成交楼盘:  " + broKerageListBean.product);
                        holder.setText(R.id.roomNo, "房号:  " + broKerageListBean.roomNo);
                        // Only the part of dealTime before the first space is shown, so a value "d
                        // t" displays as "d".
                        holder.setText(R.id.dealTime, "成交时间:  " + broKerageListBean.dealTime.split(" ")[0]);
                        holder.setText(R.id.createDate, broKerageListBean.createDate);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Util.isDoubleClick())
                                    return;
                                // Remembering the row lets a later "NoPassFragment" event remove
                                // it from the list.
                                postion = holder.getPosition();
                                Intent intent = new Intent(getActivity(), NoPassDetailActivity.class);
                                intent.putExtra("tag", "NoPassFragment");
                                intent.putExtra("id", broKerageListBean.id);
                                startActivity(intent);
                            }
                        });
                        holder.setOnClickListener(R.id.btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Util.isDoubleClick())
                                    return;
                                // Same bookkeeping as a row click, so returning from the upload
                                // screen with the "NoPassFragment" event removes this row.
                                postion = holder.getPosition();
                                Intent intent = new Intent(getContext(), UploadInvoiceActivity.class);
                                intent.putExtra("id", broKerageListBean.id);
                                intent.putExtra("tag", "NoPassFragment");
                                NoPassFragment.this.startActivity(intent);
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
        // Resetting page to 1 makes the request start again from the first page.
        page = 1;
        broKerageDao.StatementList(page, dealStartTime, dealEndTime, productId, status);
    }

    @Override
    public void onLoadMore(int id) {
        // The page is advanced before the request, so the reply brings the next page into the
        // DAO's list.
        page++;
        broKerageDao.StatementList(page, dealStartTime, dealEndTime, productId, status);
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
        // A non-empty date gets " 00:00:00" so the range starts at the beginning of that day; an
        // empty value is stored as it is.
        if (!TextUtil.isEmpty(dealStartTime)) {
            this.dealStartTime = dealStartTime + " 00:00:00";
        } else {
            this.dealStartTime = dealStartTime;
        }
    }

    @Override
    public void dealEndTime(String dealEndTime) {
        // The end date gets " 23:59:59", so the whole chosen day is included.
        if (!TextUtil.isEmpty(dealEndTime)) {
            this.dealEndTime = dealEndTime + " 23:59:59";
        } else {
            this.dealEndTime = dealEndTime;
        }
    }

    @Override
    public void getData() {
        onRefresh(0);
        if (dialog != null)
            dialog.disimiss();
    }

    /**
     * Runs on the main thread for each posted String. A "NoPassFragment" message removes the
     * remembered row if its index is within the list, any other message reloads from page 1 once
     * the DAO exists, and postion is reset to -1 in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String data) {
        if (data != null) {
            if (data.equals("NoPassFragment")) {
                if (postion < broKerageDao.broKerageListBeanList.size() && postion > -1) {
                    broKerageDao.broKerageListBeanList.remove(postion);
                    adapter.notifyDataSetChanged();
                }
            } else if (broKerageDao != null) {
                onRefresh(0);
            }
            postion = -1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration done when the view is first built.
        EventBusUtil.unregister(this);
    }

    /**
     * The dialog's finish-select and finish-time callbacks are left empty, so those values have no
     * effect on this list.
     */
    @Override
    public void finishSelect(boolean b) {

    }

    @Override
    public void finishStartTime(String finishStartTime) {

    }

    @Override
    public void finishEndTime(String finishEndTime) {

    }
}
