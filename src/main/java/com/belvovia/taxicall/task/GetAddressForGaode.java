/*
 * Reverse-geocodes a latitude/longitude pair over HTTP on a worker thread and keeps the resulting
 * city in static fields shared by every instance. run() fetches the JSONP reply, strips its
 * callback wrapper, parses it and writes startcity while that is still null, endcity afterwards.
 * Its finally block posts the message to the handler of the activity chosen by type.
 */
package com.belvovia.taxicall.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.MyOrderHistoryListActivity;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.CallCarOrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class GetAddressForGaode implements Runnable, Constant {

	Context mContext;
	BelvoviaApp myApp;
	public static  String startaddress;
	Activity activity;
	private int type;
	private String lat;
	private String log;
	/**
	 * Static, so a start city found by one instance makes every later instance fill endcity
	 * instead.
	 */
	public static String startcity;
	public static String endaddress;
	public static String endcity;

	/**
	 * Longitude comes before latitude here, while the request puts lat first; mContext must be an
	 * Activity because it is cast for both the app and the handler owner.
	 */
	public GetAddressForGaode(Context mContext,String log,String lat,int type) {
		this.lat=lat;
		this.log=log;
		this.mContext = mContext;
		myApp = (BelvoviaApp) (((Activity) mContext).getApplication());
		activity = ((Activity) mContext);
		this.type=type;
	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			Message msg = new Message();
			// Sent unchanged if the request or parsing throws.
			msg.what = 4003;
			List<Passenger> passengerList = null;
			Passenger curPassenger = myApp.getCurPassenger();
			passengerList = new ArrayList<Passenger>();
			HttpClient client = new DefaultHttpClient();
			String baseurl = "http://api.map.baidu.com/geocoder/v2/?callback=renderReverse&location="+lat+","+log+"&output=json&pois=1&ak=YOUR_BAIDU_AK";
			String responseText;
			try{
				responseText = client.execute(new HttpGet(baseurl), new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + responseText);
				responseText = responseText.trim();
				if(responseText !=null) {
					// Returning here still runs finally, which posts 703.
					if (responseText.indexOf("error") > -1) {
						msg.what = 703;//请求出错，错误处理
						return;
					}
				}
				JSONObject jsonObj = null;
				if (responseText != null) {
					// 去掉 JSONP 回调包装
					responseText=responseText.replace("renderReverse&&renderReverse(","");
					if(responseText!=null) {
						// Removes every '(' left after the prefix, including any inside address
						// text.
						responseText=responseText.replace("(", "");
						jsonObj = new JSONObject(responseText);
						if (startcity==null) {
							startcity = jsonObj.optJSONObject("result").optJSONObject("addressComponent").optString("city");
						}else{
							endcity = jsonObj.optJSONObject("result").optJSONObject("addressComponent").optString("city");
						}
						msg.what = 12345;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				// Any type other than 0 goes to the order history screen's handler.
				if (type==0) {
					((CallCarOrderDetailActivity) activity).getHandler().sendMessage(msg);
				}else{
					((MyOrderHistoryListActivity)activity).getHandler().sendMessage(msg);
				}
			}
		}
	}
}
