/*
 * Shows one crowdfunding project and drives ordering and WeChat payment for it. The project is
 * fetched by the id passed in the intent, and every server reply comes back through
 * OnMessageResponse, which branches on the URL suffix. A payment tap leads to a validity request,
 * then an order, then a dialog offering payment now or later. Paying now asks the server for
 * WeChat payment parameters and hands them to the WeChat SDK. The outcome comes back through a
 * static handler installed on CrowdFundingPaymentResActivity, and this screen then finishes with a
 * result code. A Timer ticks the adapter's countdown once per second through the main-thread
 * handler.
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
import com.belvovia.adapter.CrowdFundingDetailsAdapter;
import com.belvovia.dao.CrowdFundingDao;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.model.CrowdFundingInfo;
import com.belvovia.model.WeiXinPayment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Descripton 项目详情
 */
public class CrowdFundingDetailsActivity extends BaseActivity implements BusinessResponse{
	/**
	 * Project id read from the intent, 0 if absent; it is sent with both the info request and the
	 * order request.
	 */
	public Long id;
	public String title;
	
	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	public LinearLayout topLinearLayout;
	
	public TextView forecastIncomeTextView;
	public XListView listView;
	public LinearLayout buttomLinearLayout;
	
	public TextView moneyTextView;
	public TextView paymentTextView;
	public TextView paymentNoTextView;
	/**
	 * Created lazily by netData or onResume, with this activity as its listener; it holds the
	 * latest crowdFundingInfo and weiXinPayment that OnMessageResponse reads after each reply.
	 */
	private CrowdFundingDao crowdFundingDao;
	private CrowdFundingDetailsAdapter adapter;
	/**
	 * Main-thread handler: what 1 is a countdown tick from the timer, and what 2 closes the sale;
	 * the adapter receives it as parHandler.
	 */
	private Handler handler;
	/**
	 * Non-null only while the countdown runs; it is created on the first info reply and cancelled
	 * on what 2 or in onDestroy.
	 */
	private Timer timer;
	
	private PromotionDAO promotiondao;
	
