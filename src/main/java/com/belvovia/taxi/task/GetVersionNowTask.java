/*
 * Runnable that fetches the newest app version from the server for the About screen. run issues a
 * GET request and parses a JSON reply into a Version. It stores the Version on the About activity
 * and then sends one message with the outcome to that activity's handler.
 */
package com.belvovia.taxi.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.About;
import com.belvovia.taxi.entity.Version;
import com.belvovia.taxi.util.Constant;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取APP的版本信息
 */
public class GetVersionNowTask implements Runnable, Constant {
	Context mContext;
	BelvoviaApp myApp;
	About activity;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public GetVersionNowTask(Context context) {
		this.mContext = context;
		myApp = (BelvoviaApp) ((Activity) mContext).getApplication();
		// The context must be an About activity, because the constructor casts it right away.
		activity = (About) mContext;
		
		Log.d("TAXI_PASSENGER", "Thread GetVersionNowTask started...");
	}

	@Override
	public void run() {
		if (!Thread.currentThread().isInterrupted()) {
			// 取当前用户信息
			myApp.getCurPassenger();
			// 创建一个http客户端
			HttpClient httpClient = new DefaultHttpClient();
			// 请求地址
			String CONSTANT_URL_ADDRESS = mContext.getResources().getString(
					R.string.api_http_url);
			String url = CONSTANT_URL_ADDRESS
					+ "/taxi_passenger/newest_version_no.faces";
			System.out.println("url:" + url);
			
			// what starts at 0 and is set to 10000 only after the request returns. So a
			// ClientProtocolException or IOException sends a message whose what is 0.
			Message msg = new Message();
			try {
				//使用HttpGet用get方式执行url,发送数据到服务器
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				//得到服务器的返回数据（这里是查询得到的字符串,是JSON数据）
				String strResult = httpClient.execute(new HttpGet(url),responseHandler);
				
				Log.d("TAXI_PASSENGER", "response text:" + strResult);
				strResult = strResult.trim();
				msg.what = 10000;
				// A reply containing "error" anywhere, or JSON that fails to parse, leaves the
				// code at 10000.
				if (strResult.indexOf("error") > -1) {
					msg.what = 10000;
				} else {
					try {
						//将服务器结果转换为JSONObject
						JSONObject json = new JSONObject(strResult);
						//将JSONObject中的数据存入Version中
						Version version = new Version(json);
						//将获取到的Version对象传给About页面
						activity.setVersion(version);
						msg.what = VERSION_OK;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 返回给主线程的消息
			activity.getHandler().sendMessage(msg);
		}
	}

}
