/*
 * Registers a passenger by phone number and nickname on a worker thread, posting them with the
 * device type and push registration id to the register endpoint. The reply is parsed as JSON, and
 * its result field picks the message code sent to the LoginActivity's handler. On ok, a returned
 * passenger object becomes the application's current passenger.
 */
package com.belvovia.taxi.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.LoginActivity;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.StreamUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTask implements Runnable, Constant {
    Context mContext;
    private BelvoviaApp myApp;
	Activity activity;
	
	String phoneNum,nickname,registrationID;
	
	/**
	 * context must be a LoginActivity, because run() casts it to that class; registrationID is
	 * forwarded unchanged as a form field.
	 */
	public RegisterTask(Context context,String phoneNum,String nickname,String registrationID) {
		super();
		this.mContext = context;
		this.activity = (Activity) context;
		this.myApp = (BelvoviaApp)activity.getApplication();

		this.phoneNum = phoneNum;
		this.nickname = nickname;
		this.registrationID = registrationID; 
		
		Log.d("TAXI_PASSENGER", "Thread RegisterTask started...");
	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			String apiUrl = mContext.getResources().getString(R.string.api_http_url);
			String url = apiUrl+"/taxi_passenger/register.faces";
			Message message = new Message();
			// Stays 4003 when the reply is null, is not valid JSON, lacks a result field, or
			// carries an unrecognised result.
			message.what = 4003;
			
	        Map<String, String> paramsMap = new HashMap<String,String>();
	        
	        paramsMap.put("phoneNum",phoneNum);
	        paramsMap.put("nickname",nickname);
	        paramsMap.put("deviceType","a");
	        paramsMap.put("registrationID",registrationID);
	    	
	    	Log.d("TAXI_PASSENGER", "url:"+url);
	    	
			String responseStr = StreamUtil.sendHttpClientPOSTRequestString4ReturnId(url, paramsMap,"utf-8");
            // 返回数据显示,并转换json对象
			Log.d("TAXI_PASSENGER", "response text:"+responseStr);
			
			if(null!=responseStr){
				responseStr = responseStr.trim();
				
				JSONObject jsObj;
				try {
					jsObj = new JSONObject(responseStr);
					
					if(jsObj.has("result")){
						String result = jsObj.getString("result");
						if(result.equals("error")){
							message.what = 4003;
						}else if(result.equals("ok")){
							// The passenger is stored before the handler is messaged, so the
							// screen can read it when 4001 arrives. An ok reply without a
							// passenger still yields 4001 and keeps whatever passenger was current
							// before.
							if(jsObj.has("passenger")){
								JSONObject passengerJson = jsObj.getJSONObject("passenger");
								Passenger passenger = new Passenger(passengerJson);
								myApp.SetCurPassenger(passenger);
							}
							message.what = 4001;
						}else if(result.equals("had_data")){
							message.what = 4007;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			((LoginActivity)activity).getHandler().sendMessage(message);
		}
	}
}
