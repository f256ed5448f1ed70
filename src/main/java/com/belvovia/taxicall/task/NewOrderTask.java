/*
 * Submits the app's current taxi order as a new order and reports the result to TaxiHomeActivity's
 * handler. run() reads the order and passenger from the app, posts them with the distance and type
 * given to the constructor and, on a reply containing "ok", stores the server-issued id in that
 * same TaxiOrder. Both the current order and the passenger must be set before the task starts,
 * since they are dereferenced without checks.
 */
package com.belvovia.taxicall.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.StreamUtil;
import com.belvovia.taxicall.TaxiHomeActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class NewOrderTask implements Runnable, Constant {
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	TaxiOrder order;
	String distance;
	String type;


	/**
	 * distance goes out as distanceKm and type as type1, beside the order's own type.
	 */
	public NewOrderTask(Context mContext,String distance,String type) {
		this.mContext = mContext;
		myApp = (BelvoviaApp) (((Activity) mContext).getApplication());
		activity=((Activity) mContext);
		this.distance=distance;
		this.type = type;
		Log.d("TAXI_PASSENGER", "Thread NewOrderTask started...");
	}
	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			
			HttpClient client = new  DefaultHttpClient();
			String url = mContext.getResources().getString(R.string.api_http_url)
			+"/taxi_passenger/newOrder.faces";
			
			Message msg = new Message();
			msg.what = 4003;
			// A raw map, so values of any type returned by the order getters can be put.
			Map params = new HashMap();
			String responseText = null;

			order=myApp.getCurTaxiOrder();
			Passenger curPassenger=myApp.getCurPassenger();

			params.put("phoneNum",curPassenger.getPhoneNum());
			params.put("password",curPassenger.getPassword());
			params.put("name",curPassenger.getName());
			params.put("companyId",curPassenger.getCompanyId());
			params.put("distanceKm", distance);
			params.put("startLati", order.getStartLat());
			params.put("startLongti", order.getStartLng());
			params.put("startAddr", order.getStartAddr());
			params.put("type", order.getType());
			params.put("type1", type);
			// The end point is sent only as a complete set; if any of address, latitude or
			// longitude is empty, none of the three is sent.
			if (!CommMethod.isEmpty(order.getEndAddr()) && !CommMethod.isEmpty(order.getEndLat())
					&& !CommMethod.isEmpty(order.getEndLng())) {
				params.put("endAddr", order.getEndAddr());
				params.put("endLati", order.getEndLat());
				params.put("endLongti", order.getEndLng());
			}

			// Optional fields are skipped when null so the server receives no such key.
			if (order.getUseTime() != null) {
				params.put("useTime", order.getUseTime());
			}
			if (order.getUseEndTime() != null) {
				params.put("useEndTime", order.getUseEndTime());
			}
			if (order.getCarTypeId()!=null)	{
				params.put("carTypeId",order.getCarTypeId());
			}
			if (order.getPeopleCount()!=null)	{
				params.put("peopleCount",order.getPeopleCount());
			}
			params.put("deviceType","a");
			params.put("registrationID",myApp.getRegistrationID());
			// Puts peopleCount again whatever its value, so the key is present even when the order
			// has none.
			params .put("peopleCount",order.getPeopleCount());
			// Concatenation turns the price into text whatever its type.
			params .put("price",""+order.getPrice());


			Log.d("TAXI_PASSENGER", "url:" + url);
			responseText = StreamUtil.sendHttpClientPOSTRequestString4ReturnId(url, params, "utf-8");
			Log.d("TAXI_PASSENGER", "response text:" + responseText);
			if(responseText!=null) {
				responseText = responseText.trim();
				if( responseText.equals("forbidden") ) {
					// 客户端类型错误
					msg.what = 4003;
					
				}else if ( responseText.equals("login_error") ) {
					// 登录失败，必须重新登录
					msg.what = LOGIN_ERROR;
					
				}else if ( responseText.equals("error") ) {
					// 系统错误
					msg.what = 4003;
					
				}else if ( responseText.indexOf("ok")>-1 ) {
					//返回值中第一个逗号后为订单id
				
					String tmp[] = responseText.split(",");
					// The reply is matched with indexOf because it carries more than "ok".
					// Example: "ok,1024" splits into ["ok","1024"], giving order id "1024"; a
					// reply without a comma has one element, so tmp[1] throws and no message is
					// posted.
					String orderId = tmp[1];
					// Sets the id on the object that getCurTaxiOrder() returned at the start of
					// run().
					order.setOrderId(orderId);

					msg.what = 4001 ;
					
				}
			}
			((TaxiHomeActivity)activity).getHandler().sendMessage(msg);

		}
	}

}