	private IWXAPI wxApi; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_funding_details);
		
		//注册到微信
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		
		 // This DAO's replies also arrive in OnMessageResponse, so a validity reply is dispatched
		 // by URL like the others.
		 if (promotiondao == null) {
			promotiondao = new PromotionDAO(this);
		    promotiondao.addResponseListener(this);
		 }
		
		Intent intent = getIntent();
		id = intent.getLongExtra("id", 0);
		title = intent.getStringExtra("title");
		
		// initView runs before addListener, so the handler exists before onResume calls netData
		// and a reply passes the handler to the adapter.
		initView();
		addListener();
	}
	
	private void addListener(){
		topViewBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 1){
					if(adapter!=null && adapter.crowdFundingInfo!=null){
						// Each tick subtracts one second from the remaining time, e.g. 65000 ms
						// becomes 64000 ms, and then redraws only the time view.
						adapter.crowdFundingInfo.setRemainTime(adapter.crowdFundingInfo.getRemainTime()-1000);
						adapter.updateTimeView();
					}	
				}else if(msg.what == 2){
					adapter.crowdFundingInfo.setShowShoppingBnt(false);
					moneyTextView.setText(R.string.cf_end_activity);
					if("未开始".equals(crowdFundingDao.crowdFundingInfo.getStatus())){
						moneyTextView.setText("未开始");
					}else if("已关闭".equals(crowdFundingDao.crowdFundingInfo.getStatus())){
						moneyTextView.setText("已关闭");
					}
					paymentTextView.setVisibility(View.GONE);
					paymentNoTextView.setVisibility(View.VISIBLE);
					if(timer!=null){
						timer.cancel();
						timer = null;
						// The adapter is re-set only when a timer was actually stopped, so the
						// list redraws once with the ended state.
						listView.setAdapter(adapter);
					}
				}
			}
		};
	}
	
	private void initView(){
		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
		topViewTextView = (TextView) findViewById(R.id.top_view_text);
		topLinearLayout = (LinearLayout) findViewById(R.id.id_top_linearlayout);
		
		forecastIncomeTextView = (TextView) findViewById(R.id.forecastIncome_textView);
		listView = (XListView) findViewById(R.id.detail_list_view);
		buttomLinearLayout = (LinearLayout) findViewById(R.id.buttom_linearLayout);
		
		moneyTextView = (TextView) buttomLinearLayout.findViewById(R.id.detail_payment_money);
		paymentTextView = (TextView) buttomLinearLayout.findViewById(R.id.detail_payment_btn);
		paymentNoTextView = (TextView) buttomLinearLayout.findViewById(R.id.detail_payment_no_btn);
		
		// A payment tap first asks the promotion DAO for a validity check; the order is placed
		// only when the login-timeout reply comes back.
		paymentTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				promotiondao.isValid();
			}
		});
		
		topViewTextView.setText(title);
		topViewBackImageView.setVisibility(View.VISIBLE);
		topViewBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The list and bottom bar stay hidden until the first successful info reply makes them
		// visible.
		listView.setVisibility(View.GONE);
		buttomLinearLayout.setVisibility(View.GONE);
		
		listView.setPullLoadEnable(false);
		// Pull-to-refresh re-fetches the project; load-more is off because the list shows a single
		// project.
		listView.setPullRefreshEnable(true);
		listView.setRefreshTime();
		
		listView.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh(int id) {
				netData();
			}
			public void onLoadMore(int id) {}
			
		}, 0);
		
	}
	private void netData(){
		if(crowdFundingDao == null){
			crowdFundingDao = new CrowdFundingDao(this);
			crowdFundingDao.addResponseListener(this);
		}
		crowdFundingDao.getCrowdFundingInfo(id);
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The info branch runs only once the DAO has parsed a project, so a reply without data
		// falls through to the other suffix checks.
		if(crowdFundingDao.crowdFundingInfo!=null && url.endsWith("/rs/crowdfunding/info")){
			listView.setRefreshTime();
			listView.stopRefresh();
			forecastIncomeTextView.setText(crowdFundingDao.crowdFundingInfo.getForecastIncome()+"%");
			listView.setVisibility(View.VISIBLE);
			buttomLinearLayout.setVisibility(View.VISIBLE);
			if(adapter==null){
				adapter = new CrowdFundingDetailsAdapter(this, crowdFundingDao.crowdFundingInfo);
				adapter.parHandler = handler;
			}
			// The adapter is built once and then only given the new project object, so a refresh
			// keeps the same adapter and its parHandler.
			adapter.crowdFundingInfo = crowdFundingDao.crowdFundingInfo;
			listView.setAdapter(adapter);
			// Only one timer is started, so repeated refreshes do not speed up the countdown.
			if(timer==null){
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}, 1000, 1000);
			}
			CrowdFundingInfo crowdFundingInfo = crowdFundingDao.crowdFundingInfo;
			// Decides the buy button: hidden with the server message when buying is off, hidden
			// with a sold-out text when no copies remain, otherwise shown.
			if(!crowdFundingInfo.isShowShoppingBnt()){
				moneyTextView.setText(crowdFundingInfo.getMessage());
				paymentTextView.setVisibility(View.GONE);
				paymentNoTextView.setVisibility(View.VISIBLE);
			}else if(crowdFundingInfo.getLastCopies()==0){
				moneyTextView.setText(R.string.cf_no_pay_copies);
				paymentTextView.setVisibility(View.GONE);
				paymentNoTextView.setVisibility(View.VISIBLE);
			}else{
				paymentTextView.setVisibility(View.VISIBLE);
				paymentNoTextView.setVisibility(View.GONE);
			}
			// Checked after the button logic so it overrides it: e.g. 5 copies left but an ended
			// status still hides the button and shows the status.
			if("未开始".equals(crowdFundingInfo.getStatus())){
				moneyTextView.setText("未开始");
				paymentTextView.setVisibility(View.GONE);
				paymentNoTextView.setVisibility(View.VISIBLE);
			}else if("已结束".equals(crowdFundingInfo.getStatus())){
				moneyTextView.setText("已结束");
				paymentTextView.setVisibility(View.GONE);
				paymentNoTextView.setVisibility(View.VISIBLE);
			}
		}else if(url.endsWith("/rs/crowdfunding/shoppingAdd")){
			final MyDialog dialog = new MyDialog(this, getResources().getString(R.string.cf_tip),
					getResources().getString(R.string.cf_success_order_tip));
			dialog.positive.setText(R.string.immediately_pay);
			dialog.negative.setText(R.string.later_pay);
			dialog.positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					payment();
					dialog.dismiss();
				}
			});
			dialog.negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Paying later finishes with result 200, the same code used for cancel and for
					// the payment-result screen.
					setResult(200);
					finish();
					dialog.dismiss();
				}
			});
			dialog.show();
		}else if(url.endsWith("/rs/crowdfunding/payment")){
			weixinpay(crowdFundingDao.weiXinPayment);
		}else if(url.endsWith("/rs/user/isLoginTimeout")){
			crowdFundingDao.shoppingAdd(id, adapter.copies);
		}
	}
	/**
	 * @Descripton 支付方式选择
	 */
	private void payment(){
		// The payment button is made unclickable while the payment choice dialog is up, and the
		// dialog cannot be dismissed by tapping outside it.
		paymentTextView.setClickable(false);
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.payment_type_dialog, null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		LinearLayout weixinTextView = (LinearLayout) view.findViewById(R.id.payment_weixin);
		LinearLayout alipayTextView = (LinearLayout) view.findViewById(R.id.payment_alipay);
		TextView no = (TextView) view.findViewById(R.id.no);
		// WeChat asks the server to pay the order number held in CrowdFundingDao.sn; the reply
		// reaches the payment branch of OnMessageResponse, which calls weixinpay.
		weixinTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//微信支付
				crowdFundingDao.payment(CrowdFundingDao.sn);
			}
		});
		alipayTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(CrowdFundingDetailsActivity.this, R.string.temporarily_not_supported_alipay_pay, Toast.LENGTH_SHORT).show();
			}
		});
		// Cancelling closes the dialog and this screen with result 200.
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				setResult(200);
				finish();
				Toast.makeText(CrowdFundingDetailsActivity.this, R.string.cancel_pay, Toast.LENGTH_SHORT).show();
			}
		});
		mDialog.show();
	}
	
	/**
	 * @Descripton 微信支付
	 */
	private void weixinpay(WeiXinPayment pay){
		// Copies the server-signed fields into a WeChat PayReq; any exception while building or
		// sending is only printed.
		try{
			PayReq req = new PayReq();
			req.appId			= pay.getAppId();
			req.partnerId		= pay.getPartnerId();
			req.prepayId		= pay.getPrepayId();
			req.nonceStr		= pay.getNonceStr();
			req.timeStamp		= pay.getTimeStamp();
			req.packageValue	= pay.getPackageInfo();
			req.sign			= pay.getSign();
			req.extData			= "app data";
			// Installed before the request is sent so CrowdFundingPaymentResActivity can report
			// back; what 1 finishes with result 100 and what 2 with 200, whatever the res value.
			CrowdFundingPaymentResActivity.handler = new Handler(){
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == 1){
						setResult(100);
						finish();
					}else if(msg.what == 2){
						setResult(200);
						finish();
					}
					// Cleared after the first message, so only one result is delivered per payment
					// attempt.
					CrowdFundingPaymentResActivity.handler = null;
				}
			};
			// The returned flag only says whether the request was handed to WeChat, not whether
			// payment succeeded.
			boolean flag = wxApi.sendReq(req);
			System.out.println(flag);
		}catch(Exception e){
			e.printStackTrace();
		}
	} 

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches only while no project with an id is loaded, so coming back from payment screens
		// does not reload an already shown project.
		if(crowdFundingDao == null){
			crowdFundingDao = new CrowdFundingDao(this);
			crowdFundingDao.addResponseListener(this);
		}
		if(crowdFundingDao.crowdFundingInfo==null || crowdFundingDao.crowdFundingInfo.getId()==null){
			netData();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer and drops queued ticks so no message reaches the views after the
		// activity is gone.
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
