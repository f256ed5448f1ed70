/*
 * Fetches the online drivers near a coordinate from the app's API and hands them to
 * TaxiHomeActivity. run() builds a GET URL from the position plus optional car type and service
 * type, parses driverList into Driver objects and filters them by typeok. Once the thread gets
 * past the interrupt check, the finally block stores the resulting list in the app through
 * setCurDriverList and then posts the message, so the home screen's handler can read the list when
 * the message arrives.
 */
package com.belvovia.taxicall.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.TaxiHomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetCarListTask implements Runnable, Constant {
	private String companyid;
	private String phoneNum;
	private String pwd;
	private String fromActivity;
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	private String lati;
	private String longti;
	private int carTypeId;
	private String typeok;
	private String type;

	/**
	 * Sets only the context and app; every request field and activity stay unset.
	 */
	public GetCarListTask(Context mContext) {
		this.mContext = mContext;
		myApp = (BelvoviaApp) (((Activity) mContext).getApplication());
		Log.d("TAXI_PASSENGER", "Thread GetCarListTask started...");
	}

	/**
	 * carTypeId is sent only when positive, and type stays null, so no serviceType is added.
	 */
	public GetCarListTask(Context mContext, String lati,String longti, String fromActivity,int carTypeId,String typeok) {
		this.mContext = mContext;
		myApp = (BelvoviaApp) (((Activity) mContext).getApplication());
		activity=((Activity) mContext);
		this.lati=lati;
		this.longti=longti;
		this.fromActivity = fromActivity;
		this.carTypeId=carTypeId;
		this.typeok=typeok;
		Log.d("TAXI_PASSENGER", "Thread GetCarListTask started...");
	}
	/**
	 * carTypeId stays 0 and typeok null here, so no car type is sent and every driver is kept.
	 */
	public  GetCarListTask(Context mContext, String lati,String longti, String fromActivity,String type) {
		this.mContext = mContext;
		myApp = (BelvoviaApp) (((Activity) mContext).getApplication());
		activity=((Activity) mContext);
		this.lati=lati;
		this.longti=longti;
		this.fromActivity = fromActivity;
		this.type=type;
		Log.d("TAXI_PASSENGER", "Thread GetCarListTask started...");
	}
	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			Message msg = new Message();
			msg.what = 4003;

			Passenger curPassenger = myApp.getCurPassenger();
			List<Driver> driverList = new ArrayList<Driver>();
			HttpClient client = new DefaultHttpClient();
			String baseurl = mContext.getResources().getString(R.string.api_http_url);
			if (myApp.getCurLocation() != null) {
				myApp.getCurLocation().getCityCode();
			}
			String url=baseurl+ "/taxi_passenger/online_drivers_list_android.faces?longtitude="+longti+"&latitude="+lati;
			if(carTypeId>0){
				url+="&carTypeId="+carTypeId;
			}
			if (type!=null){
				url+="&serviceType="+type;
			}
			System.out.println("url:"+url);
			try {
				String responseText = client.execute(new HttpGet(url), new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + responseText);

				responseText = responseText.trim();
				if(responseText!=null) {
					if (responseText.indexOf("error") > -1) {
						msg.what = 703;//请求出错，错误处理
						return;
					}
				}
				org.json.JSONObject jsonObj = new org.json.JSONObject(responseText);
				if(jsonObj!=null && jsonObj.has("driverList")) {
					JSONArray dj = jsonObj.getJSONArray("driverList");
					if (dj != null && dj.length() > 0) {
						for (int i = 0; (dj != null) && (dj.length() > 0) && i < dj.length(); i++) {
							Object obj = dj.opt(i);
							JSONObject json = (JSONObject) obj;
							Driver driver = new Driver(json);
							// typeok null or "0" keeps every driver; "1" looks for the single
							// driver whose tel equals the passenger's phone number; any other
							// value keeps none.
							if (typeok == null || "0".equals(typeok)) {
								driverList.add(driver);
							}else if ("1".equals(typeok)){
								if (curPassenger.getPhoneNum().equals(driver.getTel())){
								driverList.add(driver);
								// The early return still reaches finally, so the app gets a
								// one-driver list and the handler gets 701.
								msg.what = 701;
								return;
								}

							}
						}
						// Example: typeok "1" with three drivers and no phone match leaves an
						// empty list and sends 10086; typeok "0" sends 701 with all three.
						msg.what = "1".equals(typeok) ? 10086 : 701;
					}else {
						// An empty array yields the same codes as a loop that found nothing.
						if (typeok == null || "0".equals(typeok)) {
							msg.what = 701;
						}else {
							msg.what= 10086;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Runs after exceptions too, storing whatever drivers were parsed before the
				// failure, possibly none.
				myApp.setCurDriverList(driverList);
				((TaxiHomeActivity)activity).getHandler().sendMessage(msg);
			}
		}
	}
	

}
