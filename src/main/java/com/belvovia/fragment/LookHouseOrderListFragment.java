/*
 * Shows the user's house-viewing trip orders as a paged pull-to-refresh list and lets an unpaid
 * order be paid through WeChat. TripDao does every request and reports back through
 * OnMessageResponse, which picks a branch by the request URL: the WeChat order endpoint leads to
 * pay(), and any other response rebinds the list in setdata(). A pay tap records the row position
 * and order id, and onResume later uses the position to mark that row as registered once
 * OrderTripListActivity.pasus is set. onAttach must run before onCreateView, because the host
 * activity is the context for the WeChat API, the DAO and the adapter.
 */
package com.belvovia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.OrderTripListActivity;
import com.belvovia.activity.trip.TripOrderActivity;
import com.belvovia.activity.trip.TripOrderDetailActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.TripDao;
import com.belvovia.model.WeiXinPayment;
import com.belvovia.model.trip.Trip;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 看房团列表订单
 */

public class LookHouseOrderListFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {
    /**
     * The same id goes to createWXAPI and registerApp, so the API instance is registered under the
     * id it was created with before any sendReq.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Kept across view recreation, so the views, DAO, adapter and page count are built only on the
     * first onCreateView.
     */
    private View rootview;
    private TripDao tripDao;
    private View headview;
    /**
     * Tracks whether the empty-list header is attached, so addHeaderView and removeHeaderView each
     * run only once per change of state.
     */
    private boolean isheadview;
    private XListView main_list;
    private CommonAdapter adapter;
    private IWXAPI wxApi;
    private OrderTripListActivity activity;
    /**
     * 1-based page number: onRefresh resets it and onLoadMore advances it.
     */
    private int page = 1;
    /**
     * Position of the last tapped row, or -1 for none; onResume reads it and resets it.
     */
    private int pos = -1;
    /**
     * Order id from the last pay tap; pay() sends nothing while it is null or empty.
     */
    private String iid;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        activity = (OrderTripListActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_list, null);
            initView(rootview);
            wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
            wxApi.registerApp(WX_APP_ID);
            tripDao = new TripDao(activity);
            // The listener is added before the first page request, so its response reaches
            // OnMessageResponse.
            tripDao.addResponseListener(this);
            headview = inflater.inflate(R.layout.listivew_nodata_header, null);
            tripDao.getlookhoustlist(page);
        }
        // The cached view may still belong to the previous container; it must be detached before
        // it is returned, or adding it again fails because it already has a parent.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }

    private void initView(View view) {
        main_list = (XListView) view.findViewById(R.id.main_list);
        main_list.setRefreshTime();
        // Load-more stays off until setdata() sees paginated.isMore set to a nonzero value.
        main_list.setPullLoadEnable(false);
        main_list.setXListViewListener(this, 0);
        main_list.setBackgroundColor(0xfff3f4f5);
    }

    @Override
    public void OnMessageResponse(String s, JSONObject jsStr, AjaxStatus ajaxStatus) throws JSONException {
        main_list.setRefreshTime();
        // Only the WeChat order endpoint starts a payment; list pages and every other response
        // stop the refresh spinner and rebind.
        if (s.endsWith("/rs/miniProgram/pay/wechat/order.jhtml")) {
            pay();
        } else {
            main_list.stopRefresh();
            setdata();
        }
    }

    private void pay() {
        if (tripDao.weiXinPayment == null) {
            return;
        }
        WeiXinPayment weiXinPayment = tripDao.weiXinPayment;
        PayReq req = new PayReq();
        // These static fields are written before the iid check below, so they change even when no
        // request is sent.
        TripOrderActivity.sn =  weiXinPayment.getSn();
        req.appId = weiXinPayment.getAppId();
        req.partnerId = weiXinPayment.getPartnerId();
        req.prepayId = weiXinPayment.getPrepayId();
        req.nonceStr = weiXinPayment.getNonceStr();
        req.timeStamp = weiXinPayment.getTimeStamp();
        req.packageValue = weiXinPayment.getPackageInfo();
        req.sign = weiXinPayment.getSign();
        OrderTripListActivity.ispay = true;
        Util.isTrip = true;
        if (iid == null || "".equals(iid)) {
            Util.showToastView(getActivity(), "无法找到该订单");
            return;
        } else {
            Util.Tripid = iid;
        }
        // The returned flag is only printed; this method does not check the payment result.
        Boolean issucc = wxApi.sendReq(req);
        System.out.println(issucc);
    }

    private void setdata() {
        // A response that left the list null changes nothing on screen.
        if (tripDao.lookhouselist == null) {
            return;
        }
        // An empty list shows the no-data header on white; a non-empty one removes the header and
        // restores the grey 0xfff3f4f5 set in initView.
        if (tripDao.lookhouselist.size() == 0) {
            if (!isheadview) {
                main_list.addHeaderView(headview);
                main_list.setBackgroundColor(Color.WHITE);
                isheadview = true;
            }
        } else {
            if (isheadview) {
                main_list.removeHeaderView(headview);
                isheadview = false;
            }
            main_list.setBackgroundColor(0xfff3f4f5);
        }
        if (tripDao.paginated != null) {
            // isMore of 0 turns pull-up loading off; any other value turns it on.
            if (tripDao.paginated.isMore == 0) {
                main_list.setPullLoadEnable(false);
            } else {
                main_list.setPullLoadEnable(true);
            }
        }
        // The adapter is built once on the DAO's list, and later responses only call
        // notifyDataSetChanged.
        if (null == adapter) {
            adapter = new CommonAdapter<Trip>(activity, tripDao.lookhouselist, R.layout.lookhouse_list_order_item) {
                @Override
                public void convert(final ViewHolder holder, final Trip trip) {
                    holder.setText(R.id.title, trip.title);
                    // A number of 1 or 2 gets a fixed label; for example "3" gives "3人 | 下单时间：…".
                    // A non-numeric number throws NumberFormatException.
                    if (Integer.valueOf(trip.number) == 1) {
                        holder.setText(R.id.numTime, "单人" + " | 下单时间：" + trip.createDate);
                    } else if (Integer.valueOf(trip.number) == 2) {
                        holder.setText(R.id.numTime, "双人" + " | 下单时间：" + trip.createDate);
                    } else {
                        holder.setText(R.id.numTime, trip.number + "人" + " | 下单时间：" + trip.createDate);
                    }
                    // An empty preferentialAmount shows price; any other value shows
                    // preferentialAmount instead.
                    if (trip.preferentialAmount.equals("")) {
                        holder.setText(R.id.price, "¥ " + trip.price);
                    } else {
                        if (trip.preferentialAmount.equals("") && trip.price.equals("")) {
                            holder.setText(R.id.price, "免费");
                        } else {
                            holder.setText(R.id.price, "¥ " + trip.preferentialAmount);
                        }
                    }
                    holder.setText(R.id.num, "X" + trip.number);
                    holder.setText(R.id.count, "共"+trip.number+ "件商品  合计 ¥" + trip.total);
                    // Only the pending-payment state shows the pay button in place of the state
                    // text.
                    if (trip.state.equals("待付款")) {
                        holder.setVisibility(R.id.pay, View.VISIBLE);
                        holder.setVisibility(R.id.state, View.GONE);
                    } else {
                        holder.setVisibility(R.id.state, View.VISIBLE);
                        holder.setVisibility(R.id.pay, View.GONE);
                    }
                    holder.setText(R.id.state, trip.state);
                    ImageView img = (ImageView) holder.getConvertView().findViewById(R.id.img);
                    ImageLoader.getInstance().displayImage(trip.imageScale3, img, ZalteZaApp.options_head1);
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), TripOrderDetailActivity.class);
                            intent.putExtra("id", trip.id);
                            // Stores the row so onResume can update its state after the detail
                            // screen closes.
                            pos = holder.getPosition();
                            startActivity(intent);
                        }
                    });
                    holder.setOnClickListener(R.id.pay, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order request's response goes through the WeChat endpoint branch
                            // into pay(), which uses iid. pos marks the row that onResume updates.
                            tripDao.addorder1(trip.sn);
                            pos = holder.getPosition();
                            iid = trip.id;
                        }
                    });
                }
            };
            main_list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        // A refresh restarts at page 1.
        page = 1;
        tripDao.getlookhoustlist(page);
    }

    @Override
    public void onLoadMore(int id) {
        // The page is advanced before the request, so after the first load page 2 is fetched next.
        page++;
        tripDao.getlookhoustlist(page);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a successful payment, mark the selected order as registered
        if (activity != null && OrderTripListActivity.pasus && pos != -1) {
            // The size check covers a list that shrank since the tap. pasus and pos are cleared
            // only when an adapter exists, so without one the update is tried again on the next
            // resume.
            if (tripDao != null && tripDao.lookhouselist.size() > pos) {
                tripDao.lookhouselist.get(pos).state = "已报名";
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    OrderTripListActivity.pasus = false;
                    pos = -1;
                }
            }

        }
    }
}
