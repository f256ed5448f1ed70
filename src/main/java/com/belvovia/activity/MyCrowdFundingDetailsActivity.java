/*
 * Shows the details of one crowdfunding subscription named by the launching intent, keeps a
 * one-second countdown running on it, and lets the user pay for it through WeChat. onCreate reads
 * the extras and wires the views. onResume fetches the info through CrowdFundingDao, and each info
 * response rebuilds the adapter and starts a Timer. The Timer thread only posts messages to
 * handler, which updates the countdown on the main thread. The pay button opens a confirm dialog,
 * then a method chooser, then sends a payment request, and the payment response starts the WeChat
 * request in weixinpay. The static CrowdFundingPaymentResActivity.handler carries the result back,
 * and on success it sets status to 2.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.adapter.MyCrowdFundingDetailsAdapter;
import com.belvovia.dao.CrowdFundingDao;
import com.belvovia.model.WeiXinPayment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的分佣金-- 认购详情
 */
public class MyCrowdFundingDetailsActivity extends BaseActivity implements BusinessResponse {

    public XListView listView;
    public LinearLayout buttomLinearLayout,topLinearLayout;
    public TextView moneyTextView, paymentTextView;

    public ImageView topViewBackImageView;
    public TextView topViewTextView;

    /**
     * Read from the "id" extra and passed to getCrowdFundingInfo. A missing extra gives 0.
     */
    public Long id;
    public Long paycopies;
    public String title;
    /**
     * Taken from the intent and passed to crowdFundingDao.payment. weixinpay also copies it into
     * the static CrowdFundingDao.sn.
     */
    public String sn;

    /**
     * Starts from the "status" extra with a default of 1. The WeChat result handler changes it to
     * 2 when res is 0.
     */
    public int status;//1是未付款,2是付款

    private MyCrowdFundingDetailsAdapter adapter;

