/*
 * Posts a cancel request for an order on behalf of the current passenger and reports the outcome
 * to the handler of the calling activity. The context must be an Activity whose application is
 * BelvoviaApp. A fromActivity of 1 selects TaxiHomeActivity; any other value selects
 * SubmitSuccessActivity. The message code stays 206 unless the server answers "login_error" or
 * "ok", and on "ok" the app's current order is cleared.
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
import com.belvovia.taxicall.SubmitSuccessActivity;
import com.belvovia.taxicall.TaxiHomeActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class CancelOrderTask implements Runnable,Constant {

	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	String orderId,reason;
	int fromActivity;
	
	public CancelOrderTask(Context mContext, String reason,String orderId,int fromActivity){
		this.mContext = mContext;
		// Casts the context, so a context that is not an Activity fails here with a
		// ClassCastException.
		myApp = (BelvoviaApp) (((Activity)mContext).getApplication());	
		activity = (Activity) mContext;
		this.reason = reason;
		this.fromActivity = fromActivity;
		this.orderId = orderId;
		Log.d("TAXI_PASSENGER","Thread CancelOrderTask started...");
	}
	
	@Override
	public void run() {
		if(!Thread.currentThread().isInterrupted()){
			HttpClient mHttpClient = new DefaultHttpClient();
			String url = null;
			url = mContext.getResources().getString(R.string.api_http_url) + "/taxi_passenger/cancel_order.faces";
			Message msg = new Message();
			// 206 is the default, so a null response or an unrecognised reply also reaches the
			// handler as 206.
			msg.what = 206;

			Map<String, String> params = new HashMap<String, String>();
			Passenger passenger = myApp.getCurPassenger();
			// The request is authenticated with the stored phone number and password of the
			// current passenger.
			params.put("phoneNum", passenger.getPhoneNum());
			params.put("password", passenger.getPassword());
			params.put("orderId", orderId);
			params.put("reason", reason);
			
			Log.d("TAXI_PASSENGER", "url:" + url);
			String result = StreamUtil.sendHttpClientPOSTRequestString4ReturnId( url, params, "utf-8");
			Log.d("TAXI_PASSENGER","response text:"+result);

			if (result != null) {
				String json = result.trim();
				if (json.equals("forbidden")) {
					msg.what = 206;
				}
				else if(json.equals("login_error")){
					msg.what = LOGIN_ERROR;
				}
				else if(json.equals("error")){
					msg.what = 206;
				}
				else if(json.equals("ok")){
					msg.what = CANCEL_ORDER_SUCCESS;
					// Clearing the order before the message is sent means the handler already sees
					// no current order.
					myApp.setCurTaxiOrder(null);
				}
			}
			// The choice of handler depends only on fromActivity; a mismatch with the real
			// activity type throws a ClassCastException.
			if(fromActivity==1){
				((TaxiHomeActivity)activity).getHandler().sendMessage(msg);
			}else{
				((SubmitSuccessActivity)activity).getHandler().sendMessage(msg);
			}
		}
	

	}

}
