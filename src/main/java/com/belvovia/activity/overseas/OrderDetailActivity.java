/*
 * Shows the detail of one booking, whose id comes in the Intent, and lets the user pay, cancel or
 * confirm it. onCreate registers this activity as the OverSeasDao listener and asks for the
 * detail. Every DAO reply comes back through OnMessageResponse, which picks the next step by URL
 * suffix: redraw through setdata, refetch after a handle call, or start WeChat Pay through pay.
 * The DAO's order and weiXinPayment fields are the shared state. A Handler countdown runs only
 * while the order is in the "wait" state.
 */
package com.belvovia.activity.overseas;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.trip.TripOrderActivity;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.model.WeiXinPayment;
import com.belvovia.utils.IntentUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements BusinessResponse {
    private OverSeasDao overSeasDao;
    private IWXAPI wxApi;
    private String id;//订单id
    /**
     * Pending action code: 1 for cancel, 2 for completing a reserved booking, 3 for the confirm
     * button. It is -1 when no action is pending, and OnMessageResponse reads it when the handle
     * reply arrives.
     */
    private int type=-1;

    //界面
    private ImageView top_view_back;
    private TextView top_view_text;

    private TextView startordertime;//订单创建时间
    private TextView sn;//订单sn
    private TextView status;//订单状态
    private ImageView phone;//拨打预约人电话
    private TextView time;//倒计时
    private TextView ordertime;//预约时间
    private TextView remark;//预约场景/备注
    private TextView orderpeople;//预约人
    private TextView ordertel;//预约人电话
    private TextView guwen;//购房顾问
    private TextView cancle;//取消
    private TextView button;//button
    private long countdownTime;//支付剩下时间
    private long chaoshitime;//支付超时时长
    private String timefromServer;
    /**
     * Comes from the "type" extra (default 0); the value 100 shows a confirm button for the
     * "makeing" and "make" states.
     */
    private int TYPE=-1;//判断是否显示按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API object is created and registered here so it is ready before pay() sends a
        // request.
        wxApi = WXAPIFactory.createWXAPI(this,"WECHAT_APP_ID_PLACEHOLDER");
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        overSeasDao = new OverSeasDao(this);
        // The listener must be attached before the first fetch, or the detail reply would never
        // reach OnMessageResponse.
        overSeasDao.addResponseListener(this);
        id=getIntent().getStringExtra("id");
        TYPE= getIntent().getIntExtra("type",0);
        setContentView(R.layout.overdetail_activity);

        // Views are bound before the fetch because setdata writes into them as soon as the reply
        // arrives.
        initView();
        overSeasDao.getplanordertail(id);
    }

    private void initView() {

        phone= (ImageView) findViewById(R.id.phone);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each guard returns quietly, so tapping before the detail has loaded does
                // nothing.
                if(overSeasDao==null)return;
                if(overSeasDao.order==null)return;
                if(overSeasDao.order.mobile==null)return;
                if(!TextUtil.isEmpty(overSeasDao.order.mobile)){
                    IntentUtil.callPhoneNumber(overSeasDao.order.mobile);
                }
            }
        });

        startordertime= (TextView) findViewById(R.id.startordertime);
        sn= (TextView) findViewById(R.id.sn);
        status= (TextView) findViewById(R.id.status);
        time= (TextView) findViewById(R.id.time);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.this.finish();
            }
        });
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("预约详情");

        ordertime= (TextView) findViewById(R.id.ordertime);
        remark= (TextView) findViewById(R.id.remark);
        orderpeople= (TextView) findViewById(R.id.orderpeople);
        ordertel= (TextView) findViewById(R.id.ordertel);
        guwen= (TextView) findViewById(R.id.guwen);

        cancle= (TextView) findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording 1 here makes the handle reply set Util.planorderdetail to 1.
                type=1;
                overSeasDao.cancleplanorder(id,1);
            }
        });
        button= (TextView) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(overSeasDao.order==null) return;
                // In the "wait" state this asks for a WeChat order by sn; payment goes on in pay()
                // when the order.jhtml reply arrives.
                if("wait".equals(overSeasDao.order.state)){
                   overSeasDao.addorder2(overSeasDao.order.sn);
                }
                if("reserved".equals(overSeasDao.order.state)){
                    type=2;
                    overSeasDao.cancleplanorder(id,2);
                }
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A detail reply only redraws the screen from overSeasDao.order.
        if(url.endsWith("/rs/abroadMakeApplyMobile/getAbroadMakeApplyDetail")){
            setdata();
        }
        if(url.endsWith("/rs/abroadMakeApplyMobile/abroadMakeApplyHandle")){
            // The pending action code is copied into Util.planorderdetail; -1 leaves that value
            // unchanged.
            if(type==1){
                Util.planorderdetail=1;
            }
            if(type==2){
                Util.planorderdetail=2;
            }
            if(type==3){
                Util.planorderdetail=3;
            }

            // Refetching shows the new state, and resetting type stops a later reply from reusing
            // the old code.
            overSeasDao.getplanordertail(id);
            type=-1;
        }
        if(url.endsWith("/rs/miniProgram/pay/wechat/order.jhtml")){
            pay();
        }

    }
    private void pay(){
        // Without prepared payment data the method returns and no request is sent.
        if(overSeasDao.weiXinPayment==null)return;
        WeiXinPayment weiXinPayment=overSeasDao.weiXinPayment;
        //微信支付
        PayReq payreq = new PayReq();
        // The sn and the Util.isoverseas flag are set as statics before sendReq, so code outside
        // this activity can read them when WeChat reports back.
        TripOrderActivity.sn=weiXinPayment.getSn();
        payreq.appId = weiXinPayment.getAppId();
        payreq.partnerId=weiXinPayment.getPartnerId();
        payreq.prepayId=weiXinPayment.getPrepayId();
        payreq.nonceStr=weiXinPayment.getNonceStr();
        payreq.timeStamp=weiXinPayment.getTimeStamp();
        payreq.packageValue=weiXinPayment.getPackageInfo();
        payreq.sign=weiXinPayment.getSign();
        Util.isoverseas=true;
        // The result only says whether the request was handed to WeChat, and it is just printed.
        Boolean isSuccess =  wxApi.sendReq(payreq);
        System.out.println(isSuccess);
    }

    private void setdata() {
        if(overSeasDao.order==null)return;
        // Joined with a space, for example "2020-01-01" and "10:00" give "2020-01-01 10:00".
        String date=overSeasDao.order.date+" "+overSeasDao.order.time;
        startordertime.setText(overSeasDao.order.createDate);
        status.setText(overSeasDao.order.stateDescription);
        ordertime.setText(date);
        remark.setText(overSeasDao.order.remark);
        orderpeople.setText(overSeasDao.order.name);
        ordertel.setText(overSeasDao.order.mobile);
        guwen.setText(overSeasDao.order.abroadDynatownName);

        // The state checks run in order, so a later branch can override visibility or text set by
        // an earlier one.
        if("makeing".equals(overSeasDao.order.state)|| "make".equals(overSeasDao.order.state)){
            button.setVisibility(View.GONE);
            if("make".equals(overSeasDao.order.state)){
                cancle.setVisibility(View.GONE);
            }

            // With TYPE 100 the button shows again as "确定" and its listener is replaced. It sends
            // handle code 2 but records type 3, so Util.planorderdetail becomes 3.
            if(TYPE==100){
                button.setVisibility(View.VISIBLE);
                button.setText("确定");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        type=3;
                        overSeasDao.cancleplanorder(id,2);
                    }
                });
            }

        }

        // Only "wait" shows the countdown; every other state hides it.
        if("wait".equals(overSeasDao.order.state)){
            getTimeDuring();
            button.setText("去支付");
            time.setVisibility(View.VISIBLE);
        }else {
            time.setVisibility(View.GONE);
        }
        if("reserved".equals(overSeasDao.order.state)){
            button.setText("预约完成");
        }
        // In these states no action is left, so both buttons are hidden.
        if("cancelReserved".equals(overSeasDao.order.state)||"accomplish".equals(overSeasDao.order.state)||"nothingMake".equals(overSeasDao.order.state)){
            button.setVisibility(View.GONE);
            cancle.setVisibility(View.GONE);
        }
        if(overSeasDao.order.sn!=null){
            sn.setText(overSeasDao.order.sn);
        }



    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is used once and cleared. The DAO is rebuilt if it is gone, and then the
        // detail is refetched.
        if (OverSeasOrderActivity.suss) {
            OverSeasOrderActivity.suss = false;
            if (overSeasDao == null) {
                overSeasDao = new OverSeasDao(this);
                overSeasDao.addResponseListener(this);
            }
            overSeasDao.getplanordertail(id);
            Util.planorderdetail=3;
        }

    }
    /**************************************支付倒计时******************************************/


    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick takes off 1000 ms, and "mm:ss" shows only minutes and seconds. For
            // example, 1200000 ms becomes 1199000 on the first tick, which formats as "19:59" and
            // shows "剩余19分59秒自动关闭".
            countdownTime-=1000;
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            String time=formatter.format(countdownTime);
            // At "00:00" the detail is refetched instead of posting again, so the countdown stops
            // and the next setdata decides what to show.
            if(time.equals("00:00")){
               overSeasDao.getplanordertail(id);
                return;
            }
            OrderDetailActivity.this.time.setText("剩余"+time.split(":")[0]+"分"+time.split(":")[1]+"秒自动关闭");
            handler.postDelayed(this,1000);
        }
    };

    private void getTimeDuring() {
        // The timeout is 1800000 ms, which is 30 minutes counted from the order's createDate.
        chaoshitime=1800000;
        timefromServer=overSeasDao.order.createDate;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date afterDate = null;
        try {
            afterDate =format.parse(timefromServer);
            Date date = new Date();
            // Remaining time is the timeout minus the time since creation; an order created 10
            // minutes ago gives 1800000 − 600000 = 1200000 ms.
            Long time=date.getTime()-afterDate.getTime();
            countdownTime=chaoshitime-time;
            // Removing any queued tick first keeps a refetch that calls setdata again from
            // starting a second countdown.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable,1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Queued ticks are removed so the runnable does not touch views or the DAO after the
        // activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
