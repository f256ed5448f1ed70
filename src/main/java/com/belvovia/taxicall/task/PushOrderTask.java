/*
 * Asks the server to push an existing order to one chosen driver and reports the outcome to
 * TaxiHomeActivity. run() posts the passenger's credentials with the order id and the driver's
 * phone number through StreamUtil, then maps the trimmed reply to a message code. Once the thread
 * passes the interrupt check, the finally block posts the message whether the call succeeds, fails
 * or throws.
 */
package com.belvovia.taxicall.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.StreamUtil;
import com.belvovia.taxicall.TaxiHomeActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class PushOrderTask implements Runnable, Constant {
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	String orderId;
	String driverPhoneNum;
	/**
	 *
	 * @param mContext
	 * @param driverPhoneNum  司机手机号
	 * @param orderId   订单的id
	 */
	public PushOrderTask(Context mContext,String driverPhoneNum,String orderId) {
		this.mContext = mContext;
		myApp = (BelvoviaApp) (((Activity) mContext).getApplication());
		activity=((Activity) mContext);
		this.orderId=orderId;
		this.driverPhoneNum=driverPhoneNum;
		Log.d("TAXI_PASSENGER", "Thread PushOrderTask started...");
	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			Message msg = new Message();
			// Stays 4003 for any reply other than "error" or "ok", and when the call throws.
			msg.what = 4003;

			HttpClient client = new DefaultHttpClient();
			String baseurl = mContext.getResources().getString(R.string.api_http_url);
			Passenger curPassenger = myApp.getCurPassenger();
			String url=baseurl+ "/taxi_passenger/pushOrderToDriver.faces";
			Map<String, String> params = new HashMap<String, String>();
			params.put("phoneNum", curPassenger.getPhoneNum());
			params.put("password", curPassenger.getPassword());
			params.put("orderId", orderId);
			params.put("driverPhoneNum", driverPhoneNum);
			// 日志中不输出密码
			System.out.println("url:"+url);

			String responseText;
			try {
				responseText = StreamUtil.sendHttpClientPOSTRequestString4ReturnId(url, params, "utf-8");
				Log.d("TAXI_PASSENGER", "response text:" + responseText);

				// A null reply throws here; the catch absorbs it and the handler still gets 4003.
				responseText = responseText.trim();
				// Exact match after trimming, so "error" with surrounding text does not count.
				if(responseText.equals("error")){
					msg.what = 703;
				}else if(responseText.equals("ok")){
					msg.what = PUSH_ORDER_SUCCESS;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				((TaxiHomeActivity)activity).getHandler().sendMessage(msg);

			}
		}
	}
	

}