    /**
     * Null means no countdown is running, so the next info response may start one. It is set back
     * to null by a what 2 message and by onDestroy.
     */
    private Timer timer;
    private CrowdFundingDao crowdFundingDao;
    /**
     * Shared by the Timer thread (what 1 ticks), the adapter through parHandler, and onDestroy.
     */
    private Handler handler;

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crowd_funding_details);

        //微信api
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");


        Intent intent = getIntent();
        id = intent.getLongExtra("id", 0);
        paycopies = intent.getLongExtra("paycopies", 0);
        // An intent without "status" is treated as 1.
        status = intent.getIntExtra("status", 1);
        sn = intent.getStringExtra("sn");
        title = intent.getStringExtra("title");

        // The handler is built in addListener during onCreate, so it already exists before
        // onResume triggers the first request and OnMessageResponse hands it to the adapter.
        initView();
        addListener();
    }


    private void addListener() {
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each tick takes 1000 ms off remainTime, so 5000 becomes 4000 after one tick. The
                // null checks skip ticks that arrive while no adapter or info is present.
                if (msg.what == 1) {
                    if (adapter != null && adapter.crowdFundingInfo != null) {
                        adapter.crowdFundingInfo.setRemainTime(adapter.crowdFundingInfo.getRemainTime() - 1000);
                        adapter.updateTimeView();
                    }
                }else if(msg.what == 2){
                    if(timer != null){
                        timer.cancel();
                        timer = null;
                        listView.setAdapter(adapter);
                    }
                }
            }
        };
    }

    private void initView() {

        topViewBackImageView = (ImageView)findViewById(R.id.top_view_back);
        topViewTextView = (TextView)findViewById(R.id.top_view_text);
        topLinearLayout = (LinearLayout)findViewById(R.id.id_top_linearlayout);
        listView = (XListView)findViewById(R.id.detail_list_view);
        buttomLinearLayout = (LinearLayout)findViewById(R.id.buttom_linearLayout);
        moneyTextView = (TextView) buttomLinearLayout.findViewById(R.id.detail_payment_money);
        paymentTextView = (TextView)buttomLinearLayout.findViewById(R.id.detail_payment_btn);

        paymentTextView.setText(R.string.cf_go_pay);
        paymentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A confirm dialog comes first; only its positive button leads on to payment().
                final MyDialog dialog = new MyDialog(MyCrowdFundingDetailsActivity.this,getResources().getString(R.string.reminder),getResources().getString(R.string.cf_confirm_payment_tips));
                dialog.positive.setText(R.string.immediately_pay);
                dialog.negative.setText(R.string.cancel_pay);

                dialog.positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // payment() opens the method chooser before this dialog is dismissed.
                        payment();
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
        });


        topViewTextView.setText(R.string.cf_detail_title);
        topViewBackImageView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        buttomLinearLayout.setVisibility(View.VISIBLE);
        topLinearLayout.setVisibility(View.VISIBLE);
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only pull-to-refresh is active, and it reloads the details through netData, so
        // onLoadMore is left empty.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setRefreshTime();
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int id) {
                netData();
            }

            @Override
            public void onLoadMore(int id) {

            }
        },0);
    }

    /**
     * Builds a modal chooser that cannot be closed by touching outside it. WeChat sends the
     * payment request, Alipay only shows a toast, and "no" clears the static sn.
     */
    private void payment(){

        final Dialog mDialog = new Dialog(MyCrowdFundingDetailsActivity.this,R.style.dialog);
        View localView = LayoutInflater.from(MyCrowdFundingDetailsActivity.this).inflate(R.layout.payment_type_dialog, null);
        mDialog.setContentView(localView);
        mDialog.setCanceledOnTouchOutside(false);

        LinearLayout weixinLayout = (LinearLayout)localView.findViewById(R.id.payment_weixin);
        LinearLayout alipayLayout = (LinearLayout)localView.findViewById(R.id.payment_alipay);
        TextView noTextView = (TextView)localView.findViewById(R.id.no);

        weixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // crowdFundingDao is already set because onResume creates it before the screen can
                // be tapped. The reply arrives in OnMessageResponse under
                // /rs/crowdfunding/payment.
                crowdFundingDao.payment(sn);
                mDialog.dismiss();
            }
        });

        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(MyCrowdFundingDetailsActivity.this,R.string.temporarily_not_supported_alipay_pay, Toast.LENGTH_SHORT).show();
                mDialog.dismiss();
            }
        });

        noTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the static value that weixinpay sets, so a cancelled choice leaves no sn
                // from an earlier attempt.
                CrowdFundingDao.sn = "";
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Creates the dao and registers this activity only once, then requests the info for id. The
     * result returns through OnMessageResponse.
     */
    private void netData(){
        if(crowdFundingDao == null){
            crowdFundingDao = new CrowdFundingDao(this);
            crowdFundingDao.addResponseListener(this);
        }
        crowdFundingDao.getCrowdFundingInfo(id);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // The info branch needs both a loaded crowdFundingInfo and the info URL. The payment
        // branch checks only the URL.
        if(crowdFundingDao.crowdFundingInfo != null && url.endsWith("/rs/crowdfunding/info")){

            listView.setRefreshTime();
            listView.stopRefresh();

            listView.setVisibility(View.VISIBLE);
            buttomLinearLayout.setVisibility(View.VISIBLE);

            TextView forecastIncomeTextView = (TextView)findViewById(R.id.forecastIncome_textView);
            // The percent sign is appended to the raw value, so 8.5 shows as "8.5%".
            forecastIncomeTextView.setText(crowdFundingDao.crowdFundingInfo.getForecastIncome()+"%");
            // Every info response builds a new adapter from the dao's info, so a refresh replaces
            // the rows and the countdown base.
            adapter = new MyCrowdFundingDetailsAdapter(MyCrowdFundingDetailsActivity.this,crowdFundingDao.crowdFundingInfo);
            adapter.parHandler = handler;
            listView.setAdapter(adapter);

            // A timer is started only when none is running. It fires first after one second and
            // then every second. run() executes on the Timer's own thread, so it only posts what 1
            // and leaves view updates to handler.
            if(timer == null){
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                },1000,1000);
            }

        }else if(url.endsWith("/rs/crowdfunding/payment")){

            weixinpay(crowdFundingDao.weiXinPayment);
        }


    }

    /**
     * Copies the server-issued fields into a PayReq. Before sending, it installs a handler on
     * CrowdFundingPaymentResActivity so the result can reach this screen. Any exception is printed
     * and not rethrown.
     */
    private void weixinpay(WeiXinPayment weiXinPayment){

        try {

            PayReq req = new PayReq();
            req.appId = weiXinPayment.getAppId();
            req.partnerId = weiXinPayment.getPartnerId();
            req.prepayId = weiXinPayment.getPrepayId();
            req.nonceStr = weiXinPayment.getNonceStr();
            req.timeStamp = weiXinPayment.getTimeStamp();
            req.packageValue = weiXinPayment.getPackageInfo();
            req.sign = weiXinPayment.getSign();
            req.extData = "app data"; // optional

            CrowdFundingDao.sn = sn;

            CrowdFundingPaymentResActivity.handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // A res of 0 marks this record paid and rebinds the list. Any result clears
                    // the static handler, so it acts only once.
                    int res = msg.getData().getInt("res");
                    if(res == 0){
                        status = 2;
                        listView.setAdapter(adapter);
                    }
                    CrowdFundingPaymentResActivity.handler = null;
                }
            };
            // The boolean returned by sendReq is only printed and does not change the flow.
            Boolean isSuccess = wxApi.sendReq(req);
            System.out.println(isSuccess);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        if(crowdFundingDao == null){
            crowdFundingDao = new CrowdFundingDao(this);
            crowdFundingDao.addResponseListener(this);
        }

        // Fetches only when no info is loaded yet or the loaded info has no id. Returning to this
        // screen after a successful load does not refetch.
        if(crowdFundingDao.crowdFundingInfo == null || crowdFundingDao.crowdFundingInfo.getId() == null){
            netData();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks and drops queued messages so nothing updates views after destruction.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
