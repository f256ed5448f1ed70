/*
 * Searches locations by keyword through the app's API and delivers the parsed MyLocation list to
 * the onNetWork callback given at construction. run() issues a GET with the encoded keyword and a
 * page size of 10000, turns each locationlist entry into a MyLocation, then calls success(). The
 * callback runs on whichever thread executes run(), and no Message is posted to any handler, so
 * the callback is the only path back to the caller.
 */
package com.belvovia.taxicall.task;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.MyLocation;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetEndPositionTask implements Runnable, Constant {

	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	String keyWord;

	/**
	 * Must be set before run(); success() is called on it without a null check.
	 */
	private onNetWork mNetWork;

	private List<MyLocation> mylocaList;

	public  void setOnNetWork(onNetWork NetWork){
		this.mNetWork=NetWork;

	}

	public GetEndPositionTask(Context mContext, String keyWord, onNetWork NetWork) {
		this.mContext = mContext;
		myApp = (BelvoviaApp) (((Activity) mContext).getApplication());
		this.keyWord = keyWord;
		activity=((Activity) mContext);
		setOnNetWork(NetWork);
		Log.d("TAXI_PASSENGER", "Thread PushOrderTask started...");
	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			mylocaList=new ArrayList<MyLocation>();
			Message msg = new Message();
			msg.what = GET_POSITION_ERROR;

			HttpClient client = new DefaultHttpClient();
			String baseurl = mContext.getResources().getString(R.string.api_http_url);
			Passenger curPassenger = myApp.getCurPassenger();
			// Uri.encode escapes spaces and non-ASCII characters so the keyword survives in the
			// query string.
			String url=baseurl+ "/mobile/common/customSearch.jhtml?name="+Uri.encode(keyWord)+"&pageSize=10000";
			System.out.println("url:"+url);

			String responseText;
			try {
				responseText = client.execute(new HttpGet(url), new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:" + responseText);
				responseText = responseText.trim();
				if(responseText!=null) {
					// Ends run() without calling the callback, so the caller hears nothing for
					// this case or for an exception.
					if (responseText.indexOf("error") > -1) {
						msg.what = 703;//请求出错，错误处理
						return;
					}
				}
				org.json.JSONObject jsonObj = new org.json.JSONObject(responseText);
				// A reply without locationlist, or with an empty one, still reaches success() with
				// an empty list.
				if(jsonObj.has("locationlist")){
					JSONArray locationArray= jsonObj.getJSONArray("locationlist");
					if(locationArray!=null&&locationArray.length()>0){
						for (int i = 0; i < locationArray.length(); i++) {
							Object obj = locationArray.opt(i);
							JSONObject json = (JSONObject) obj;
							MyLocation mylocation=new MyLocation(json);
							mylocaList.add(mylocation);
						}
					}
				}
				msg.what = GET_POSITION_SUCCESS;

				// mylocaList is recreated at the start of each run, so each call hands over a new
				// list.
				mNetWork.success(mylocaList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Implementations that update views must move to the UI thread themselves.
	 */
	public interface onNetWork{

		public void success(List<MyLocation> mylocaList);
	}

}
