/*
 * Runs the fare payment screen for one taxi order, letting the passenger pay from wallet balance
 * (optionally reduced by vouchers) or through WeChat Pay. onCreate asks ChioceDAO for the order,
 * and TaxiOnMessageResponse fills payPrice and the price views. When a payModel extra is present,
 * it then starts a balance lookup and a best-voucher lookup, whose 701 messages make setWallect
 * draw the balance and apply the voucher. The pay button dispatches on payType to a background
 * task; the wallet and WeChat requests are signed with an MD5 of their parameters plus payKey,
 * which is taken from the balance response. Tasks report back by posting Message codes to the
 * single Handler, and one shared dialog field tracks whichever progress dialog is open.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.model.LiQuan;
import com.belvovia.model.WeiXinPayment;
import com.belvovia.taxi.dao.ChioceDAO;
import com.belvovia.taxi.dao.TaxiBusinessResponse;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrderDetails;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.PayMD5Util;
import com.belvovia.taxicall.SubmitSuccessActivity;
import com.belvovia.taxicall.TaxiHomeActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WallectPayWayActivity extends Activity implements Constant,TaxiBusinessResponse, Callback{
	
	/**
	 * Public and used for two things: as a Handler code meaning the order was paid, and as the
	 * result code the voucher chooser returns with a list of vouchers.
	 */
	public static final int PAY_ORDER_SUCCESS = 3;
	private static final int SDK_PAY_FLAG = 1;
	private static final int UPDATE_ORDER_PAY_SUCCESS = 4;
	private static final int WX_PAY_ORDER_INIT = 5;
	private static final int WX_PAY_ORDER_SUCCESS = 6;//微信支付回调
	private TextView tvTitle;
	private Button backBtn;
	private LinearLayout backLayout;
	
	private ImageView walletPayImage;
	private ImageView aliPayImage;
   private LinearLayout walletPayLayout;
   private LinearLayout wxpaylayout;
	
	private LinearLayout layout_pay;
	/**
	 * Selected payment route: "P" for wallet (the default), "W" for WeChat, and "C", which the pay
	 * button sends to payOrder.
	 */
	private String payType = "P";
	private String payStatus = "0";
	/**
	 * Stays null until the order response arrives; the wallet branch of the pay button returns
	 * early while it is null.
	 */
	private Double payPrice;
	
	private TextView pay_money;//里面显示的是减去代金券的钱
	//选择礼券
	private LinearLayout p_layout;
	private TextView p_price;
	/**
	 * Vouchers chosen so far; it is passed to the chooser, replaced by its "quanAll" result and
	 * joined into an id list by getquanId.
	 */
	private ArrayList<LiQuan> arrayidList=new ArrayList<LiQuan>();
	private int denomination;
	private String result;
	/**
	 * Single voucher id sent as nCouponId; 0 means no single voucher was picked.
	 */
	long id;
	private LiQuan liq;
	/**
	 * Set false by GetDataTask and true by GetLiQuanTask; setWallect applies the looked-up voucher
	 * only when it reads true.
	 */
	private boolean addliq;
	private Handler handler;
	//拼接出来的代金券的id
	private String getquanId;
	//钱包的钱
	private TextView walletMoneyText;
	private TextView payPriceText;
	private TaxiOrderDetails details;
	private String orderId;
	private String orderType;
	private String driverId;
	
	private String money="0";
	/**
	 * Filled from the balance response and appended as the key part of every MD5-signed string, so
	 * wallet and WeChat signing depend on that lookup finishing first.
	 */
	private String payKey="";
	private String payModel;
	private String sn="";
	private String enterType;
	
	private Thread thread;
	private IWXAPI wxApi;
	
	private ChioceDAO dao;
	private Passenger passenger;
	private BelvoviaApp myApp;
	/**
	 * Text shown as a toast when the Handler receives code 4003.
	 */
	String error_code;
	public WeiXinPayment weiXinPayment = new WeiXinPayment();
	/**
	 * Shared by showProgressDialog and showWaitDialog, so opening one replaces the reference and
	 * either close method dismisses whatever is current.
	 */
	ProgressDialog dialog  = null;
	private Gson gson = new Gson();
	/**
	 * Exposes the Handler so messages can be posted to this activity from outside it;
	 * handleMessage runs them on the main thread.
	 */
	public Handler getHandler() {
	    return handler;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_wallet_pay_way);
		myApp = (BelvoviaApp) getApplication();
		passenger = myApp.getCurPassenger();
		// The activity itself is the Handler callback, so every task result ends in handleMessage.
		handler = new Handler(this);
		//微信支付
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		orderType = intent.getStringExtra("orderType");
		driverId = intent.getStringExtra("driverId");
		payModel = intent.getStringExtra("payModel");
		sn =intent.getStringExtra("sn");
		// Defaults to an empty string so later equals checks and the PayResultActivity extra never
		// see null.
		enterType = intent.getStringExtra("enterType")==null?"":intent.getStringExtra("enterType");
		findViews();
		setListeners();
		
		// This dialog stays up until TaxiOnMessageResponse closes it after the order arrives.
		this.showProgressDialog();
		
		dao = new ChioceDAO(this);
		// Registering before post ensures the order response reaches TaxiOnMessageResponse.
		dao.addResponseListener(this);
		final String url = "/mobile/passenger/order/taxiOrder.jhtml?orderId="
				+orderId;

		dao.post(url, null);
	
	}
	
	private void findViews() {
		tvTitle = (TextView) findViewById(R.id.title);
		
		pay_money = (TextView) findViewById(R.id.pay_money);
		backBtn = (Button) findViewById(R.id.leftBtn);
		backLayout = (LinearLayout)findViewById(R.id.leftLayout);
		tvTitle.setText("司机收款");

		walletPayImage = (ImageView) findViewById(R.id.walletPayImage);
		aliPayImage = (ImageView)findViewById(R.id.wxPayImage);
		walletPayLayout = (LinearLayout)findViewById(R.id.walletPayLayout);
		wxpaylayout = (LinearLayout)findViewById(R.id.wxpayLayout);
		payPriceText = (TextView) findViewById(R.id.payPriceText);
		layout_pay = (LinearLayout)findViewById(R.id.layout_pay);
		walletMoneyText =(TextView)findViewById(R.id.walletMoneyText);
		//抵扣
		p_layout=(LinearLayout)findViewById(R.id.p_layout);
		p_price=(TextView)findViewById(R.id.p_price);
	}
	/**
	 * Needs network; it opens a wait dialog whose cancel finishes the activity, then starts both
	 * lookups, each of which posts 701 when a response comes back.
	 */
	private void getAccountMoney(){
		if(!myApp.isNetworkAvailable()){
			myApp.displayToast(getResources().getString(R.string.no_network));
			return;
		}
		this.showWaitDialog("正在获取数据…");
		
		new GetDataTask().execute();
		new GetLiQuanTask().execute();
	}
	
	/**
	 * Runs on each 701 message, so it may run twice, once per lookup. It writes the balance and,
	 * when a voucher was found and addliq is true, puts its value in p_price, records its id and
	 * adds it to arrayidList. Example: payPrice 25.5 and voucher 10 give 15.5, shown as "15.50"; a
	 * voucher of 30 gives -4.5, shown as "0".
	 */
	public void setWallect(){
		walletMoneyText.setText(money);
		if(liq!=null){
			if(addliq){
				p_price.setText(liq.getDenomination());
				id=liq.getId();
			arrayidList.add(liq);
			
			double price = Double.valueOf(payPrice);
			double p_pr = Double.parseDouble(p_price.getText().toString());
			BigDecimal b1 = new BigDecimal(price);
			BigDecimal b2 = new BigDecimal(p_pr);
			double sub = b1.subtract(b2).doubleValue();
			// The pattern keeps two decimals and at least one integer digit, so 0.5 shows as
			// "0.50".
			DecimalFormat df = new DecimalFormat("######0.00");   
			
			if (sub > 0) {
				String priceStr = df.format(sub);
				pay_money.setText(priceStr);
			}else {
				pay_money.setText("0");
			}
			}
		}
	}
	
	private void setListeners() {

		walletPayLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Log.d("TAXI_PASSENGER", "walletPayLayout");
				aliPayImage.setImageResource(R.drawable.no_select);
				walletPayImage.setImageResource(R.drawable.xuanzhongtubiao);
				
				// Recomputes the amount due from the full price minus the voucher value in
				// p_price. Unlike setWallect this writes the raw double, so 25.5 - 10 shows
				// "15.5".
				double price = Double.valueOf(payPrice);
				double p_pr = Double.parseDouble(p_price.getText().toString());
				BigDecimal b1 = new BigDecimal(price);
				BigDecimal b2 = new BigDecimal(p_pr);
				double sub = b1.subtract(b2).doubleValue();
				if (sub > 0) {
					pay_money.setText("" + sub);
				}else {
					pay_money.setText("0");
				}
				
				payType = "P";
				// The voucher row is visible only on the wallet route; the WeChat listener hides
				// it and resets the amount to the undiscounted price text.
				p_layout.setVisibility(View.VISIBLE);
				
			}
		});
		wxpaylayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("TAXI_PASSENGER", "wxpaylayout");
				aliPayImage.setImageResource(R.drawable.xuanzhongtubiao);
				walletPayImage.setImageResource(R.drawable.no_select);
				
				payType = "W";
				pay_money.setText(payPriceText.getText().toString().trim());
				p_layout.setVisibility(View.GONE);
			
				
			}
		});
		backBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				finish();
				
			}
		});

		layout_pay.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The order id is stored in a static field of SubmitSuccessActivity before any
				// payment starts.
				SubmitSuccessActivity.orderId = orderId;
			
				if (payType.equals("C")) {
					payOrder();
				} else if(payType.equals("P")) {//钱包
					if (payPrice == null) return;
					// The balance is read back from the view that setWallect fills, so the text
					// must parse as a number.
					double accountMoney = Double.parseDouble(walletMoneyText.getText().toString());
					double payPrice2 = payPrice ;
					
					double p_pr = Double.parseDouble(p_price.getText().toString());
				
					
					BigDecimal b1 = new BigDecimal(payPrice2);
					BigDecimal b2 = new BigDecimal(p_pr);
					double sub = b1.subtract(b2).doubleValue();
					if (sub > 0) {
						pay_money.setText("" + sub);
					}else {
						pay_money.setText("0");
					}
					
					// Compares the amount due with the balance. Example: due 15.5 and balance 12.0
					// give 3.5 > 0, so the toast shows and no request is sent; with balance 20.0
					// the difference is -4.5 and payment proceeds.
					double payMoney = Double.parseDouble(pay_money.getText().toString());
					
					BigDecimal nowp = new BigDecimal(payMoney);
					BigDecimal nowAcc = new BigDecimal(accountMoney);
					double subtract = nowp.subtract(nowAcc).doubleValue();
					
					if(subtract > 0){
						WallectPayWayActivity.this.myApp.displayToast("钱包余额不足，请使用其他支付。");
						return;
					}
								
					payOrderUseWallet();
				} else if (payType.equals("W")) {//微信
					payOrderUseWx();
				}
				
			}

		});
		//抵扣layout
		p_layout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v)
			{
				// Hands the chooser the passenger, the price text and the current selection;
				// request code 66, and the chosen vouchers come back through onActivityResult
				// keyed by result code.
				Intent intent=new Intent(WallectPayWayActivity.this,ChoiceLiQuanqqActivity.class);
				intent.putExtra("passenger", passenger);
				intent.putExtra("payPriceText", payPriceText.getText().toString());
				intent.putExtra("arrayidList", arrayidList);

				startActivityForResult(intent,66);
				
			}
		});
	}
	
	/**
	 * Cancelling this dialog only dismisses it and leaves the activity open, unlike
	 * showWaitDialog.
	 */
	protected void showProgressDialog(){
		dialog = ProgressDialog.show(WallectPayWayActivity.this, null, "正在发送，请稍后…");
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				
			}
		});
		
	}
	
	protected void closeProgressDialog(){
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1378 with RESULT_OK leaves the screen through paySuccessToHome; this check runs
		// before the null-data return, so it works without result data.
		if(requestCode==1378){
			if(resultCode==Activity.RESULT_OK){
				paySuccessToHome();
			}
		}
		if(data==null)
			return ;
		// Result code 3 means a list of vouchers: denominations are parsed as integers and summed,
		// so "5" and "10" give 15, which becomes the deduction. A non-integer denomination throws
		// outside the try below.
		if (resultCode == PAY_ORDER_SUCCESS) {
			arrayidList.clear();
			arrayidList=(ArrayList<LiQuan>) data.getSerializableExtra("quanAll");
			denomination=0;
			for(int i=0; i<arrayidList.size(); i++){
				denomination =denomination+Integer.parseInt(arrayidList.get(i).getDenomination());
			}
		p_price.setText(""+denomination);
		try{
			double price = Double.valueOf(payPrice);
			double p_pr = Double.parseDouble(""+denomination);
			BigDecimal b1 = new BigDecimal(price);
			BigDecimal b2 = new BigDecimal(p_pr);
			double sub = b1.subtract(b2).doubleValue();
			if (sub > 0) {
				String priceStr = "" + sub;
				pay_money.setText("" + sub);
			}else {
				pay_money.setText("0");
			}
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		}else if(resultCode==6){
			result=data.getStringExtra("rl_price");
			id=data.getLongExtra("id",0);
			p_price.setText(result);
			try{
				double price = Double.valueOf(payPrice);
				double p_pr = Double.parseDouble(result);
				BigDecimal b1 = new BigDecimal(price);
				BigDecimal b2 = new BigDecimal(p_pr);
				double sub = b1.subtract(b2).doubleValue();
				if (sub > 0) {
					String priceStr = "" + sub;
					pay_money.setText("" + sub);
				}else {
					pay_money.setText("0");
				}
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Opens the order history when the screen was entered with enterType "order", otherwise the
	 * taxi home screen, and then finishes this activity.
	 */
	private void paySuccessToHome() {
		Intent intent=new Intent();
		if(enterType!=null&&enterType.equals("order")){
			intent.setClass(this, MyOrderHistoryListActivity.class);
			
		}else{
			intent.setClass(this, TaxiHomeActivity.class);
		}
		this.startActivity(intent);
		this.finish();
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Closing the dialog before the switch means every code, including ones with no case such
		// as 703, ends the spinner.
		this.closeProgressDialog();
		int what = msg.what;
		switch (what) {
		case PAY_ORDER_SUCCESS:
			this.closeProgressDialog();
			this.finish();
			break;

		// Starts the WeChat client with the payment object stored in weiXinPayment.
		case WX_PAY_ORDER_INIT:
			this.closeProgressDialog();
			// 发起请求
			weixinpay(weiXinPayment);
			break;
		case WX_PAY_ORDER_SUCCESS:
			//微信回调商户服务器
			this.closeProgressDialog();
			// Reports the payment to the server through the same pay_order request that
			// PayOrderTask uses.
			new WeixinPaymentResultTask().execute();
			break;
		case 4003:
			closeProgressDialog();
			Util.showToastView(WallectPayWayActivity.this, error_code);
			break;
		// Both lookups post 701, so setWallect refreshes once for each.
		case 701:
			closeProgressDialog();
			this.setWallect();
			break;
		}
		return false;
	}
	
	public void payOrder() {
		if(!myApp.isNetworkAvailable()){
			myApp.displayToast(getResources().getString(R.string.no_network));
			return;
		}
		this.showProgressDialog();
		new PayOrderTask().execute();
		
	}
	
	@Override
	public void TaxiOnMessageResponse(String url, JSONObject jo)
			throws JSONException {
		// Only the order-detail URL is handled; responses to other URLs are ignored.
		if(url.contains("/mobile/passenger/order/taxiOrder.jhtml")){
			this.closeProgressDialog();
			JSONObject joBoby = jo.optJSONObject("data");
			
			// The order JSON sits under "data" and is mapped to TaxiOrderDetails by Gson; a
			// missing "data" object makes joBoby null.
			details = gson.fromJson(joBoby.toString(), TaxiOrderDetails.class);
			payPrice=details.payPrice;
			BigDecimal b = new BigDecimal(payPrice);
			// Shows the price rounded to two places through a double, so 18 appears as "18.0".
			payPriceText.setText(""+b.setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue());
			double p_pr = Double.parseDouble(p_price.getText().toString());
			

			BigDecimal b1 = new BigDecimal(payPrice);
			BigDecimal b2 = new BigDecimal(p_pr);
			double sub = b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
			if (sub > 0) {
				pay_money.setText("" + sub);
			}else {
				pay_money.setText("0");
			}
			
			// Without a payModel extra no balance or voucher lookup runs and the wallet row is
			// hidden.
			if(payModel!=null){
				getAccountMoney();
			}else{
				walletPayLayout.setVisibility(View.GONE);
			}
		
		}
	}
	public void payOrderUseWallet() {
		if(!myApp.isNetworkAvailable()){
			myApp.displayToast(getResources().getString(R.string.no_network));
			return;
		}
		this.showProgressDialog();
		new PayOrderUseWalletTask().execute();
	
	}
	//拿到所有代金券的id
	public String getquanId(){
		// Joins every chosen voucher id with a trailing comma, so ids 7 and 9 give "7,9,"; an
		// empty list gives "".
		String id="";
		for(int i=0 ;i<arrayidList.size();i++){
			id=id+arrayidList.get(i).getId()+",";
		}
		return id;
	}
	
	protected void showWaitDialog(String msg){
		dialog = ProgressDialog.show(WallectPayWayActivity.this, null, msg);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				WallectPayWayActivity.this.finish();
				
			}
		});
	}
	
	protected void closeWaitDialog(){
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
	}
	
	public void payOrderUseWx() {
		if(!myApp.isNetworkAvailable()){
			myApp.displayToast(getResources().getString(R.string.no_network));
			return;
		}
		this.showProgressDialog();
		new WeixinPaymentTask().execute();
		
	}
	
	private class PayOrderTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>{
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			HttpClient httpClient = new DefaultHttpClient();
			Passenger passenger = myApp.getCurPassenger();
			// Phone, payType, price and order id travel in the query string.
			String url = getResources().getString(R.string.api_http_url)+"/taxi_passenger/pay_order.faces"
					+"?phoneNum="+passenger.getPhoneNum()
					+"&payType="+payType
					+"&payPrice="+String.valueOf(payPrice)
					+"&orderId="+orderId;
			// the password goes in the request body, so neither the url nor the log holds it
			Log.d("TAXI_PASSENGER","url:"+url);
			HttpPost httpPost = new HttpPost(url);
			// 703 is the code left when the response matches none of the known words or the
			// request throws.
			Message msg = new Message();
			msg.what=703;
			try {
				ResponseHandler<String> responseHandler = new BasicResponseHandler();  
			    httpPost.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("password", passenger.getPassword())), "UTF-8"));
			    String response = httpClient.execute(httpPost, responseHandler);
			    Log.d("TAXI_PASSENGER","response text------------:"+response);
			    String resStr = response.trim();
		
			    // The server answers with a bare word: "forbidden" and "error" map to the error
			    // toast, and "ok" maps to PAY_ORDER_SUCCESS, which finishes the activity.
			    if(resStr.equals("forbidden")){
			    	msg.what=4003;
			    }else if(resStr.equals("login_error")){
			    	msg.what=20010;
			    }else if(resStr.equals("error")){
			    	msg.what=4003;
			    }else if(resStr.equals("ok")){
			    	msg.what = PAY_ORDER_SUCCESS;
			    }
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Sent in finally, so the Handler always hears back and closes the dialog.
				WallectPayWayActivity.this.handler.sendMessage(msg);				
			}
			return null;
		}
	}
	private class GetDataTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>{
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			HttpClient httpClient = new DefaultHttpClient();
			// Clears the flag that setWallect checks before applying a voucher.
			addliq=false;
			String neturlString=BelvoviaAppConst.SERVER_PRODUCTION+"/rs/pay/balance"
					+ "?mobile="+passenger.getPhoneNum();
			
			Log.d("TAXI_PASSENGER", "url:" + neturlString);
			HttpPost httpPost = new HttpPost(neturlString);
			Message msg = new Message();
			msg.what = 703;
			try {
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String response = httpClient.execute(httpPost, responseHandler);
				Log.d("TAXI_PASSENGER", "response text:" + response);
				
				if (response != null) {
					String resStr = response.trim();
					// A body that is not empty is parsed as JSON; balance and key are kept only
					// when status.succeed is "1".
					if (!resStr.equals("")) {
						JSONObject jo = new JSONObject(resStr);
						JSONObject status = jo.getJSONObject("status");
						Double balance;
						String key;
						if(status!=null){
							String succeed = status.getString("succeed");
							if("1".equals(succeed)) {
								JSONObject data=jo.getJSONObject("data");
								balance=data.getDouble("balance");
								// The balance is stored as the text of a double, for example
								// "12.0", which setWallect later writes into walletMoneyText.
								money = ""+balance;
								key = data.getString("key");
								payKey = key;
							}
						}
					}else{
						msg.what=4003;
					}
					// Any non-null response ends with code 701, so setWallect runs whatever the
					// status said.
					msg.what = 701;
				}
			}catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				handler.sendMessage(msg);
			}
			return null;
		}
	} 
	private class PayOrderUseWalletTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>{
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			// Builds the comma-joined voucher id list before the request is assembled.
			getquanId=getquanId();
			HttpClient httpClient = new DefaultHttpClient();
			String neturlString="";
			// This local shadows the balance field; it holds the amount due shown in pay_money,
			// which is what gets charged.
			String money=pay_money.getText().toString();
			String keyString="";
			neturlString=BelvoviaAppConst.SERVER_PRODUCTION;
			// The signed string is mobile, amount and payKey in this order; only its MD5 goes into
			// the URL, never payKey itself.
			keyString ="mobile="+passenger.getPhoneNum()+"&balance="+money+"&key="+payKey;
			// Three request shapes: no voucher at all; a single id with an empty list, which adds
			// nCouponId unless the deduction shows "0"; and a non-empty list, which sends an empty
			// nCouponId plus the joined nCouponIds.
			if(id==0&&arrayidList.size()==0){
				neturlString=neturlString+"/rs/pay/spend"
						+ "?mobile="+passenger.getPhoneNum() +"&balance="+money+"&key="+PayMD5Util.MD5Encode(keyString, "");
			}else if(id!=0&&arrayidList.size()==0){
				if("0".equals(p_price.getText().toString())){
					neturlString = neturlString+"/rs/pay/spend"
							+ "?mobile="+passenger.getPhoneNum() +"&balance="+money+"&key="+PayMD5Util.MD5Encode(keyString, "");
				}
				else{
					neturlString = neturlString+"/rs/pay/spend"
							+ "?mobile="+passenger.getPhoneNum() +"&balance="+money+"&key="+PayMD5Util.MD5Encode(keyString, "")+"&nCouponId="+id;
				}
			}else if(arrayidList.size()>0){
				neturlString = neturlString+"/rs/pay/spend"
						+ "?mobile="+passenger.getPhoneNum() +"&balance="+money+"&key="+PayMD5Util.MD5Encode(keyString, "")+"&nCouponId="+""+"&nCouponIds="+getquanId;
			}
			

			Log.d("TAXI_PASSENGER", "url:" + neturlString);
			HttpPost httpPost = new HttpPost(neturlString);
			Message msg = new Message();
			msg.what = 703;
			try {
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String response = httpClient.execute(httpPost, responseHandler);
				Log.d("TAXI_PASSENGER", "response text------------:" + response);
				JSONObject jo = null;
				String resStr = response.trim();
				 // A body that is not JSON throws into the catch, so no result screen opens and
				 // only the dialog is closed.
				 jo = new JSONObject(resStr);
					JSONObject status = jo.optJSONObject("status");
					
					// Success opens PayResultActivity with payStatus "0"; any other answer opens
					// it with payStatus "1". Either way this activity finishes.
					if(status!=null && "1".equals(status.optString("succeed").toString())) {//成功
						Intent intent = new Intent(WallectPayWayActivity.this, PayResultActivity.class);
					    intent.putExtra("payType", "TELSAVAN");
					    intent.putExtra("payStatus", "0");
					    intent.putExtra("enterType", enterType);
					    WallectPayWayActivity.this.startActivity(intent);
					    WallectPayWayActivity.this.finish();
						
					}
					else {//失败
						// error_code keeps the server value only when status holds an error_code
						// object whose text is "1"; in every other case it gets the fixed failure
						// text.
						if(status!=null&&status.optJSONObject("error_code")!=null&&"1".equals(status.optString("error_code").toString())){
							error_code = status.optString("error_code").toString();
						}
						else
						{
							error_code="礼券不存在或者，操作失误";
						}
						
						Intent intent = new Intent(WallectPayWayActivity.this, PayResultActivity.class);
					    intent.putExtra("payType", "TELSAVAN");
					    intent.putExtra("payStatus", "1");
					    intent.putExtra("enterType", enterType);
					    WallectPayWayActivity.this.startActivity(intent);
					    WallectPayWayActivity.this.finish();
					}
					
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
							   
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// This task posts no Handler message, so it closes the dialog itself.
				WallectPayWayActivity.this.closeProgressDialog();
			}
			return null;
		}
	} 
	
	private class WeixinPaymentTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>{
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			HttpClient httpClient = new DefaultHttpClient();
			
			String localUrl = getResources().getString(R.string.api_http_url) + "/taxi_passenger/wechatOrder.faces";
			
			// Signed string for WeChat: order sn, the undiscounted price text and payKey; the MD5
			// of it is sent together with the callback URL.
			String wkey = "sn="+sn + "&balance=" + payPriceText.getText().toString()+ "&key=" + payKey;
			String neturl = BelvoviaAppConst.SERVER_PRODUCTION +"/rs/pay/wxPay" + "?sn="+sn + "&balance=" + payPriceText.getText().toString()+ "&key=" + PayMD5Util.MD5Encode(wkey,"") + "&url=" + localUrl;
			
			Log.d("TAXI_PASSENGER","url:"+neturl);
			
			HttpPost httpPost = new HttpPost(neturl);
			Message msg = new Message();
			msg.what=703;
			try {
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
			    String response = httpClient.execute(httpPost, responseHandler);
			    JSONObject json;

			    Log.d("TAXI_PASSENGER","response text:"+response);
				if (response != null) {
					String resStr = response.trim();
					if (!resStr.equals("")) {
						json = new JSONObject(resStr);
						JSONObject status = json.getJSONObject("status");
						if(status!=null){
							String succeed =status.getString("succeed");
							if("1".equals(succeed)) {
								JSONObject code = json.getJSONObject("data");
								
								// On success the "data" object becomes the payment descriptor, and
								// weixinpay is called straight from this background thread.
								weiXinPayment = WeiXinPayment.fromJson(code);
								
								if(weiXinPayment != null) {
									weixinpay(weiXinPayment);
								}
							}
						}
					}else{
						// An empty body sets 4003, which shows error_code; other failures keep
						// 703.
						msg.what=4003;
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				WallectPayWayActivity.this.handler.sendMessage(msg);	
			}
			
			return null;
		}
		
	}
	
	private class WeixinPaymentResultTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>{
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			HttpClient httpClient = new DefaultHttpClient();
			Passenger passenger = myApp.getCurPassenger();
			// Same request and body as PayOrderTask; the difference is that "ok" maps to 4001
			// instead of finishing the screen.
			String url = getResources().getString(R.string.api_http_url)+"/taxi_passenger/pay_order.faces"
					+"?phoneNum="+passenger.getPhoneNum()
					+"&payType="+payType
					+"&payPrice="+String.valueOf(payPrice)
					+"&orderId="+orderId;
			// the password goes in the request body, so neither the url nor the log holds it
			Log.d("TAXI_PASSENGER","payOrderUrl:"+url);
			
			HttpPost httpPost = new HttpPost(url);
			Message msg = new Message();
			msg.what=703;
			try {
				ResponseHandler<String> responseHandler = new BasicResponseHandler();  
			    httpPost.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("password", passenger.getPassword())), "UTF-8"));
			    String response = httpClient.execute(httpPost, responseHandler);
			    Log.d("TAXI_PASSENGER","response text------------:"+response);
			    String resStr = response.trim();
		
			    
			    if(resStr.equals("forbidden")){
			    	msg.what=4003;
			    }else if(resStr.equals("login_error")){
			    	msg.what=20010;
			    }else if(resStr.equals("error")){
			    	msg.what=4003;
			    }else if(resStr.equals("ok")){
			    	msg.what = 4001;
			    }
			    
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}  catch (Exception e) {
				e.printStackTrace();
			}finally{
	
				WallectPayWayActivity.this.handler.sendMessage(msg);		
			}
			return null;
		}
	}
	//礼券
	private class GetLiQuanTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>{
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			HttpClient httpClient = new DefaultHttpClient();
			// Sets the flag so that the next setWallect applies the voucher this lookup finds.
			addliq=true;
		
			// Sends the price text, so it must run after TaxiOnMessageResponse has filled
			// payPriceText.
			String neturlString=BelvoviaAppConst.SERVER_PRODUCTION+"/rs/pay/optimum"+ "?mobile="+passenger.getPhoneNum() +"&money="+payPriceText.getText()+"&type="+"2";
			
			Log.d("TAXI_PASSENGER", "url:" + neturlString);
			HttpPost httpPost = new HttpPost(neturlString);
			Message msg = new Message();
			msg.what = 703;
			try {
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String response = httpClient.execute(httpPost, responseHandler);
				Log.d("TAXI_PASSENGER", "response text:" + response);
				
				if (response != null) {
					String resStr = response.trim();
					if (!resStr.equals("")) {
						JSONObject jo = new JSONObject(resStr);
						JSONObject status = jo.getJSONObject("status");
					
						if(status!=null){
							String succeed = status.getString("succeed");
							if("1".equals(succeed)) {
								JSONObject code=jo.getJSONObject("data");
								Gson gson=new Gson();
								// The voucher object from "data" is stored in liq, which
								// setWallect reads on the main thread.
								liq = gson.fromJson(code.toString(),new TypeToken<LiQuan>(){}.getType());
							}
						}
					}else{
						msg.what=4003;
					}
					// As in GetDataTask, any non-null response ends with 701.
					msg.what = 701;
				}
			}catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				handler.sendMessage(msg);
			}
			return null;
		}
	}
	
	
	
	/** 
	 *  调用SDK进行微信支付
	 * @param weiXinPayment 订单信息对象
	 */
	private void weixinpay(WeiXinPayment weiXinPayment) {
		    try {	 	    
		        PayReq req = new PayReq();
			
				// Each PayReq field is copied unchanged from the server-built payment object, so
				// the server's signature stays valid for them.
				req.appId = weiXinPayment.getAppId();
				req.partnerId = weiXinPayment.getPartnerId();
				req.prepayId =  weiXinPayment.getPrepayId();
				req.nonceStr =  weiXinPayment.getNonceStr();
				req.timeStamp = weiXinPayment.getTimeStamp();
				req.packageValue = weiXinPayment.getPackageInfo();
				req.sign = weiXinPayment.getSign(); 
				

				// extData comes back to the app with the WeChat pay result.
				req.extData = "fare";
				// sendReq only reports whether the request was handed to WeChat, not whether
				// payment succeeded; exceptions are printed and dropped.
				Boolean sent = wxApi.sendReq(req);// 调用微信接口, 跳转至微信进行订单确认 
				System.out.println(sent);
		    } catch(Exception ex) {
		    	ex.printStackTrace();
		    }
		}

}
