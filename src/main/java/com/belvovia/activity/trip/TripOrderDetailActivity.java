/*
 * Shows one trip order, loaded from the "id" extra. While that order awaits payment, it counts
 * down each second toward an automatic cancel 30 minutes after creation. TripDao loads the detail,
 * cancels orders and fetches WeChat payment parameters. OnMessageResponse reloads after a cancel,
 * launches WeChat after a payment response, and otherwise refreshes the view. The detail,
 * countdown and cancel logic share id, timefromServer, countdownTime and iscancle. onDestroy
 * removes the ticking runnable.
 */
package com.belvovia.activity.trip;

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

public class TripOrderDetailActivity extends BaseActivity implements BusinessResponse {
    /**
     * Created while the activity is constructed on the main thread, so the posted runnable may
     * update views.
     */
    Handler handler = new Handler();
    private TripDao tripDao;
    private String id;
    private TextView time;
    private TextView name;
    private TextView sn;
    private TextView num;
    private ImageView top_view_back;
    private TextView top_view_text;
    private TextView state;
    private TextView title;
    private TextView goTime;
    private TextView numandprice;
    private TextView phone;
    private TextView cancle;
    private TextView pricecount;
    private LinearLayout gotopay;
    private LinearLayout detail;
    private IWXAPI wxApi;
    long nd = 1000 * 24 * 60 * 60;//一天的毫秒数
    long nh = 1000 * 60 * 60;//一小时的毫秒数
    long nm = 1000 * 60;//一分钟的毫秒数

