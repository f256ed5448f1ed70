/*
 * Shows a paged, filterable list of brokerage statement records that BroKerageDao fetches,
 * rendered in an XListView. Data is requested lazily: the first request is sent only once the view
 * exists and the fragment is visible, from either onCreateView or setUserVisibleHint. Each
 * response lands in OnMessageResponse, which sets pull-up loading, toggles an empty-state header,
 * fills the total label and then builds or refreshes the adapter over the dao's list. The filter
 * dialog passes dates and product back through listener callbacks, and getData reloads page 1.
 * EventBus string events either mark the last opened row as under review or trigger a reload.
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

public class AllListFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener, BrokerageChargesDialog.BrokerageChargesDialogListen {
    private View view;
    /**
     * Set once onCreateView runs; with isVisibleToUser and isLoadData it gates the single first
     * load.
     */
    private boolean isOnCreateView = false;
    /**
     * Becomes true after the first request, so later visibility changes never send it again.
     */
    public boolean isLoadData = false;
    private XListView xListView;
    private BroKerageDao broKerageDao;
    /**
     * Page numbers start at 1; onRefresh resets the page, onLoadMore increments it, and every
     * request sends it.
     */
    private int page = 1;
    private TextView total;
    private TextView shaixuan;
    /**
     * After the dialog callbacks these hold full timestamps; an empty string sends no bound.
     */
    private String dealStartTime = "";
    private String dealEndTime = "";
    private String productId = "";
    private String productName = "";
    /**
     * Nothing in this class changes status, so every StatementList call passes 0.
     */
    private int status = 0;
    private BrokerageChargesDialog dialog;
    private View headview;
    /**
     * Tracks whether headview is attached, so it is never added or removed twice.
     */
    private boolean isheadview;
    private CommonAdapter adapter;
    /**
     * Index of the row whose detail or upload screen was opened last; -1 means none.
     * onEventMainThread reads it and then resets it.
     */
    private int postion = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        // The view is cached, so a later call returns it unchanged and skips setup. This keeps
        // EventBus registration to once per instance, matched by unregister in onDestroy.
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
                public void onClick(View v) {
                    // The dialog is built on first tap and reused. The current filter values are
                    // pushed into it before each show, so it opens with the active filter.
                    if (dialog == null) {
                        dialog = new BrokerageChargesDialog((BaseActivity) getActivity()).setType(1).setTag("AllListFragment");
                        dialog.setBrokerageChargesDialogListen(AllListFragment.this);
                    }
                    dialog.setDealStartTime(dealStartTime);
                    dialog.setDealEndTime(dealEndTime);
                    dialog.setProductName(productName);
                    dialog.show();
                }
            });

            // Empty-state header, inflated once and attached or detached in OnMessageResponse.
            headview = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header_dp1, null);


            // Handles setUserVisibleHint(true) arriving before the view existed; isOnCreateView is
            // always true at this point.
            if (isVisibleToUser && (!isLoadData) && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }

        return view;
    }

    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Handles the view already existing when the fragment becomes visible; isLoadData stops a
        // second first-load.
        if (isVisibleToUser && isOnCreateView) {
            if (!isLoadData) {
                initData();
                isLoadData = true;
            }
        }

    }

    private void initData() {
        // The dao is created on the first load and registers this fragment, so results arrive in
        // OnMessageResponse. onRefresh and onLoadMore use broKerageDao directly, so they depend on
        // initData having run.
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

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Every response ends the refresh animation, whatever its URL.
        xListView.stopRefresh();
        xListView.setRefreshTime();

        // isMore of 0 turns off pull-up loading; any other value turns it on.
        if (broKerageDao.paginated.isMore == 0) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
        }

        // Example: a first response with 0 rows adds the header and sets isheadview; a later
        // refresh with 5 rows removes it again.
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


        // Only statementList responses build or refresh the adapter; other URLs update just the
        // controls above.
        if (url.endsWith("/rs/manager/brokerage/statementList.jhtml")) {
            if (adapter == null) {
                // The adapter receives broKerageDao.broKerageListBeanList once; later responses
                // only call notifyDataSetChanged, so they rely on the dao keeping that same list
                // object.
                adapter = new CommonAdapter<BroKerageListBean>(getActivity(), broKerageDao.broKerageListBeanList, R.layout.all_paybrokeragecharges_item) {
                    @Override
                    public void convert(final ViewHolder holder, final BroKerageListBean broKerageListBean) {
                        //待结佣金
                        if (broKerageListBean.daijieCommission.contains("核算")) {
                            // A commission containing "核算" is shown as text; any other value goes
                            // through Double.valueOf, which throws NumberFormatException on a
                            // non-numeric string.
                            holder.setText(R.id.price, "待结佣金:  ¥ " + broKerageListBean.daijieCommission);
                        } else {
                            holder.setText(R.id.price, "待结佣金:  ¥ " + Util.amountFormat1.format(Double.valueOf(broKerageListBean.daijieCommission)));
                        }


                        // Status 1 sets the type text, blue colours and a visible upload button;
                        // each status branch sets all of these views because rows are recycled.
                        if (broKerageListBean.statusList == 1) {
                            holder.setText(R.id.type, "待上传发票");
                            holder.setTextColor(R.id.statuscolor, 0xff28a0ff);
                            holder.setTextColor(R.id.type, 0xff28a0ff);
                            holder.setTextColor(R.id.price, 0xff28a0ff);
                            holder.setVisibility(R.id.btn, View.VISIBLE);
                            holder.setBackgroundResource(R.id.btn, R.drawable.a27a0ff3dp);
                            holder.setText(R.id.btn, "上传发票");
                        }
                        // Status 2 is shown in blue with the button hidden.
                        if (broKerageListBean.statusList == 2) {
                            holder.setTextColor(R.id.price, 0xff28a0ff);
                            holder.setText(R.id.type, "审核中");
                            holder.setTextColor(R.id.statuscolor, 0xff28a0ff);
                            holder.setTextColor(R.id.type, 0xff28a0ff);
                            holder.setVisibility(R.id.btn, View.GONE);
                        }
                        // Status 3 is shown in red, with the button relabelled for uploading
                        // again.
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
                        // Only the text before the first space of dealTime is shown.
                        holder.setText(R.id.dealTime, "成交时间:  " + broKerageListBean.dealTime.split(" ")[0]);
                        holder.setText(R.id.createDate, broKerageListBean.createDate);
                        // A tap on the row opens a screen chosen by status. Statuses 1 and 3
                        // record the row index so a later event can update that row.
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Repeated quick taps return early without opening another screen.
                                if (Util.isDoubleClick()) {
                                    return;
                                }
                                if (broKerageListBean.statusList == 1) {
                                    postion = holder.getPosition();
                                    //上传
                                    Intent intent = new Intent(getActivity(), WaitUploadTicketDetail.class);
                                    intent.putExtra("tag", "AllListFragment");
                                    intent.putExtra("id", broKerageListBean.id);
                                    startActivity(intent);
                                }

                                // Status 2 does not record postion, so an event that follows
                                // leaves no row to update.
                                if (broKerageListBean.statusList == 2) {
                                    Intent intent = new Intent(getActivity(), AduitDealActivity.class);
                                    intent.putExtra("id", broKerageListBean.id);
                                    startActivity(intent);
                                }
                                if (broKerageListBean.statusList == 3) {
                                    postion = holder.getPosition();
                                    Intent intent = new Intent(getActivity(), NoPassDetailActivity.class);
                                    intent.putExtra("tag", "AllListFragment");
                                    intent.putExtra("id", broKerageListBean.id);
                                    startActivity(intent);
                                }
                            }
                        });

                        // The button opens UploadInvoiceActivity tagged "AllListFragment" and
                        // records the row; for status 2 the button is hidden.
                        holder.setOnClickListener(R.id.btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (Util.isDoubleClick()) {
                                    return;
                                }
                                postion = holder.getPosition();
                                Intent intent = new Intent(getContext(), UploadInvoiceActivity.class);
                                intent.putExtra("tag", "AllListFragment");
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
        // A refresh always restarts from page 1 with the current filter.
        page = 1;
        broKerageDao.StatementList(page, dealStartTime, dealEndTime, productId, status);
    }

    @Override
    public void onLoadMore(int id) {
        // The page is advanced before the request, so the first load-more asks for page 2.
        page++;
        broKerageDao.StatementList(page, dealStartTime, dealEndTime, productId, status);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * These three callbacks are empty; the filter is taken through productId, productName,
     * dealStartTime and dealEndTime.
     */
    @Override
    public void finishEndTime(String time) {

    }

    @Override
    public void finishSelect(boolean isSelect) {

    }

    @Override
    public void finishStartTime(String time) {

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
        // A non-empty start date gets " 00:00:00" appended, so the whole start day is included.
        if (!TextUtil.isEmpty(dealStartTime)) {
            this.dealStartTime = dealStartTime + " 00:00:00";
        } else {
            this.dealStartTime = dealStartTime;
        }
    }

    @Override
    public void dealEndTime(String dealEndTime) {
        // A non-empty end date gets " 23:59:59" appended, so the whole end day is included.
        if (!TextUtil.isEmpty(dealEndTime)) {
            this.dealEndTime = dealEndTime + " 23:59:59";
        } else {
            this.dealEndTime = dealEndTime;
        }
    }

    @Override
    public void getData() {
        //发起请求，并且刷新数据
        onRefresh(0);
        // Reloads page 1 with the filter just chosen, then closes the dialog if it was created.
        if (dialog != null) {
            dialog.disimiss();
        }
    }

    /**
     * 订单状态改变
     *
     * @param str 标识
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {
        if (str != null) {
            // This event only changes the row at postion to status 2 locally, with no reload; any
            // other string reloads from page 1 once data has been loaded.
            if (str.equals("AllListFragment")) {

                // The bounds check skips the update when no row was recorded (-1) or the list has
                // since shrunk.
                if (postion < broKerageDao.broKerageListBeanList.size() && postion > -1) {
                    broKerageDao.broKerageListBeanList.get(postion).statusList = 2;
                    adapter.notifyDataSetChanged();
                }

            } else if (broKerageDao != null) {
                onRefresh(0);
            }
            // Reset after every non-null event, so a recorded row is updated at most once.
            postion = -1;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single register call in onCreateView.
        EventBusUtil.unregister(this);
    }
}
