/*
 * Shows a paged, filterable list of commission statements, always requested with status 1, in a
 * pull-to-refresh list, and loads the first page only once the view exists and the page is visible
 * to the user. BroKerageDao fetches each page and holds the list and paging info that both the
 * response handler and the row adapter read. Each response updates the refresh state, an
 * empty-state header, the total count and the adapter. The filter dialog passes dates and product
 * back through callbacks, then getData reloads page 1. Event bus strings carrying this fragment's
 * tag remove the row last opened, and any other string forces a full reload.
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

/**
 * 经纪人佣金待上传发票
 */
public class WaitUploadTicketFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener, BrokerageChargesDialog.BrokerageChargesDialogListen {


    /**
     * Cached so that repeated onCreateView calls return the same view, and so that inflation,
     * event bus registration and listener setup run only once.
     */
    private View view;
    private XListView xListView;
    private BroKerageDao broKerageDao;
    private CommonAdapter adapter;
    private View headview;
    /**
     * Whether the empty-state header is attached, so it is added or removed at most once per
     * change.
     */
    private boolean isheadview;
    private TextView total;
    /**
     * These three flags gate the first load, which runs when the view has been created and the
     * visible hint is true, whichever comes last.
     */
    public boolean isLoadData = false;
    private boolean isOnCreateView = false;
    private boolean isVisibleToUser;
    /**
     * One-based page number: refresh resets it to 1 and load-more increments it.
     */
    private int page = 1;
    //筛选
    private TextView shaixuan;
    /**
     * Filter values sent with every request; non-empty dates are stored with " 00:00:00" appended.
     */
    private String dealStartTime = "";
    private String dealEndTime = "";
    private String productId = "";
    private String productName = "";
    private BrokerageChargesDialog dialog;
    private int status = 1;
    /**
     * Index of the row last tapped, or -1 for none; the event handler removes that row when the
     * opened screen posts this fragment's tag.
     */
    private int postion = -1;//记录点击位置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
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
                    // The dialog is created once with this fragment as its listener, and the
                    // current filter values are pushed in before each show so it reflects the last
                    // applied filter.
                    if (dialog == null) {
                        dialog = new BrokerageChargesDialog((BaseActivity) getActivity()).setType(1).setTag("WaitUploadTicketFragment");
                        dialog.setBrokerageChargesDialogListen(WaitUploadTicketFragment.this);
                    }
                    dialog.setDealStartTime(dealStartTime);
                    dialog.setDealEndTime(dealEndTime);
                    dialog.setProductName(productName);
                    dialog.show();
                }
            });
            headview = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header_dp1, null);
            // Covers the case where setUserVisibleHint(true) arrived before the view was created.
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
        // Covers the case where the view already exists; the isOnCreateView check stops a load
        // before xListView is set, which OnMessageResponse needs.
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    private void initData() {
        // The DAO is created lazily with this fragment as its response listener; onRefresh and
        // onLoadMore call it directly, so they rely on initData having run first.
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
    public void OnMessageResponse(final String url, JSONObject jo, AjaxStatus status) throws JSONException {
        xListView.stopRefresh();
        xListView.setRefreshTime();
        // An isMore of 0 means there is no further page, so pull-to-load is disabled.
        if (broKerageDao.paginated.isMore == 0) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
        }
        // An empty list shows the no-data header; once rows arrive the header is removed.
        if (broKerageDao.broKerageListBeanList.size() == 0) {
            if (!isheadview) {
                xListView.addHeaderView(headview);
                isheadview = true;
            }
        } else if (isheadview) {
            xListView.removeHeaderView(headview);
            isheadview = false;
        }

        total.setText("共"+broKerageDao.paginated.totalRow+"组成交记录");
        // Only statement-list responses build or refresh the adapter, which is created on the
        // first one and then just notified.
        if (url.endsWith("/rs/manager/brokerage/statementList.jhtml")) {
            if(adapter == null){
                adapter = new CommonAdapter<BroKerageListBean>(getActivity(), broKerageDao.broKerageListBeanList, R.layout.all_paybrokeragecharges_item) {
                    @Override
                    public void convert(final ViewHolder holder, final BroKerageListBean broKerageListBean) {
                        // A value containing "核算" is shown as it is; any other value is parsed as
                        // a double and formatted with amountFormat1.
                        if (broKerageListBean.daijieCommission.contains("核算")) {
                            holder.setText(R.id.price, "待结佣金:  ¥ " + broKerageListBean.daijieCommission);
                        } else {
                            holder.setText(R.id.price, "待结佣金:  ¥ " + Util.amountFormat1.format(Double.valueOf(broKerageListBean.daijieCommission)));
                        }
                        // Statuses 1, 2 and 3 each set the label, the colours and the button; 1
                        // and 3 show the button with different text and background, and 2 hides
                        // it.
                        if (broKerageListBean.statusList == 1) {
                            holder.setText(R.id.type, "待上传发票");
                            holder.setTextColor(R.id.statuscolor, 0xFF28A0FF);
                            holder.setTextColor(R.id.type, 0xFF28A0FF);
                            holder.setTextColor(R.id.price, 0xFF28A0FF);
                            holder.setVisibility(R.id.btn, View.VISIBLE);
                            holder.setBackgroundResource(R.id.btn, R.drawable.a27a0ff3dp);
                            holder.setText(R.id.btn, "上传发票");
                        }
                        if (broKerageListBean.statusList == 2) {
                            holder.setTextColor(R.id.price, 0xFF28A0FF);
                            holder.setText(R.id.type, "审核中");
                            holder.setTextColor(R.id.statuscolor, 0xFF28A0FF);
                            holder.setTextColor(R.id.type, 0xFF28A0FF);
                            holder.setVisibility(R.id.btn, View.GONE);
                        }
                        if (broKerageListBean.statusList == 3) {
                            holder.setText(R.id.type, "已驳回");
                            holder.setTextColor(R.id.price, 0xFFE52121);
                            holder.setTextColor(R.id.statuscolor, 0xFFE52121);
                            holder.setTextColor(R.id.type, 0xFFE52121);
                            holder.setVisibility(R.id.btn, View.VISIBLE);
                            holder.setBackgroundResource(R.id.btn, R.drawable.ae521213dp);
                            holder.setText(R.id.btn, "重新上传发票");
                        }
                        holder.setText(R.id.product, "成交楼盘:  " + broKerageListBean.product);
                        holder.setText(R.id.roomNo, "房号:  " + broKerageListBean.roomNo);
                        // Keeps only the text before the first space, which drops the time part.
                        holder.setText(R.id.dealTime, "成交时间:  " + broKerageListBean.dealTime.split(" ")[0]);
                        holder.setText(R.id.createDate, broKerageListBean.createDate);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ignores rapid repeat taps.
                                if (Util.isDoubleClick()) {
                                    return;
                                }
                                // Remembers the row so that it can be removed locally when the
                                // detail screen reports back through the event bus.
                                postion = holder.getPosition();
                                Intent intent = new Intent(getActivity(), WaitUploadTicketDetail.class);
                                intent.putExtra("tag", "WaitUploadTicketFragment");
                                intent.putExtra("id", broKerageListBean.id);
                                startActivity(intent);
                            }
                        });
                        holder.setOnClickListener(R.id.btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Util.isDoubleClick()) {
                                    return;
                                }
                                postion = holder.getPosition();
                                // The button opens the upload screen with the same tag and id; its
                                // row is remembered in the same way.
                                Intent intent = new Intent(getContext(), UploadInvoiceActivity.class);
                                intent.putExtra("tag", "WaitUploadTicketFragment");
                                intent.putExtra("id", broKerageListBean.id);
                                startActivity(intent);
                            }
                        });
                    }
                };
                xListView.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        // Resets to page 1 with the current filters.
        broKerageDao.StatementList(page, dealStartTime, dealEndTime, productId, status);
    }

    @Override
    public void onLoadMore(int id) {
        page++;
        // The page is incremented before the request, so the next call asks for the following
        // page.
        broKerageDao.StatementList(page, dealStartTime, dealEndTime, productId, status);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Left empty; dates reach this fragment through dealStartTime and dealEndTime instead.
     */
    @Override
    public void finishSelect(boolean finish) {

    }

    @Override
    public void finishStartTime(String startTime) {

    }

    @Override
    public void finishEndTime(String endTime) {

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
    public void dealStartTime(String startTime) {
        // A non-empty date gets " 00:00:00" appended; an empty or null value is stored unchanged,
        // which clears that bound.
        if (!TextUtil.isEmpty(startTime)) {
            dealStartTime = startTime+ " 00:00:00";
        }else {
            dealStartTime = startTime;
        }

    }

    @Override
    public void dealEndTime(String endTime) {
        // The end date is given " 00:00:00" too, so both bounds carry the same time of day.
        if (!TextUtil.isEmpty(endTime)) {
            dealEndTime = endTime+ " 00:00:00";
        }else {
            dealEndTime = endTime;
        }
    }

    @Override
    public void getData() {
        // Reloads page 1 with the filters just set, then closes the dialog.
        onRefresh(0);
        if (dialog != null) {
            dialog.disimiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String tag) {
        // Events that arrive before the DAO exists are ignored.
        if (tag != null && broKerageDao != null) {
            if (tag.equals("WaitUploadTicketFragment")) {
                // Bounds check: with 3 rows, only positions 0 to 2 are removed, and -1 or a stale
                // index is skipped.
                if (postion < broKerageDao.broKerageListBeanList.size() && postion > -1) {
                    broKerageDao.broKerageListBeanList.remove(postion);
                    adapter.notifyDataSetChanged();
                }
            }else {
                // Any other tag reloads the list from page 1.
                onRefresh(0);
            }
            // Cleared after each handled event so that a later event cannot remove the same index
            // again.
            postion = -1;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in the first onCreateView.
        EventBusUtil.unregister(this);
    }
}