    /**
     * Milliseconds left before the automatic cancel. It is set from the time elapsed since
     * creation and lowered by 1000 on each tick.
     */
    private long countdownTime;
    private String timefromServer;
    /**
     * Timeout of 30 minutes, which is 1,800,000 ms.
     */
    private long chaoshitime;
    /**
     * Ensures each instance sends at most one automatic cancel, even though getTimeDuring and the
     * runnable both check the 30-minute limit.
     */
    private boolean iscancle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_order_detail_activity);
        tripDao = new TripDao(this);
        tripDao.addResponseListener(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        id = getIntent().getStringExtra("id");
        // No request is sent without an id. initView still runs afterwards, before the
        // asynchronous response can arrive.
        if(!TextUtil.isEmpty(id)){
            tripDao.getordertail(id);
        }
        initView();
        gotopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tripDao.tripdetail==null){
                    return;
                }
                // Requests payment parameters by order serial number. The reply arrives on the
                // wechat/order URL and goes to pay.
                tripDao.addorder1(tripDao.tripdetail.sn);
            }
        });
    }

    private void initView() {
        time = (TextView)findViewById(R.id.time);
        name = (TextView)findViewById(R.id.name);
        sn = (TextView)findViewById(R.id.sn);
        num = (TextView)findViewById(R.id.num);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_view_text.setText("订单详情");
        state = (TextView)findViewById(R.id.state);
        title = (TextView)findViewById(R.id.title);
        detail = (LinearLayout)findViewById(R.id.detail);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tripDao.tripdetail==null){
                    return;
                }
                // Opens the trip page using the order's sojournTripId, not the order id.
                Intent intent =new Intent(TripOrderDetailActivity.this,Tripactivitydeatialpay.class);
                intent.putExtra("id",tripDao.tripdetail.sojournTripId);
                startActivity(intent);
            }
        });
        goTime = (TextView)findViewById(R.id.goTime);
        numandprice = (TextView)findViewById(R.id.numandprice);
        phone = (TextView)findViewById(R.id.phone);
        cancle = (TextView)findViewById(R.id.cancle);
        pricecount = (TextView)findViewById(R.id.pricecount);
        gotopay = (LinearLayout)findViewById(R.id.gotopay);
        name= (TextView) findViewById(R.id.name);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoudilog();
            }
        });
    }

    /**
     * Only the positive button sends the cancel. Its response makes OnMessageResponse reload the
     * detail, which hides or shows the buttons again.
     */
    private void shoudilog() {
        final MyDialog dialog = new MyDialog(this, "提示", "是否确认取消订单？");
        dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Any URL other than the cancel and payment ones, including the detail response, falls to
        // setdata. setdata returns early while tripdetail is null.
        if (url.endsWith("/rs/sojournEntity/cancelSojournEntity.jhtml")) {
            tripDao.getordertail(id);
        } else if (url.endsWith("/rs/miniProgram/pay/wechat/order.jhtml")) {
            pay();
        } else {
            setdata();
        }
    }
    /**
     * Unlike the sign-up screen's pay, there is no direct-success branch. It writes the shared
     * TripOrderActivity.sn and sets the static OrderTripListActivity.ispay and Util.isTrip flags
     * before opening WeChat.
     */
    private void pay(){
        if(tripDao.weiXinPayment==null){
            return;
        }
        WeiXinPayment weiXinPayment=tripDao.weiXinPayment;
        final PayReq request = new PayReq();
        TripOrderActivity.sn=weiXinPayment.getSn();
        request.appId = weiXinPayment.getAppId();
        request.partnerId = weiXinPayment.getPartnerId();
        request.prepayId = weiXinPayment.getPrepayId();
        request.nonceStr = weiXinPayment.getNonceStr();
        request.timeStamp = weiXinPayment.getTimeStamp();
        request.packageValue = weiXinPayment.getPackageInfo();
        request.sign = weiXinPayment.getSign();
        OrderTripListActivity.ispay=true;
        Util.isTrip = true;
        final Boolean aBoolean = wxApi.sendReq(request);
        System.out.println(aBoolean);
    }


    private void setdata() {
        if(tripDao.tripdetail==null){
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
        pricecount.setText(tripDao.tripdetail.total+" 元");

        // States are compared as exact strings. Only the pending-payment state shows the pay
        // button and starts the countdown; every other state hides both.
        if(tripDao.tripdetail.state.equals("待付款")){
            gotopay.setVisibility(View.VISIBLE);
            getTimeDuring();
        }else {
            gotopay.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
        }
        // Cancel is hidden for the cancelled, refused and signed-up states and shown for all
        // others.
        if(tripDao.tripdetail.state.equals("已取消")||tripDao.tripdetail.state.equals("已拒绝")||tripDao.tripdetail.state.equals("已报名")){
            cancle.setVisibility(View.GONE);
        }else{
            cancle.setVisibility(View.VISIBLE);
        }
    }
    //设置时间差
    private void getTimeDuring() {
        // Example: an order created 12 min 20 s ago gives diff 740,000 and min 12. countdownTime
        // is then 1,800,000 − 740,000 = 1,060,000 ms, so the first tick shows 17 minutes 39
        // seconds.
        chaoshitime=1000*60*30;
        timefromServer=tripDao.tripdetail.createDate;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dateTimefromServer = df.parse(timefromServer);
            Date now=new Date();
            long diff = now.getTime() - dateTimefromServer.getTime();
            // This is the total number of whole minutes elapsed: 95 minutes gives 95, and
            // 30 min 20 s gives 30.
            long min = diff / nm;//计算差多少分钟
            // At 30 minutes or more, it cancels once and returns without starting the countdown.
            if(min>=30){
                if(!iscancle){
                    iscancle=true;
                    tripDao.cancleorder(id);
                }
                return;
            }
            countdownTime=chaoshitime-diff;
            //一秒回调一次
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable,1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    Runnable runnable=new Runnable(){
        @Override
        public void run() {
            try {
                countdownTime -=1000;
                // Formats the remaining milliseconds as minutes and seconds of a date value. This
                // suffices because the value stays below one hour.
                String countdownTime1 = new SimpleDateFormat("mm:ss").format(countdownTime);
                long diff = 0;
                long min = 0;
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Elapsed time is recomputed from the creation time each tick, so the stop
                    // decision follows the wall clock rather than the decremented countdownTime.
                    Date dateTimefromServer = df.parse(timefromServer);
                    Date now=new Date();
                    diff = now.getTime() - dateTimefromServer.getTime();
                    min = diff / nm;//计算差多少分钟
                // From minute 30 on, iscancle makes the cancel request go out only once, and ticking
                // stops because nothing is reposted. Any exception also ends the countdown, since
                // the repost only happens on the normal path.
                if(min>=30){
                    if(!iscancle){
                        iscancle=true;
                        tripDao.cancleorder(id);

                    }
                }else {
                    // Splits the "mm:ss" text on the colon to put the minutes and seconds into the
                    // message.
                    time.setText("剩余"+countdownTime1.split(":")[0]+"分"+countdownTime1.split(":")[1]+"秒自动关闭");
                    handler.postDelayed(this,1000);
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the detail on resume only while the static OrderTripListActivity.pasus flag is
        // true. The refetch goes through the normal response path to setdata.
        if(OrderTripListActivity.pasus){
            if(tripDao!=null){
                tripDao.getordertail(id);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so the runnable does not run after the activity's views are
        // gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
