/*
 * Runnable that links a JPush registration ID to the current passenger's account on the server.
 * run posts the passenger's phone number and password, the registration ID and the fixed device
 * type "a". It then logs the reply and compares its trimmed text with "ok".
 */
package com.belvovia.taxi.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.StreamUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * JPush
 * 绑定用户
 */
public class JPushBindAccountTask implements Runnable, Constant {
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	//JPush注册ID
	String registrationID;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public JPushBindAccountTask(Context context,String registrationID) {
		this.mContext = context;
		myApp = (BelvoviaApp) ((Activity)mContext).getApplication();
		// The context must be an Activity, because the constructor casts it to reach the
		// application object.
		activity=(Activity) mContext;
		this.registrationID=registrationID;
		Log.d("TAXI_PASSENGER", "Thread GetOnOrderTask started...");
	}
	
	@Override
	public void run() {
		if(!Thread.currentThread().isInterrupted()){
			//请求地址 
	        String CONSTANT_URL_ADDRESS=mContext.getResources().getString(R.string.api_http_url);
	        String url = CONSTANT_URL_ADDRESS+"/taxi_passenger/bindloginAcccount.faces";  
	        Message msg=new Message();  
	        msg.what=4003;
	        
	        Map<String,String>paramsMap=new HashMap<String,String>();
	        //取当前用户信息
	        Passenger passenger=myApp.getCurPassenger();
	        // getCurPassenger must return a passenger here, since its phone number and password
	        // are read without a check.
	        paramsMap.put("phoneNum", passenger.getPhoneNum());
	        paramsMap.put("password", passenger.getPassword());
	        paramsMap.put("registrationID", registrationID);
	        paramsMap.put("deviceType", "a");//乘客端传"a"
	        
	        Log.d("TAXI_PASSENGER", "url:"+url);  
	        String strResult = StreamUtil.sendHttpClientPOSTRequestString4ReturnId(url, paramsMap, "utf-8");
	        Log.d("TAXI_PASSENGER", "response text:" + strResult); 
	        if(strResult!=null&&!strResult.equals("")){
	        	strResult=strResult.trim();
	        	if(strResult.equals("ok")){ //绑定成功的标识
	        		//绑定成功
	        	}else{
	        		//绑定失败
	        	}
	        }
		}
	}

}
