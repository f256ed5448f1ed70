/*
 * Shows one look-house group-buy order, fetched by the "id" intent extra, and lets the user cancel
 * it or pay for it through WeChat. Every request goes through the OverSeasDao held in tripDao,
 * which calls back OnMessageResponse. That callback picks the next step by URL suffix: a cancel
 * reply triggers a fresh detail fetch, a payment-order reply launches WeChat payment, and any
 * other reply copies tripDao.tripdetail into the views. The pay bar is shown only while the order
 * state is "待付款".
 */
package com.belvovia.activity.overseas;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.OrderTripListActivity;
import com.belvovia.activity.trip.TripOrderActivity;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.model.WeiXinPayment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class LookHouseOrderDetailActivity extends BaseActivity implements BusinessResponse {
    private TextView title, state, name, phone, sn, num, numandprice, pricecount, goTime,cancle;
    private LinearLayout detail, gotopay;
    private ImageView top_view_back;
    private TextView top_view_text;
    private OverSeasDao tripDao;
    private String id;
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_order_detail_activity);

        tripDao = new OverSeasDao(this);
        // The listener is registered before any request is sent, so every reply, including the
        // first detail fetch, reaches OnMessageResponse.
        tripDao.addResponseListener(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        id = getIntent().getStringExtra("id");
        // With no id, no detail request is sent, so setdata never runs and the views keep their
        // layout defaults.
        if (!TextUtil.isEmpty(id)) {
            tripDao.getordertail(id);
        }
        initView();
        gotopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the detail reply has filled tripdetail there is no order sn, so a tap does
                // nothing. After that it asks the server for payment parameters, and the reply is
                // routed to pay().
                if (tripDao.tripdetail == null) {
                    return;
                }
                // The order sn comes from the fetched detail, not from the intent id. The cancel
                // path uses the intent id instead.
                tripDao.addorder1(tripDao.tripdetail.sn);
            }
        });
    }


    private void initView() {
        name = (TextView) findViewById(R.id.name);
        sn = (TextView) findViewById(R.id.sn);
        num = (TextView) findViewById(R.id.num);

        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_view_text.setText("团购详情");

        state = (TextView) findViewById(R.id.state);
        title = (TextView) findViewById(R.id.title);
        detail = (LinearLayout) findViewById(R.id.detail);
        goTime = (TextView) findViewById(R.id.goTime);
        numandprice = (TextView) findViewById(R.id.numandprice);
        phone = (TextView) findViewById(R.id.phone);
        cancle = (TextView) findViewById(R.id.cancle);
        pricecount = (TextView) findViewById(R.id.pricecount);
        gotopay = (LinearLayout) findViewById(R.id.gotopay);
        name = (TextView) findViewById(R.id.name);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shoudilog();
            }
        });
    }
    private void  shoudilog(){
        final MyDialog dialog = new MyDialog(this,"提示","是否确认取消订单？");
        dialog.setIcon(this.getResources().getDrawable(android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel reply makes OnMessageResponse fetch the detail again, so the state
                // and pay bar refresh after a successful cancel.
                tripDao.cancleorder(id);
                dialog.dismiss();
            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the URL suffix is checked. A reply from any other endpoint, the detail fetch
        // included, falls through to setdata.
        if (url.endsWith("/rs/abroadEntity/cancelAbroadEntity.jhtml")){
            tripDao.getordertail(id);
        }else if (url.endsWith("/rs/miniProgram/pay/wechat/order.jhtml")){
            pay();
        }
        else {
            setdata();
        }
    }
    /**
     * Builds a WeChat PayReq by copying each field the DAO parsed from the payment-order reply.
     * Without weiXinPayment it returns silently.
     */
    private void pay() {
        if (tripDao.weiXinPayment == null) {
            return;
        }
        WeiXinPayment weiXinPayment = tripDao.weiXinPayment;
        PayReq req = new PayReq();
        // TripOrderActivity.sn and Util.isoverseas are static and shared across screens. They are
        // set before sendReq so the code that handles the payment result afterwards can find this
        // order and tell it came from the overseas flow.
        TripOrderActivity.sn = weiXinPayment.getSn();
        req.appId = weiXinPayment.getAppId();
        req.partnerId = weiXinPayment.getPartnerId();
        req.prepayId = weiXinPayment.getPrepayId();
        req.nonceStr = weiXinPayment.getNonceStr();
        req.timeStamp = weiXinPayment.getTimeStamp();
        req.packageValue = weiXinPayment.getPackageInfo();
        req.sign = weiXinPayment.getSign();

        Util.isoverseas = true;
        // sendReq only reports whether the request was handed to WeChat, and the value is just
        // printed. The payment outcome arrives elsewhere.
        Boolean rs = wxApi.sendReq(req);
        System.out.println(rs);

    }
    private void setdata() {
        if (tripDao.tripdetail == null) {
            return;
        }
        state.setText(tripDao.tripdetail.state);
        title.setText(tripDao.tripdetail.title);
        sn.setText(tripDao.tripdetail.sn);
        num.setText(tripDao.tripdetail.number);
        numandprice.setText(tripDao.tripdetail.pricedes);
        goTime.setText(tripDao.tripdetail.createDate);
        name.setText(tripDao.tripdetail.name);
        phone.setText(tripDao.tripdetail.phone);
        pricecount.setText(tripDao.tripdetail.total);
        // An exact match on the state text decides whether the pay bar shows. Any other state
        // hides it, so a cancelled or paid order loses the button after the refetch.
        if (tripDao.tripdetail.state.equals("待付款")) {
            gotopay.setVisibility(View.VISIBLE);
        } else {
            gotopay.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // When the static flag OrderTripListActivity.pasus is set, the detail is refetched on
        // every resume so a payment made in WeChat shows up. This method never clears the flag.
        if (OrderTripListActivity.pasus){
            if (tripDao!=null){
                tripDao.getordertail(id);
            }
        }
    }
}
