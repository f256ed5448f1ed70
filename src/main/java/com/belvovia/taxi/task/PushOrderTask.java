/*
 * Asks the server to push an existing order to one driver. run() posts the passenger's
 * credentials, the order id and the driver's phone number as a UTF-8 form to the pushOrderToDriver
 * endpoint, then maps the trimmed reply to a message code. As long as the thread is not
 * interrupted, that code reaches the OrderWaitingActivity's handler even when the request throws,
 * because the send sits in a finally block. An interrupted thread sends nothing.
 */
package com.belvovia.taxi.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.OrderWaitingActivity;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class PushOrderTask implements Runnable, Constant {
    Context mContext;
	BelvoviaApp myApp;
	Activity activity;

    String orderId;
    String driverPhoneNum;
	
	/**
	 * context must be an OrderWaitingActivity, since run() casts it to that class to reach its
	 * handler.
	 */
	public PushOrderTask(Context context,String driverPhoneNum,String orderId) {
		super();
		this.mContext = context;
		myApp = ((BelvoviaApp) ((Activity) mContext).getApplication());
		this.activity = (Activity) context;
        this.orderId = orderId;
        this.driverPhoneNum = driverPhoneNum;

		Log.d("TAXI_PASSENGER", "Thread PushOrderTask started...");
	}
	
	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			Message message = new Message();
			// Default code, kept when the request throws or when the reply is neither error nor
			// ok.
			message.what = 4003;
			
            HttpClient httpClient = new DefaultHttpClient();
			String apiUrl = mContext.getResources().getString(R.string.api_http_url);

			Passenger curPassenger =  myApp.getCurPassenger();
			String url = apiUrl + "/taxi_passenger/pushOrderToDriver.faces";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("phoneNum", curPassenger.getPhoneNum()));
            params.add(new BasicNameValuePair("password", curPassenger.getPassword()));
            params.add(new BasicNameValuePair("orderId", this.orderId));
            params.add(new BasicNameValuePair("driverPhoneNum", this.driverPhoneNum));

            // the parameters are sent in the request body, only the endpoint is printed
            System.out.println("url:"+url);
            try {
                HttpPost post = new HttpPost(url);
                post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                // BasicResponseHandler returns the body as a string and throws for status codes of
                // 300 and above. That exception lands in the catch, so the default code is sent.
                ResponseHandler<String> rh = new BasicResponseHandler();
                String responseStr = httpClient.execute(post, rh);
                Log.d("TAXI_PASSENGER", "response text:"+responseStr);

                responseStr = responseStr.trim();
                // These are exact matches after trimming: a reply of "ok\n" counts as ok, while
                // "OK" falls through to the default code.
                if(responseStr.equals("error")){
                    message.what = 703;
                }else if(responseStr.equals("ok")){
                    message.what = PUSH_ORDER_SUCCESS;// 推送消息给司机!
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ((OrderWaitingActivity)activity).getHandler().sendMessage(message);
            }
        }
	}
}
