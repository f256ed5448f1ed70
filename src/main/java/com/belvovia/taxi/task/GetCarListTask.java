/*
 * Runnable that fetches the online drivers near a given point and stores them on the application
 * as the current driver list. run builds a GET query from the coordinates, adding the car type and
 * the service type when they are given, and reads the driverList array from the JSON reply.
 * Depending on typeok, it keeps every driver or checks only the first one against the passenger's
 * phone number. Even after an exception, the finally block stores the collected list and sends the
 * result code to the screen named by fromActivity.
 */
package com.belvovia.taxi.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.OrderWaitingActivity;
import com.belvovia.taxi.TaxiHome;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取车辆列表所需的任务
 */
public class GetCarListTask implements Runnable,Constant{
	Context mContext;
	BelvoviaApp myApp;
	Activity activity;
	private String pwd;//密码
	private String phoneNum;//帐号
	private String lati;//纬度
	private String longti;//经度
	private String fromActivity;//判断是哪个界面调用此方法
	private int carTypeId;
	private String typeok;//判断是在地图上选择车辆还是指定车辆
	private String companyid;//公司ID
	private String type;//服务类型
	/**
	 * 构造函数
	 * @param context
	 */
	public GetCarListTask(Context context) {
		this.mContext = context;
		myApp = (BelvoviaApp) ((Activity)mContext).getApplication();
		Log.d("TAXI_PASSENGER", "Thread GetCarListTask started...");
	}

	/**
	 * 构造函数  传经度纬度----查找附近的司机信息
	 * @param context
	 */
	public GetCarListTask(Context context,String lati,String longti,String fromActivity,int carTypeId,String typeok) {
		this.mContext = context;
		myApp = (BelvoviaApp) ((Activity)mContext).getApplication();
		activity=(Activity) mContext;
		this.lati=lati;
		this.longti=longti;
		this.fromActivity=fromActivity;
		this.carTypeId=carTypeId;
		this.typeok=typeok;
		Log.d("TAXI_PASSENGER", "Thread GetCarListTask started...");
	}
	/**
	 * 构造函数  传经度纬度----查找附近的司机信息
	 * @param context
	 */
	public GetCarListTask(Context context,String lati,String longti,String fromActivity,String type) {
		this.mContext = context;
		myApp = (BelvoviaApp) ((Activity)mContext).getApplication();
		activity=(Activity) mContext;
		this.lati=lati;
		this.longti=longti;
		this.fromActivity=fromActivity;
		this.type=type;
		// This form always uses typeok "0", which keeps every driver returned. It leaves carTypeId
		// at 0, so no car type filter is sent.
		this.typeok="0";
		Log.d("TAXI_PASSENGER", "Thread GetCarListTask started...");
	}
	@Override
	public void run() {
		if(!Thread.currentThread().isInterrupted()){
			Message msg=new Message();
			//服务器错误
	        msg.what=4003;  
	        Passenger passenger=myApp.getCurPassenger();// 取当前用户信息 
	        List<Driver> driverslist=new ArrayList<Driver>();//用来装司机信息的集合 
	        
			//创建一个http客户端  
	        HttpClient httpClient = new DefaultHttpClient();  
	        //请求地址 
	        String CONSTANT_URL_ADDRESS=mContext.getResources().getString(R.string.api_http_url);
	        if( myApp.getCurLocation()!= null){
	        	myApp.getCurLocation().getCityCode();
	        }
	        // Example: lati "30.1", longti "120.2" and carTypeId 2 give
	        // online_drivers_list_android.faces?longtitude=120.2&latitude=30.1&carTypeId=2.
	        // serviceType is added only when type is not null.
	        String url = CONSTANT_URL_ADDRESS+"/taxi_passenger/online_drivers_list_android.faces?longtitude="+longti+"&latitude="+lati;
	        if(carTypeId>0){
	        	url+="&carTypeId="+carTypeId;
	        }
	        if(type!=null){
	        	url+="&serviceType="+type;
	        }
	               
	        System.out.println("url:"+url);  
	        try {
	        	HttpGet httpGet = new HttpGet(url); 
	        	//使用HttpGet用get方式执行url,发送数据到服务器
	        	ResponseHandler<String> responseHandler = new BasicResponseHandler();
	        	//得到服务器的返回数据（这里是查询得到的字符串,是JSON数据）
				String strResult=httpClient.execute(httpGet,responseHandler);
				Log.d("TAXI_PASSENGER", "response text:" + strResult); 
				strResult=strResult.trim();
				// A reply containing "error" anywhere gives 703. A JSON object without driverList
				// leaves the default 4003.
				if (strResult != null && strResult.indexOf("error") > -1) {
					msg.what = 703;
				} else { // 司机信息
					//将服务器结果转换为JSONObject
					JSONObject json = new JSONObject(strResult);
					//判断JSONObject中是否包含key为driverList的对象
					if (json.has("driverList")) {
						//获取driverList对应的JSON数组
						JSONArray jsons = json.getJSONArray("driverList");
						//如果获取到的JSON数据不为空
						if (jsons != null && jsons.length() > 0) {
							for (int i = 0; (jsons != null && jsons.length() > 0) && i < jsons.length(); i++) {
								JSONObject obj = (JSONObject) jsons.opt(i);
								Driver driver = new Driver(obj);
								// With typeok "0" every driver is kept, and the code becomes 701
								// after the loop. A typeok other than "0" or "1" adds nothing, yet
								// the code still ends at 701.
								if("0".equals(typeok)){
									driverslist.add(driver);//在距离范围内的司机信息加入集合中
								//下车再次使用，只能针对一辆车的司机信息
								}else if("1".equals(typeok)){
									// For typeok "1" only the first driver counts. Its tel must
									// equal the passenger's phone number for 701; otherwise the
									// code is 10086.
									if(passenger.getPhoneNum().equals(driver.getTel())){	
										driverslist.add(driver);//在距离范围内的司机信息加入集合中
										msg.what=701;
									}else{
										msg.what=10086;
									}
									// Returning from inside try still runs the finally block, so
									// the list is stored and the message is delivered.
									return;//只检查第一个司机，结果直接返回
								}
							}
							msg.what=701;
						}else{//获取的JSON数组为空
							// An empty array is a valid result only for typeok "0"; for any other
							// value it gives 10086.
							if("0".equals(typeok)){
								msg.what = 701;
							}else{
								msg.what=10086;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// This also runs after an exception. It stores whatever drivers were collected up
				// to that point, possibly none, and sends the code set so far.
				myApp.setCurDriverList(driverslist);
				// Only "OrderWaitingActivity" and "TaxiHome" get a message, and the stored
				// Activity must be of the matching type for the cast to succeed.
				if(fromActivity.equals("OrderWaitingActivity")){
					((OrderWaitingActivity)activity).getHandler().sendMessage(msg);
				}else if(fromActivity.equals("TaxiHome")){
					((TaxiHome)activity).getHandler().sendMessage(msg);
					myApp.setCurDriverList(driverslist);
				}
			}
        }
	}
}
