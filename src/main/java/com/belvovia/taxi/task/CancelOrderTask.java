/*
 * Runnable that asks the server to cancel one taxi order on a worker thread and reports the
 * outcome to the screen that started it. The constructor keeps the calling Activity together with
 * the cancel reason, the order ID and a flag naming the calling screen. run posts these values
 * with the current passenger's phone number and password, maps the trimmed text reply to a message
 * code, and sends that message to the calling screen's handler.
 */
package com.belvovia.taxi.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.NoGetOnReasonActivity;
import com.belvovia.taxi.OrderWaitingActivity;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.StreamUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 取消订单所需的提交任务
 */
public class CancelOrderTask implements Runnable,Constant{

	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	//订单ID
	String orderId;
	//取消原因
	String reason;
	//1来自NoGetOnReasonActivity，其他来自OrderWaitingActivity
	int fromActivity;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public CancelOrderTask(Context context,String reason,String orderId,int fromActivity) {
		this.mContext = context;
		// The context must be an Activity. When fromActivity is 1 it must be a
		// NoGetOnReasonActivity, and otherwise an OrderWaitingActivity, because run casts it to
		// one of those to reach its handler.
		myApp = (BelvoviaApp) ((Activity)mContext).getApplication();
		activity=(Activity) mContext;
		this.reason=reason;
		this.fromActivity=fromActivity;
		this.orderId=orderId;
		
		Log.d("TAXI_PASSENGER", "Thread CancelOrderTask started...");
	}
	
	@Override
	public void run() {
		if(!Thread.currentThread().isInterrupted()){
			//创建一个http客户端  
	        DefaultHttpClient httpClient = new DefaultHttpClient();  
	        //请求地址 
	        String CONSTANT_URL_ADDRESS=mContext.getResources().getString(R.string.api_http_url);
	        String url = CONSTANT_URL_ADDRESS+"/taxi_passenger/cancel_order.faces";  
	        Message msg=new Message();  
	        // 4003 stays as the code for a null or empty reply, for "forbidden" and "error", and
	        // for any text the branches below do not name; only "login_error" and "ok" replace it.
	        msg.what=4003;
	        
	        Map<String,String> paramsMap=new HashMap<String,String>();
	        //取当前用户信息
	        Passenger passenger=myApp.getCurPassenger();
	        paramsMap.put("phoneNum", passenger.getPhoneNum());
	        paramsMap.put("password", passenger.getPassword());
	        paramsMap.put("orderId", orderId);
	        paramsMap.put("reason", reason);
	        
	        Log.d("TAXI_PASSENGER", "url:"+url);  
	        String strResult = StreamUtil.sendHttpClientPOSTRequestString4ReturnId(url, paramsMap, "utf-8");
	        Log.d("TAXI_PASSENGER", "response text:" + strResult); 
	        if(strResult!=null&&!strResult.equals("")){
	        	strResult=strResult.trim();
	        	if(strResult.equals("forbidden")){
	        		msg.what=4003;
	        	}else if(strResult.equals("login_error")){
	        		msg.what=LOGIN_ERROR;
	        	}else if(strResult.equals("error")) {
	        		msg.what=4003;
	        	}else if(strResult.equals("ok")){ //取消订单的标识
	        		msg.what=CANCEL_ORDER_SUCCESS;
	        		// Only an "ok" reply clears the order held by the application, so later
	        		// screens no longer see it as current.
	        		myApp.setCurTaxiOrder(null);//清除当前订单
	        	}
	        }
	        if(fromActivity==1){
	        	((NoGetOnReasonActivity)activity).getHandler().sendMessage(msg);
	        }else{
	        	((OrderWaitingActivity)activity).getHandler().sendMessage(msg);
	        }
        }
	}
}
