/*
 * Fetches a driver's current location with an HTTP GET, passing the driver id and the last known
 * coordinates. A reply holding a "driver" object is turned into a Driver and sent to
 * SubmitSuccessActivity's handler with code 701. A reply containing "error", a failed request, or
 * a parse failure sends nothing to the handler. The context must be an Activity whose application
 * is BelvoviaApp.
 */
package com.belvovia.taxicall.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.amap.api.maps2d.model.LatLng;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.SubmitSuccessActivity;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class DriverLocationTask implements Runnable,Constant {

	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	private LatLng driverLng;
	private String driverId;
	
	public DriverLocationTask(Context mContext, String driverId, LatLng driverLng){
		this.mContext = mContext;
		myApp = (BelvoviaApp) (((Activity)mContext).getApplication());	
		activity = (Activity) mContext;
		this.driverId = driverId;
		this.driverLng = driverLng;
		Log.d("TAXI_PASSENGER","Thread DriverLocationTask started...");
	}
	
	@Override
	public void run() {
		if(!Thread.currentThread().isInterrupted()){
			Message msg = new Message();
			msg.what = 4003;
			
			HttpClient httpClient = new DefaultHttpClient();
			String base_url = mContext.getResources().getString(R.string.api_http_url);
			String log = driverLng.longitude+"";
			String lat = driverLng.latitude+"";
			// Coordinates are appended as Java's default double text, so a longitude of 116.4
			// becomes "116.4".
			String action = "/taxi_passenger/query_driver_location.faces"+"?driverId="+driverId+"&longtitude="+log+"&latitude="+lat;
			String new_url = base_url+action;
			System.out.println("url:"+new_url);
			try {
				// BasicResponseHandler throws for an HTTP status of 300 or above; the catch below
				// only logs it.
				String response = httpClient.execute(new HttpGet(new_url),new BasicResponseHandler());
				Log.d("TAXI_PASSENGER","response text:"+response);
				String responseText = response.trim();
				
				// Any reply containing "error" anywhere sets 703 and returns without notifying the
				// activity.
				if (responseText != null && responseText.indexOf("error")>-1) {
					msg.what = 703;
				}
				else{
					JSONObject jsonObject = new JSONObject(responseText);
					// getJSONObject throws if "driver" is missing, which also ends in the catch
					// with no message sent.
					Driver mDriver =  new Driver(jsonObject.getJSONObject("driver"));
					msg.what = 701;
					msg.obj = mDriver;
					((SubmitSuccessActivity)activity).getHandler().sendMessage(msg);
				}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
