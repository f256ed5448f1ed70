/*
 * Places a new taxi order on a worker thread. run() reads the current passenger and order held by
 * the application object and posts them, with the trip distance, to the newOrder endpoint. It then
 * turns the plain-text reply into a message code for the confirming screen's handler. On success
 * the server-issued order id is written back into that shared order object, so the screen can read
 * it once code 4001 arrives. The application must already hold a current passenger and order
 * before run() is called.
 */
package com.belvovia.taxi.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.OrderComfirmActivity;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.StreamUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

public class NewOrderTask  implements Runnable, Constant {
	
    Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	TaxiOrder order;
	String type;
	String distance; 
	
	/**
	 * context must be an OrderComfirmActivity, because it is cast to Activity here and to that
	 * class in run(). distance is sent as distanceKm exactly as given.
	 */
	public NewOrderTask(Context context,String distance) {
		super();
		this.mContext = context;
		myApp = ((BelvoviaApp) ((Activity) mContext).getApplication());
		this.activity = (Activity) context;
		this.distance = distance;
		 
		Log.d("TAXI_PASSENGER", "Thread NewOrderTask started...");
	} 

	@Override
	public void run() {
		// If the thread is interrupted, the whole request is skipped and no message is posted.
		if (!Thread.currentThread().isInterrupted()) {
			new DefaultHttpClient();
			String apiUrl = mContext.getResources().getString(R.string.api_http_url);
			String url = apiUrl+"/taxi_passenger/newOrder.faces";
			Message message = new Message();
			// 4003 stays the result whenever the reply is null or matches none of the cases below.
			message.what = 4003;
			
			Map paramsMap = new HashMap();
			
			order = myApp.getCurTaxiOrder();
			Passenger curPassenger =  myApp.getCurPassenger();
			paramsMap.put("phoneNum",curPassenger.getPhoneNum());
			paramsMap.put("password",curPassenger.getPassword());
			paramsMap.put("name",curPassenger.getName());
			paramsMap.put("companyId",curPassenger.getCompanyId());
			paramsMap.put("distanceKm",this.distance);
			paramsMap.put("startLati",order.getStartLat());
			paramsMap.put("startLongti", order.getStartLng());
			paramsMap.put("startAddr",order.getStartAddr());
			paramsMap.put("type",order.getType());
			paramsMap.put("type1",type);
			
			// The destination is sent only when address, latitude and longitude are all non-empty,
			// so a half-filled end point is left out of the request.
			if(!CommMethod.isEmpty(order.getEndAddr())&& !CommMethod.isEmpty(order.getEndLat())  && !CommMethod.isEmpty(order.getEndLng())){
				paramsMap.put("endAddr", order.getEndAddr());
				paramsMap.put("endLati", order.getEndLat());
				paramsMap.put("endLongti", order.getEndLng());
			}
			if(order.getUseTime()!=null)
				paramsMap.put("useTime", order.getUseTime());
			if(order.getUseEndTime()!=null)
				paramsMap.put("useEndTime", order.getUseEndTime());
			if(order.getCarTypeId()!=null)
			    paramsMap.put("carTypeId", order.getCarTypeId());
			if(order.getPeopleCount()!=null)
			    paramsMap.put("peopleCount", order.getPeopleCount());
			    
			paramsMap.put("deviceType","a");
			paramsMap.put("registrationID",myApp.getRegistrationID());
			
			paramsMap.put("peopleCount",order.getPeopleCount());
			paramsMap.put("price",order.getPrice()+"");
	    	
	    	Log.d("TAXI_PASSENGER", "url:"+url);
	    	
			// Blocks this thread until the reply arrives; a null reply leaves the default code in
			// place.
			String responseStr = StreamUtil.sendHttpClientPOSTRequestString4ReturnId(url, paramsMap , "utf-8");
			Log.d("TAXI_PASSENGER", "response text:"+responseStr);
			if(null!=responseStr){
				responseStr = responseStr.trim();
				if(responseStr.equals("forbidden")){
					message.what = 4003;
				}else if(responseStr.equals("login_error")){
					message.what = LOGIN_ERROR;
				}else if(responseStr.equals("error")){
					message.what = 4003;
				}else if(responseStr.indexOf("ok")>-1){
					String orderId = responseStr.split(",")[1];
                    order.setOrderId(orderId);
					message.what = 4001;
				}
			}
			((OrderComfirmActivity)activity).getHandler().sendMessage(message);
		}
	}
}
