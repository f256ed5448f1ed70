/*
 * Runnable that asks the server for a fare from a distance, a car type and a trip duration, and
 * hands the result to the order confirmation screen. run posts the three values, stores the
 * trimmed reply as the price on the OrderComfirmActivity, and then sends the outcome code to that
 * screen's handler.
 */
package com.belvovia.taxi.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.OrderComfirmActivity;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.StreamUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 计算价格所需的任务
 */
public class CountPriceTask implements Runnable, Constant {
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	//距离
	String distance;
	//车辆类型
	String carTypeId;
	//时间
	int useSecond;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public CountPriceTask(Context context,String distance,String carTypeId,int useSecond) {
		this.mContext = context;
		myApp = (BelvoviaApp) ((Activity)mContext).getApplication();
		activity=(Activity) mContext;
		
		this.distance=distance;
		this.carTypeId=carTypeId;
		this.useSecond=useSecond;
		
		Log.d("TAXI_PASSENGER", "Thread CountPriceTask started...");
	}

	@Override
	public void run() {
		if(!Thread.currentThread().isInterrupted()){
	        //请求地址  
	        String url = mContext.getResources().getString(R.string.api_http_url)+"/taxi_passenger/count_price.faces";  
	        Message msg=new Message();  
	        msg.what=4003;
	        //拼装参数
	        Map<String,String>paramsMap=new HashMap<String,String>();
	        paramsMap.put("distance", distance);
	        paramsMap.put("carTypeId", carTypeId);
	        // The duration goes out as the decimal text of useSecond, so 900 becomes "900".
	        paramsMap.put("duration", useSecond+"");
	        Log.d("TAXI_PASSENGER", "url:"+url);  
	        String strResult = StreamUtil.sendHttpClientPOSTRequestString4ReturnId(url, paramsMap, "utf-8");
	        Log.d("TAXI_PASSENGER", "response text:" + strResult); 
	        // A null reply keeps code 4003. Any other reply except "error", even one that is empty
	        // after trimming, is taken as the price text.
	        if(strResult!=null){
	        	strResult=strResult.trim();
	        	if(strResult.equals("error")) {
	        		msg.what=4003;
	        	}else {
	        		//strResult就是计算出来的价格
	        		((OrderComfirmActivity)activity).setCountPrice(strResult);
	        		msg.what=COUNT_PRICE;
	        	}
	        }
	        ((OrderComfirmActivity)activity).getHandler().sendMessage(msg);
        }
	}

}
