/*
 * Reverse-geocodes a coordinate through the AMap web service regeo API and stores the formatted
 * address and city in static fields shared by every instance. While startcity is still null, a
 * lookup fills the start fields and uses code 12345. Any later lookup fills the end fields and
 * uses 12245. So the order in which lookups finish decides which fields each one fills. The
 * message goes to TaxiHomeActivity's handler only when type is 0, and it is sent from finally, so
 * failures still arrive with code 4003 or 703.
 */
package com.belvovia.taxicall.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.TaxiHomeActivity;

import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class GetAddressForBaidu implements Runnable,Constant {

	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	private double lat;
	private double log;
	private int type;
	private int oktype;
	/**
	 * Static, so these values outlive each task and are read and written by every instance.
	 */
	public static String startcity;
	public static String endcity;
	public static String startaddress;
	public static String endaddress;
	
	public GetAddressForBaidu(Context mContext, double log, double lat,int type){
		this.lat=lat;
		this.log=log;
		this.mContext = mContext;
		myApp = (BelvoviaApp) (((Activity)mContext).getApplication());	
		activity = (Activity) mContext;
		this.type=type;
	}
	
	@Override
	public void run() {
		if(!Thread.currentThread().isInterrupted()){
			Message msg = new Message();
			msg.what = 4003;
			
			myApp.getCurPassenger();
			new ArrayList<>();
			HttpClient httpClient = new DefaultHttpClient();
			// The API takes the location as "longitude,latitude", hence log comes first; the
			// radius is 1000 metres and extensions=all asks for the full address details.
			String base_url = "http://restapi.amap.com/v3/geocode/regeo?key=YOUR_AMAP_KEY&location="+log+","+lat+"&poitype=&radius=1000&extensions=all&batch=false&roadlevel=0";
			try {
				String response = httpClient.execute(new HttpGet(base_url),new BasicResponseHandler());
				Log.d("TAXI_PASSENGER","response text:"+response);
				String responseText = response.trim();
				 
				// A reply containing "error" skips parsing, so no address fields change and 703 is
				// sent.
				if (responseText != null && responseText.indexOf("error")>-1) {
					msg.what = 703;
				}
				else{
					JSONObject jsonObject = new JSONObject(responseText);
					// the first lookup fills the start address, later ones the end address
					if(startcity==null){
						// If "regeocode" or "addressComponent" is missing, optJSONObject returns
						// null and the chained call throws; the catch leaves the code at 4003.
						startaddress=jsonObject.optJSONObject("regeocode").optString("formatted_address");
						startcity=jsonObject.optJSONObject("regeocode").optJSONObject("addressComponent").optString("city");
						oktype=0;
					}else{
						endaddress=jsonObject.optJSONObject("regeocode").optString("formatted_address");
						endcity=jsonObject.optJSONObject("regeocode").optJSONObject("addressComponent").optString("city");
						oktype=1;
					}
				
					if(oktype==0){
						msg.what=12345;
					}else{
						msg.what=12245;
					}
					
				}
			
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// With any type other than 0 the static fields are still updated, but no message
				// is sent.
				if(type==0){
					((TaxiHomeActivity)activity).getHandler().sendMessage(msg);
				}
				
			}
		}
	}

}
