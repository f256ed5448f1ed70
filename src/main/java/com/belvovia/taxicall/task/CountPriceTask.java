/*
 * Asks the server for a fare, given a distance, a car type id and a duration in seconds, sending
 * the stored taxi token as authorization. The result goes to TaxiHomeActivity's handler in every
 * case. The message code is 100089 unless the reply is JSON whose "msg" is "success", in which
 * case it becomes COUNT_PRICE and carries the "data" field as the string "price" in its bundle.
 */
package com.belvovia.taxicall.task;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.StreamUtil;
import com.belvovia.taxicall.TaxiHomeActivity;
import com.belvovia.taxicall.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CountPriceTask implements Runnable,Constant {

	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	int useSecond;
	String distance,carTypeId;
	
	public CountPriceTask(Context mContext, String distance, String carTypeId,int useSecond){
		this.mContext = mContext;
		myApp = (BelvoviaApp) (((Activity)mContext).getApplication());	
		// Only TaxiHomeActivity is supported, since run casts this activity to it before sending.
		activity = (Activity) mContext;
		this.distance = distance;
		this.carTypeId = carTypeId;
		this.useSecond = useSecond;
		Log.d("TAXI_PASSENGER","Thread CountPriceTask started...");
	}
	
	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			String url = null;
			url = mContext.getResources().getString(R.string.api_http_url) + "/mobile/passenger/order/countPrice.jhtml";
			Message msg = new Message();
			msg.what = 100089;

			Map<String, String> params = new HashMap<String, String>();
			params.put("authorization", Utils.getTaxiToken(mContext));
			params.put("distance", distance);
			params.put("carTypeId", carTypeId);
			// The duration is sent as its decimal string, so 300 seconds becomes "300".
			params.put("time", useSecond + "");

			Log.d("TAXI_PASSENGER", "url:" + url);
			String result = StreamUtil.sendHttpClientPOSTRequestString4ReturnId(
					url, params, "utf-8");
			Log.d("TAXI_PASSENGER", "response text:" + result);

			if (result != null) {
				String json = result.trim();
				JSONObject jsonObject = null;
				// A reply that is not valid JSON leaves jsonObject null, so the default code
				// 100089 is sent.
				try {
					jsonObject = new JSONObject(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (jsonObject != null && "success".equals(jsonObject.optString("msg"))) {
					msg.what = COUNT_PRICE;
					Bundle bundle = new Bundle();
					// optString gives the empty string when "data" is absent and the text form of
					// the value when it is a number.
					bundle.putString("price", jsonObject.optString("data"));
					msg.setData(bundle);
				}
			}

			((TaxiHomeActivity)activity).getHandler().sendMessage(msg);
		}
		
	}
}
