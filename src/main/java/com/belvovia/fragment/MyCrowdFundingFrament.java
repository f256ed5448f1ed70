/*
 * Lists the user's crowdfunding entries for one `status_type` and lets them pay for an entry. Data
 * is loaded lazily: `initData` runs only once the view exists and the fragment is visible,
 * whichever happens last. It shows cached data from CrowdFundingDao first, then requests a page
 * from the server, and `OnMessageResponse` updates the list. To pay, the adapter posts message 1
 * carrying an item to `handler`; that opens a dialog, the dao payment request returns prepay data,
 * and `weixinpay` sends a WeChat request. The result then arrives through a static handler on
 * CrowdFundingPaymentResActivity, which notifies `parentHandler`.
 */
package com.belvovia.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.activity.CrowdFundingPaymentResActivity;
import com.belvovia.adapter.MyCrowdFundingAdapter;
import com.belvovia.dao.CrowdFundingDao;
import com.belvovia.model.CrowdFunding;
import com.belvovia.model.WeiXinPayment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCrowdFundingFrament extends Fragment implements XListView.IXListViewListener, BusinessResponse {
    public CrowdFunding crowdFunding;
    private XListView xlistView;
    private View headView;
    public MyCrowdFundingAdapter adapter;
    public CrowdFundingDao crowdFundingDao;//我的（身份）众筹
    /**
     * Tracks whether the empty-list header is attached, so it is added or removed only once.
     */
    private boolean headViewAdded = false;
    private View rootView;
    /**
     * Page requested from the server, counted from 1: refresh resets it to 1 and load-more
     * increments it.
     */
    private int page = 1;
    public int status_type;
    private TextView nodata;
    private ImageView noimage;
    public Handler handler;
    public Handler parentHandler;
    private IWXAPI wxApi;
    /**
     * Set once the view is created; together with `isVisibleToUser` it gates the first load.
     */
    private boolean isOnCreateView = false;//懒加载
    /**
     * Public so the parent screen can clear it to force a reload on the next visibility change.
     */
    public boolean isLoadData = false;//判断是否加载过数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The creator must supply arguments containing `status_type`, or `getArguments()` is null.
        status_type = getArguments().getInt("status_type");
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        // Recreated on every view creation. Message 1 carries the chosen entry under the key
        // "data" and opens the payment dialog.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    Bundle data = msg.getData();
                    crowdFunding = (CrowdFunding) data.getSerializable("data");
                    payment();
                }
            }
        };
        // The root view is inflated once and reused when the pager recreates the fragment's view.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.my_crowd_funding, container, false);
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
            nodata = (TextView) headView.findViewById(R.id.no_data);
            noimage = (ImageView) headView.findViewById(R.id.noimage);
            nodata.setText("暂时没有众筹\n多来几个众筹，发家致富不是梦");
            xlistView = (XListView) rootView.findViewById(R.id.listview);
            xlistView.setXListViewListener(this, 0);
            // Load-more stays off until a response reports more pages.
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();
            //适配器设置数据
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }
        // A View can have only one parent, so the reused root is detached from its old container
        // before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Builds the payment-method dialog. Only the WeChat option starts a payment, and touching
     * outside cannot dismiss it.
     */
    private void payment() {
        final Dialog mDialog = new Dialog(getActivity(), R.style.dialog);
        View payView = LayoutInflater.from(getActivity()).inflate(R.layout.payment_type_dialog, null);
        mDialog.setContentView(payView);
        mDialog.setCanceledOnTouchOutside(false);

        LinearLayout weixin = (LinearLayout) payView.findViewById(R.id.payment_weixin);
        LinearLayout alipay = (LinearLayout) payView.findViewById(R.id.payment_alipay);
        TextView cancel = (TextView) payView.findViewById(R.id.no);

        weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pays for the order number held in the dao's static `sn`; the server reply
                // arrives in `OnMessageResponse` under the payment URL and goes on to `weixinpay`.
                crowdFundingDao.payment(com.belvovia.dao.CrowdFundingDao.sn);

                mDialog.dismiss();
            }
        });
        alipay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only shows a toast, and the dialog stays open.
                Toast.makeText(getActivity(), R.string.temporarily_not_supported_alipay_pay, Toast.LENGTH_SHORT).show();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the static order number before closing, so it is not paid later.
                com.belvovia.dao.CrowdFundingDao.sn = "";
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    private boolean isVisibleToUser;

    /**
     * The pager may call this before `onCreateView`. In that case `isOnCreateView` is false and
     * the load is left to `onCreateView`.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (this.isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    /**
     * Creates the dao only once, shows cached entries if there are any (or the empty header if
     * not), then registers for responses and requests the current page.
     */
    private void initData() {
        if (null == crowdFundingDao) {
            crowdFundingDao = new CrowdFundingDao(getActivity(), status_type);
        }
        //读取数据库获取数据
        boolean readCacheData = crowdFundingDao.readCacheData();
        if (readCacheData) {
            setHeader();
            // With an empty cache no adapter is set here; `OnMessageResponse` creates it once the
            // server replies.
            if (crowdFundingDao.crowdFundings.size() > 0) {
                if (null == adapter) {
                    adapter = new MyCrowdFundingAdapter(getActivity(), crowdFundingDao.crowdFundings, status_type);
                }
                adapter.handler = handler;
                xlistView.setAdapter(adapter);
            }
        } else {
            if (null == adapter) {
                xlistView.setAdapter(null);
            }
            if (!headViewAdded) {
                xlistView.addHeaderView(headView);
                headViewAdded = true;
            }
        }
        crowdFundingDao.addResponseListener(this);
        crowdFundingDao.getMyCrowdFundingList(page);
    }

    /**
     * The header is shown only when the list is empty and removed as soon as it has entries.
     */
    private void setHeader() {
        if (crowdFundingDao.crowdFundings.size() == 0) {
            if (!headViewAdded) {
                xlistView.addHeaderView(headView);
                headViewAdded = true;
            }
        } else {
            if (headViewAdded) {
                xlistView.removeHeaderView(headView);
                headViewAdded = false;
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        crowdFundingDao.getMyCrowdFundingList(page);
    }

    @Override
    public void onLoadMore(int id) {
        page++;
        crowdFundingDao.getMyCrowdFundingList(page);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/crowdfunding/myCrowfunding")) {
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            // An `isMore` of 0 means no further pages, so pull-to-load is turned off; any other
            // value turns it on.
            if (crowdFundingDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            setHeader();
            if (null == adapter) {
                adapter = new MyCrowdFundingAdapter(getActivity(), crowdFundingDao.crowdFundings, status_type);
                adapter.handler = handler;
                xlistView.setAdapter(adapter);
            } else {
                // Reuses the adapter and points it at the dao's current list, so paging shows the
                // latest data without a new adapter.
                adapter.crowdFundingList = crowdFundingDao.crowdFundings;
                adapter.notifyDataSetChanged();
            }
        } else if (url.endsWith("/rs/crowdfunding/payment")) {
            weixinpay(crowdFundingDao.weiXinPayment);
        }
    }

    /**
     * Copies the server's prepay fields into a WeChat PayReq and sends it through the SDK; any
     * exception is only printed.
     */
    private void weixinpay(WeiXinPayment weiXinPayment) {
        try {
            PayReq req = new PayReq();
            req.appId = weiXinPayment.getAppId();
            req.partnerId = weiXinPayment.getPartnerId();
            req.prepayId = weiXinPayment.getPrepayId();
            req.nonceStr = weiXinPayment.getNonceStr();
            req.timeStamp = weiXinPayment.getTimeStamp();
            req.packageValue = weiXinPayment.getPackageInfo();
            req.sign = weiXinPayment.getSign();
            req.extData = "app data";
            //返回码0表示成功
            CrowdFundingPaymentResActivity.handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    int res = msg.getData().getInt("res");
                    // 0 means success. Message 1 is always sent; for `status_type` 0 message 2 is
                    // also sent and the entry's status becomes "2"; for `status_type` 1 message 0
                    // is sent and the entry is removed from the list.
                    if (res == 0) {
                        //订单支付成功
                        Message msg2 = new Message();
                        msg2.what = 1;
                        parentHandler.sendMessage(msg2);
                        if (status_type == 0) {
                            msg2 = new Message();
                            msg2.what = 2;
                            parentHandler.sendMessage(msg2);
                            crowdFunding.setStatus("2");
                        } else if (status_type == 1) {
                            msg2 = new Message();
                            msg2.what = 0;
                            parentHandler.sendMessage(msg2);
                            crowdFundingDao.crowdFundings.remove(crowdFunding);
                        }
                        // Setting the adapter again redraws the list with the changed status or
                        // the removed entry.
                        xlistView.setAdapter(adapter);
                    }
                    CrowdFundingPaymentResActivity.handler = null;
                }
            };
            //加载数据进行下单操作

            Boolean sendReq = wxApi.sendReq(req);
            // `sendReq` reports only whether the request was handed to WeChat, not whether payment
            // succeeded.
            System.out.println(sendReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
