/*
 * Runnable that looks up one driver's position for the boarding screen. run builds a GET query
 * from the driver ID and the application's current location. It then parses the JSON reply into a
 * Driver and passes it to OrderGetOnActivity.searchDistance on this worker thread.
 */
package com.belvovia.taxi.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.OrderGetOnActivity;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.util.Constant;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * 获取车辆位置所需的任务
 */
public class DriverLocationTask implements Runnable, Constant {
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	// 司机ID
	private String driverId;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public DriverLocationTask(Context context, String driverId) {
		this.mContext = context;
		myApp = (BelvoviaApp) ((Activity) mContext).getApplication();
		// The context must be an OrderGetOnActivity, since run casts the stored Activity to it.
		activity = (Activity) mContext;
		
		this.driverId = driverId;
		Log.d("TAXI_PASSENGER", "Thread DriverLocationTask started...");
	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			Message msg = new Message();
			msg.what = 4003;
			// 创建一个http客户端
			HttpClient httpClient = new DefaultHttpClient();
			// 请求地址
			String CONSTANT_URL_ADDRESS = mContext.getResources().getString(
					R.string.api_http_url);
			
			BDLocation curLocation = myApp.getCurLocation();
			// Both values stay null when the application has no location yet. String concatenation
			// then writes them as the text "null", so driver 7 gives
			// driverId=7&longtitude=null&latitude=null.
			String longtitude = null,latitude = null;
			if ( curLocation != null) {
				longtitude = ""+ curLocation.getLongitude();
				latitude = ""+ curLocation.getLatitude();
			}
			
			String url = CONSTANT_URL_ADDRESS
					+ "/taxi_passenger/query_driver_location.faces?driverId="
					+ driverId + "&longtitude=" + longtitude + "&latitude="+ latitude;
			
			System.out.println("url:" + url);
			try {
				HttpGet httpGet = new HttpGet(url);
				//使用HttpGet用get方式执行url,发送数据到服务器
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				//得到服务器的返回数据（这里是查询得到的字符串,是JSON数据）
				String strResult = httpClient.execute(httpGet,responseHandler);
				Log.d("TAXI_PASSENGER", "response text:" + strResult);
				strResult = strResult.trim();
				// Any reply that contains "error" anywhere, not only one equal to it, takes this
				// branch and skips parsing.
				if (strResult != null && strResult.indexOf("error") > -1) {
					msg.what = 703;
				} else {
					//将服务器结果转换为JSONObject
					JSONObject json = new JSONObject(strResult);
					//从JSON对象中取出经纬度，封装为driver对象
					Driver pd = new Driver(json);
					//在地图上显示距离
					((OrderGetOnActivity) activity).searchDistance(pd);
				}
			} catch (Exception e) {
				// Network failures, a non-success HTTP status (BasicResponseHandler throws for it)
				// and malformed JSON all end here, where they are only printed.
				e.printStackTrace();
			}
		}
	}

}
