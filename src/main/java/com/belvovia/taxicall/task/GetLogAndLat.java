/*
 * Forward-geocodes a city and address over HTTP and stores the coordinates in static fields shared
 * by all instances. run() takes the first geocodes entry, splits its "lng,lat" location string at
 * the comma and formats both parts to six decimals. While log is null the result fills log and lat
 * as the start point; after that it fills elog and elat as the end point. The finally block then
 * posts the message to the activity chosen by type, as long as the thread was not interrupted at
 * the start.
 */
package com.belvovia.taxicall.task;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.MyOrderHistoryListActivity;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.CallCarOrderDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetLogAndLat implements Runnable, Constant {

	Context mContext;
	BelvoviaApp myApp;
	public static  String startaddress;
	Activity activity;
	private int type;
	public static String log;
	public static String lat;
	public static String elog;
	public static String elat;
	public static String startcity;
	public static String endaddress;
	public static String endcity;

	/**
	 * Writes the static startcity and startaddress, so constructing another instance changes the
	 * query of any instance that has not run yet.
	 */
	public GetLogAndLat(Context mContext,String startcity,String startaddress,int type) {
		this.startcity=startcity;
		this.startaddress=startaddress;
		this.mContext = mContext;
		myApp = (BelvoviaApp) (((Activity) mContext).getApplication());
		activity = ((Activity) mContext);
		this.type=type;
	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			Message msg = new Message();
			msg.what = 4003;
			List<Passenger> passengerList = null;
			Passenger curPassenger = myApp.getCurPassenger();
			passengerList = new ArrayList<Passenger>();
			HttpClient client = new DefaultHttpClient();
			String baseurl = "http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&address="+Uri.encode(startaddress)+"&city="+Uri.encode(startcity);
			String responseText;
			try{
				responseText = client.execute(new HttpGet(baseurl), new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + responseText);
				responseText = responseText.trim();
				if(responseText !=null) {
					if (responseText.indexOf("error") > -1) {
						msg.what = 703;//请求出错，错误处理
						return;
					}
				}
				org.json.JSONObject jsonObj = null;
				jsonObj= new org.json.JSONObject(responseText);
				// 起点未解析时写入起点坐标，否则写入终点坐标
				if (log==null) {
					/*位置信息*/
					JSONArray rj = jsonObj.optJSONArray("geocodes");
					// Throws when geocodes is empty, and rj is null when the key is absent; either
					// failure lands in the catch and leaves 4003.
					JSONObject jsonObj1 = rj.getJSONObject(0);
					Object lonlat = jsonObj1.optString("location");
					// Example: location "116.480881,39.989410" gives longtitude "116.480881" and
					// latitude "39.989410"; a string without a comma makes indexOf return -1 and
					// substring throw.
					String longtitude = lonlat.toString().substring(0, lonlat.toString().indexOf(","));
					String latitude = lonlat.toString().substring(lonlat.toString().indexOf(",") + 1, lonlat.toString().length());

					double dlon = Double.valueOf(longtitude);
					double dlat = Double.valueOf(latitude);

					// Locale.US keeps a dot as the decimal separator whatever the device locale,
					// e.g. 116.48088 becomes "116.480880".
					log = String.format(Locale.US, "%.6f", dlon);
					lat = String.format(Locale.US, "%.6f", dlat);
				}else{
					JSONArray rj = jsonObj.optJSONArray("geocodes");
					JSONObject jsonObj1 = rj.getJSONObject(0);
					Object lonlat = jsonObj1.optString("location");
					String longtitude = lonlat.toString().substring(0, lonlat.toString().indexOf(","));
					String latitude = lonlat.toString().substring(lonlat.toString().indexOf(",") + 1, lonlat.toString().length());

					double dlon = Double.valueOf(longtitude);
					double dlat = Double.valueOf(latitude);
					elog = String.format(Locale.US, "%.6f", dlon);
					elat = String.format(Locale.US, "%.6f", dlat);
				}
				// Reached only after both coordinates are stored; earlier failures keep 4003 or
				// 703.
				msg.what = 22345;


			}catch(Exception e){
				e.printStackTrace();
			}finally{
				// Type 0 targets CallCarOrderDetailActivity, anything else
				// MyOrderHistoryListActivity, and the activity must be of that class for the cast.
				if (type==0){
					((CallCarOrderDetailActivity)activity).getHandler().sendMessage(msg);
				}else{
					((MyOrderHistoryListActivity)activity).getHandler().sendMessage(msg);
				}
			}

		}

	}

}
