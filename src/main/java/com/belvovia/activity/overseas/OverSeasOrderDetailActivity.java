/*
 * Shows one overseas trip order, loaded by the id passed in the intent, and lets the user pay for
 * it through WeChat or cancel it, with a countdown that cancels an unpaid order on its own. Every
 * network result arrives in OnMessageResponse, which tells requests apart by URL suffix. A cancel
 * result reloads the order, a payment-order result builds and sends a WeChat PayReq, and any other
 * result repaints the views from tripDao.tripdetail. setdata starts the countdown only for the
 * state literal it tests; the countdown Runnable reposts itself each second on the activity's
 * Handler until onDestroy removes it. onResume reloads the order whenever
 * OverSeasOrderActivity.suss is set.
 */
package com.belvovia.activity.overseas;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.belvovia.activity.trip.Tripactivitydeatialpay;
import com.belvovia.dao.TripDao;
import com.belvovia.model.WeiXinPayment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overseas trip order detail.
 */
public class OverSeasOrderDetailActivity extends BaseActivity implements BusinessResponse {
    private TextView time;
    private TextView name;
    private TextView sn;
    private TextView num;
    private ImageView top_view_back;
    private TextView top_view_text;
    private TextView state;
    private TextView title;
    private LinearLayout detail;
    private TextView goTime;
    private TextView numandprice;
    private TextView phone;
    private TextView cancle;
    private TripDao tripDao;
    private LinearLayout gotopay;
    private IWXAPI wxApi;
    private String id;
    private TextView pricecount;
    /**
     * Set once the countdown has sent its own cancel request, so later ticks in the same timeout
     * minute do not send another.
     */
    private boolean iscancle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_order_detail_activity);
        tripDao = new TripDao(this);
        tripDao.addResponseListener(this);
        // The API object is created and registered with the app id here; pay() later sends its
        // PayReq through this same instance.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");

        id = getIntent().getStringExtra("id");
        // With an empty id no detail request goes out, and the click handlers below return early
        // while tripdetail is null.
        if (!TextUtil.isEmpty(id)){
            tripDao.getordertail1(id);
        }
        initView();
        // Registered after initView because gotopay is only looked up there. Payment first asks
        // the server to create a WeChat order for the loaded order's serial; the answer comes back
        // in OnMessageResponse and leads to pay().
        gotopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tripDao.tripdetail == null) {
                    return;
                }
                tripDao.addorder1(tripDao.tripdetail.sn);
            }
        });
    }

    private void initView() {
        time = (TextView) findViewById(R.id.time);
        name = (TextView) findViewById(R.id.name);
        sn = (TextView) findViewById(R.id.sn);
        num = (TextView) findViewById(R.id.num);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OverSeasOrderDetailActivity.this.finish();
            }
        });
        top_view_text.setText("\u56e2\u8d2d\u8be6\u60c5");
        state = (TextView) findViewById(R.id.state);
        title = (TextView) findViewById(R.id.title);
        detail = (LinearLayout) findViewById(R.id.detail);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tripDao.tripdetail == null) {
                    return;
                }
                // Opens the trip itself, keyed by the order's abroadTripId rather than by the
                // order id.
                Intent intent = new Intent(OverSeasOrderDetailActivity.this, Tripactivitydeatialpay.class);
                intent.putExtra("id", tripDao.tripdetail.abroadTripId);
                startActivity(intent);
            }
        });
        goTime = (TextView) findViewById(R.id.goTime);
        numandprice = (TextView) findViewById(R.id.numandprice);
        phone = (TextView) findViewById(R.id.phone);
        cancle = (TextView) findViewById(R.id.cancle);
        pricecount = (TextView) findViewById(R.id.pricecount);
        gotopay = (LinearLayout) findViewById(R.id.gotopay);
        name = (TextView) findViewById(R.id.name);
        cancle.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          shoudilog();
                      }
                  }
        );
    }

    private void shoudilog() {
        // The confirmed cancel uses the intent id, not tripdetail, so it can be sent even before
        // the detail has loaded.
        final  MyDialog dialog = new MyDialog(this, "\u63d0\u793a", "\u662f\u5426\u786e\u8ba4\u53d6\u6d88\u8ba2\u5355\uff1f");
        dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tripDao.cancleorder1(id);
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
        // Requests are told apart only by URL suffix; a detail reload triggered by a cancel falls
        // into the last branch and repaints the views.
        if (url.endsWith("/rs/abroadEntity/cancelAbroadEntity.jhtml")) {
            // Reload the order after cancelling
            tripDao.getordertail1(id);
        }else if (url.endsWith("/rs/miniProgram/pay/wechat/order.jhtml")){
            pay();
        }else{
            setdata();
        }
    }

    private  void pay(){
        if (tripDao.weiXinPayment == null) {
            return;
        }
        WeiXinPayment wx = tripDao.weiXinPayment;
        PayReq request = new PayReq();
        // Static fields on other classes are filled before the request is sent, so they already
        // hold this order's serial and the trip-payment flags when the payment app takes over.
        TripOrderActivity.sn = wx.getSn();

        request.appId = wx.getAppId();
        request.partnerId = wx.getPartnerId();
        request.prepayId = wx.getPrepayId();
        request.nonceStr = wx.getNonceStr();
        request.timeStamp = wx.getTimeStamp();
        request.packageValue = wx.getPackageInfo();
        request.sign = wx.getSign();
       OrderTripListActivity.ispay = true;
        Util.isTrip = true;
       // The boolean from sendReq is only printed; a false result leaves the screen unchanged.
       Boolean b = wxApi.sendReq(request);
       System.out.println(b);
    }

    private void setdata() {
        if (tripDao.tripdetail == null) {
            return;
        }
        // Text fields are copied as delivered by the server, with no formatting.
        state.setText(tripDao.tripdetail.state);
        title.setText(tripDao.tripdetail.title);
        sn.setText(tripDao.tripdetail.sn);
        num.setText(tripDao.tripdetail.number);
        numandprice.setText(tripDao.tripdetail.pricedes);
        goTime.setText(tripDao.tripdetail.createDate);
        name.setText(tripDao.tripdetail.name);
        phone.setText(tripDao.tripdetail.phone);
        pricecount.setText(tripDao.tripdetail.total);
        // Only the state literal tested here shows the pay button and starts the countdown; any
        // other state hides both the button and the countdown text.
        if (tripDao.tripdetail.state.equals("\u5f85\u4ed8\u6b3e")) {
            gotopay.setVisibility(View.VISIBLE);
            getTimeDuring();
        } else {
            gotopay.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
        }
        // Orders in a final state have no cancel button
        if (tripDao.tripdetail.state.equals("\u5df2\u53d6\u6d88") || tripDao.tripdetail.state.equals("\u5df2\u4ed8\u6b3e")|| tripDao.tripdetail.state.equals("\u5df2\u62d2\u7edd")||tripDao.tripdetail.state.equals("\u5df2\u786e\u8ba4")) {
            cancle.setVisibility(View.GONE);
        } else {
            cancle.setVisibility(View.VISIBLE);
        }
    }

    long nd = 1000 * 24 * 60 * 60;// milliseconds per day
    long nh = 1000 * 60 * 60;// milliseconds per hour
    long nm = 1000 * 60;// milliseconds per minute
    Handler handler = new Handler();
    private long chaoshitime;
    /**
     * Milliseconds left before the automatic cancel; set in getTimeDuring and lowered by 1000 on
     * every tick.
     */
    private long countdownTime;
    private String timefromServer;// order creation time from the server
    // Counts down once a second until the unpaid order closes
    Runnable runnable = new Runnable() {
        @Override
        public void run()
        {
            try {
                // Example: an order created 12 minutes ago starts at 1800000 - 720000 = 1080000
                // ms; the first tick leaves 1079000, which formats as "17:59".
                countdownTime = countdownTime - 1000;
                SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                String timerStr = formatter.format(countdownTime);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The elapsed time is measured again on each tick from the server creation time,
                // so the stop check below follows the device clock, not the decremented counter.
                Date oldDate = format.parse(timefromServer);
                Date ndate = new Date();
                long diff = ndate.getTime() - oldDate.getTime();
                // Takes the minutes within the hour of the elapsed time: 30 minutes elapsed gives
                // 1800000 % nh / nm = 30.
                long min = diff % nd % nh / nm;
                if (min == 30) {
                    if(!iscancle){
                        iscancle = true;
                        tripDao.cancleorder1(id);
                    }

                    // Returning without reposting ends the countdown.
                    return;
                }
                // The mm:ss string is split at the colon to put the minutes and seconds into the
                // message.
                time.setText("\u5269\u4f59" + timerStr.split(":")[0] + "\u5206" + timerStr.split(":")[1] + "\u79d2\u81ea\u52a8\u5173\u95ed");
                // Reposting this same Runnable keeps exactly one tick pending at a time.
                handler.postDelayed(this, 1000);
            }catch (Exception e){
            }
        }
    };
    /**
     * Starts the countdown for an unpaid order, or cancels it once the timeout minute is reached.
     */
    private void getTimeDuring() {
        SimpleDateFormat format;
        Date oldDate;
        Date ndate;
        long diff;
        chaoshitime = 1000 * 60 * 30;// timeout: 30 minutes
        timefromServer = tripDao.tripdetail.createDate;
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            oldDate = format.parse(timefromServer);
            ndate = new Date();
            diff = ndate.getTime() - oldDate.getTime();
            // Whole minutes since creation: 29 minutes 59 seconds gives 29 and still counts down,
            // while 30 minutes gives 30 and cancels at once.
            long min = diff / nm;
            // Uses the total minutes elapsed since creation, and cancels without setting
            // iscancle.
            if (min >= 30) {
                tripDao.cancleorder1(id);
                return;
            }
            // Remaining time is the 30-minute window minus the time already elapsed; see the
            // worked numbers in the Runnable.
            countdownTime = chaoshitime - diff;
            // Any pending tick is removed first, so a second setdata, for instance after a reload,
            // does not start a second countdown running alongside the first.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reload the order after returning from payment
        if (OverSeasOrderActivity.suss){
            // tripDao is created in onCreate before onResume runs, so this branch is only a guard.
            if (tripDao == null) {
                tripDao = new TripDao(this);
                tripDao.addResponseListener(this);
            }
            if (tripDao != null) {
                tripDao.getordertail1(id);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so the Runnable cannot update views or send a cancel after the
        // activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
