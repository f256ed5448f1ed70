/*
 * Tells the server the passenger has boarded an order and reports the outcome to
 * SubmitSuccessActivity. run() posts the passenger's phone number, password and the order id, maps
 * the text reply to a message code and, on "ok", clears the app's current order. There is no try
 * block, so an exception thrown before the final send means no message is posted.
 */
package com.belvovia.taxicall.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.StreamUtil;
import com.belvovia.taxicall.SubmitSuccessActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 乘客确认上车
 *
 */
public class GetOnOrderTask implements Runnable, Constant {
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	TaxiOrder order;

	public GetOnOrderTask(Context mContext, TaxiOrder order ) {
		this.mContext = mContext;
		myApp = (BelvoviaApp) (((Activity) mContext).getApplication());
		activity=((Activity) mContext);
		this.order=order;
		Log.d("TAXI_PASSENGER", "Thread GetOnOrderTask started...");
	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			HttpClient client = new  DefaultHttpClient();
			String url = mContext.getResources().getString(R.string.api_http_url)
					+"/taxi_passenger/confirm_get_on.faces";
			
			Message msg = new Message();
			msg.what = 4003;
			// Keys are the parameter names sent with the POST request.
			Map<String, String> params = new HashMap<String, String>();

			Passenger curPassenger=myApp.getCurPassenger();
			params.put("phoneNum",curPassenger.getPhoneNum());
			params.put("password",curPassenger.getPassword());
			params.put("orderId", order.getOrderId());


			Log.d("TAXI_PASSENGER", "url:" + url);
			String responseText = StreamUtil.sendHttpClientPOSTRequestString4ReturnId(url, params, "utf-8");
			Log.d("TAXI_PASSENGER", "response text:" + responseText);
			// A null reply keeps 4003.
			if(responseText!=null) {
				responseText = responseText.trim();
				// Replies are compared exactly after trimming; any other text, such as "ok" with
				// extra characters, also leaves 4003.
				if( responseText.equals("forbidden") ) {
					// 客户端类型错误
					msg.what = 4003;
					
				}else if ( responseText.equals("login_error") ) {
					// 登录失败，必须重新登录
					msg.what = LOGIN_ERROR;
					
				}else if ( responseText.equals("error") ) {
					// 系统错误
					msg.what = 4003;
					
				}else if ( responseText.equals("ok") ) {
			
					msg.what = 4001;
					// Cleared before the message is posted, so the handler already sees no current
					// order when 4001 arrives.
					myApp.setCurTaxiOrder(null);
					
				}
			}

			((SubmitSuccessActivity) activity).getHandler().sendMessage(msg);

		}
	}


}
