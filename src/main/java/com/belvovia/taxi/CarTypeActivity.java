/*
 * Shows a fare estimate for one of three car types and returns the chosen type to the calling
 * activity. The trip distance, minutes and a preselected type id come in as intent extras, and car
 * types are requested through TaxiHomeDao while a cancelable wait dialog is shown. The response
 * callback fills carTypeList and posts message 1, on which handleMessage closes the dialog and
 * shows the preselected type. Tapping a type row recomputes the price and stores carTypeId and
 * carTypeName, which the submit row hands back with RESULT_OK. GetCarTypeTask fills the same list
 * from another endpoint and posts to the same handler.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.CarType;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.dao.TaxiHomeDao;
import com.veltetia.dao.VelteTiaBusinessResponse;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//车型
public class CarTypeActivity extends Activity implements Constant,Handler.Callback,VelteTiaBusinessResponse{
	private BelvoviaApp myApp;

	
	private LinearLayout backLayout;
	private Button backBtn;
	private TextView tvTitle;
	private RelativeLayout shushiLayout;
	private RelativeLayout shangwuLayout;
	private RelativeLayout haohuaLayout;
	private ImageView shushiSelect;
	private ImageView shangwuSelect;
	private ImageView haohuaSelect;
	
	private ImageView showCarTypeImg;
	private TextView showPrice; // 预估价格
	private TextView showCarType; //  车型标题如：入门型
	private TextView priceDetail;
	private TextView description;
	private TextView showDistance;
	
	private LinearLayout submitLayout;
	private Handler handler;
	/**
	 * Multiplied by the per-km price in showPrice; stays 0 when the intent has no extras.
	 */
	private double distance = 0; //预估距离
	/**
	 * Shown as minutes in the distance line and multiplied by getMinPrice in showPrice; stays 0
	 * without extras.
	 */
	private int useSecond = 0; //用车时间(分钟)
 
	private TaxiHomeDao taxiHomeDao;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	myApp  =   (BelvoviaApp)getApplication();
    	setContentView(R.layout.taxi_car_type);
    
    	// Registers this activity for the DAO's responses before requesting car types, which
    	// arrive in ZhiYOnMessageResponse.
    	taxiHomeDao = new TaxiHomeDao(CarTypeActivity.this);
    	taxiHomeDao.addResponseListener(this);
        taxiHomeDao.getCarType();
        handler= new Handler(this);
        findViews();
        setListeners();  
        // Closed by the first handler message; cancelling it finishes the activity.
        showWaitDialog("正在获取数据…");
    }
    
    private void findViews(){
    	tvTitle =(TextView) this.findViewById(R.id.title);
    	tvTitle.setText("预估车费");
		backLayout= (LinearLayout)this.findViewById(R.id.leftLayout);
		backBtn = (Button)this.findViewById(R.id.leftBtn);
		
		shushiLayout= (RelativeLayout)this.findViewById(R.id.shushiLayout);
		shangwuLayout= (RelativeLayout)this.findViewById(R.id.shangwuLayout);
		haohuaLayout= (RelativeLayout)this.findViewById(R.id.haohuaLayout);
		
		shushiSelect = (ImageView)this.findViewById(R.id.shushiSelect);
		shangwuSelect = (ImageView)this.findViewById(R.id.shangwuSelect);
		haohuaSelect = (ImageView)this.findViewById(R.id.haohuaSelect);
		
		showCarTypeImg= (ImageView)this.findViewById(R.id.showCarTypeImg); // 标题图片
		showPrice = (TextView)this.findViewById(R.id.showPrice); // 预估价格
		showCarType = (TextView)this.findViewById(R.id.showCarType); // 标题如：入门型
		priceDetail = (TextView)this.findViewById(R.id.priceDetail); // 价格详细
		description = (TextView)this.findViewById(R.id.description); // 说明
		
		showDistance = (TextView)this.findViewById(R.id.showDistance);
		
		submitLayout = (LinearLayout)this.findViewById(R.id.submitLayout);
		// Without extras the distance line stays unset and distance and useSecond stay 0, so every
		// estimate reduces to the base price.
		Bundle extras = this.getIntent().getExtras();
		DecimalFormat df ;
		if(extras != null){
			distance = extras.getDouble("distance");
			// "#.0" keeps one decimal and drops a leading zero: 12.34 gives "12.3" and 0.4 gives
			// ".4".
			df = new DecimalFormat("#.0");
			useSecond = extras.getInt("useSecond");
			// Preselects a type whose price handleMessage shows once the list arrives.
			carTypeId = extras.getString("carTypeId");
			showDistance.setText("预估"+df.format(distance)+"公里，用车"+useSecond+"分钟");
		}
		

    }
    
    /**
     * Null until showPrice matches a type, so submitting before that returns a null name even if
     * carTypeId came from extras.
     */
    private String carTypeName; // 返回到前一活动的 车型的名称
    
    private void setListeners(){
    	backBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
    		
    	});
    	backLayout.setOnClickListener(new View.OnClickListener(){

    		@Override
    		public void onClick(View arg0) {
    			finish();
    		}
        		
        	});
    	
    	// The row numbers 1, 2 and 3 are matched against CarType ids in showPrice.
    	shushiLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
			 
				showPrice(1);
			}
    		
    	});
    	shangwuLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				showPrice(2);
			}
    		
    	});
    	
    	haohuaLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				showPrice(3);
			}
    		
    	});
    	
    	// Returns the last selected id and name; both may be null if nothing was chosen or passed
    	// in.
    	submitLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent();
				intent.putExtra("carTypeId", carTypeId);
				intent.putExtra("carTypeName",carTypeName);
				CarTypeActivity.this.setResult(RESULT_OK, intent);
				finish();
				
			}
    		
    	});
    	
    	
    	
    }
    
    private List<CarType> carTypeList;
    private void showPrice(int type){
    	// Does nothing until the car type list has loaded.
    	if(carTypeList == null || carTypeList.size()<=0){
    		return ;
    	}
    	// Only the first type whose id equals type updates the texts and the stored id and name.
    	for(CarType carType : carTypeList){
    		if(carType.getId() ==type  ){
    			priceDetail.setText(carType.getPriceDetail());
    			description.setText(carType.getDescription());
    			
    			 
		    	// Example: a base of 10, 5.0 km at 2 per km and 12 minutes at 0.5 gives 10 + 10 +
		    	// 6 = 26, shown as ￥26.0.
		    	double price = carType.getBcBasePrice() + distance*carType.getBcKmPrice() +  (useSecond * carType.getMinPrice() );
		 
		    	
		    	DecimalFormat df = new DecimalFormat("#.0");
				String priceText = "￥"+df.format(price);
	    	 
		    	showPrice.setText(priceText);
		    	showCarType.setText(carType.getName());
		    	carTypeId = carType.getId()+"";
		    	carTypeName = carType.getName();
    			break;
    		}
    	}
    	
    	     // The check marks and picture follow type even when no loaded type matched it; values
    	     // other than 1 to 3 change nothing here.
    	     switch(type){
    	     case 1: 
    	    	 shushiSelect.setVisibility(View.VISIBLE);
    	    	 shangwuSelect.setVisibility(View.INVISIBLE);
    	    	 haohuaSelect.setVisibility(View.INVISIBLE);
    	    	 showCarTypeImg.setImageResource(R.drawable.img_shushi);
    	    	 break;
    	     case 2: 
    	    	 shushiSelect.setVisibility(View.INVISIBLE);
    	    	 shangwuSelect.setVisibility(View.VISIBLE);
    	    	 haohuaSelect.setVisibility(View.INVISIBLE);
    	    	 showCarTypeImg.setImageResource(R.drawable.img_shangwu);
    	    	 break;
    	     case 3: 
    	    	 shushiSelect.setVisibility(View.INVISIBLE);
    	    	 shangwuSelect.setVisibility(View.INVISIBLE);
    	    	 haohuaSelect.setVisibility(View.VISIBLE);
    	    	 showCarTypeImg.setImageResource(R.drawable.img_haohua);
    	    	 break;
    	     }
    }
    
    /**
     * Text form of the selected id, parsed back to an int in handleMessage.
     */
    private String carTypeId;
    private void sendMsg(int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }
    
    /**
     * Set while the wait dialog is showing and nulled by closeProgressDialog, so a second close
     * does nothing.
     */
    ProgressDialog dialog = null;
    protected void showWaitDialog(String message) {
        dialog = ProgressDialog.show(CarTypeActivity.this, null, message);
        dialog.setCancelable(true);
        // Cancelling, for example with the back key, dismisses the dialog and finishes the
        // activity.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                CarTypeActivity.this.finish();
            }
        });
    }
    protected void closeProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
    
    /**
     * Same value as the literal 1 used by the response callback, GetCarTypeTask and handleMessage.
     */
    private final int CARTYPE_LIST =1; /* 车型列表 */
 
		@Override
		public boolean handleMessage(Message msg) {
			// Any message closes the dialog, including the what of 0 that GetCarTypeTask sends
			// when nothing was parsed.
			closeProgressDialog();// 关闭进度条对话框
			switch (msg.what) {
				case 1:
 
						// Only a preselected id triggers a display; otherwise the screen waits for
						// a tap.
						if(!CommMethod.isEmpty(carTypeId)){
							showPrice(Integer.parseInt(carTypeId));
						}
					
					break;
			}
			return false;
		}

		@Override
		public void ZhiYOnMessageResponse(String url, JSONObject jo)
				throws JSONException {
			// Responses for other URLs reported by the DAO are ignored.
			if(url.endsWith("/mobile/common/getCarTypes.jhtml")){
	    		
	    		JSONArray jsonArray = jo.optJSONArray("data");
				// An empty or missing data array leaves carTypeList unchanged and posts no
				// message, so the wait dialog stays until cancelled.
				if (jsonArray != null && jsonArray.length()>0) {
					carTypeList = new ArrayList<CarType>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject carType_jo = (JSONObject) jsonArray.opt(i);
						CarType carType = new CarType(carType_jo);
						 
						carTypeList.add(carType);
						
					}
					
					// Hands off to handleMessage, which closes the dialog and shows the
					// preselected type.
					Message message = new Message();
	            	message.what = 1;
	            	handler.sendMessage(message);
					
				}
	    	}
		}
		
	 
		private class GetCarTypeTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
			@Override
			protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
				// Fetches types from car_type.faces on a background thread, outside the DAO path.
				HttpClient client = new DefaultHttpClient();
				String realUrl = getResources().getString(R.string.api_http_url)
						+ "/taxi_passenger/car_type.faces";
				Log.d("TAXI_PASSENGER", "监听订单状态:"+realUrl);
				HttpGet request = new HttpGet(realUrl);
				// what stays 0 unless a carTypeList key is found, so a failure still closes the
				// dialog but shows nothing.
				Message msg = new Message();
				try {

					String response = client.execute(request,new BasicResponseHandler());
 					Log.d("TAXI_PASSENGER", "response text------------:"+response);
					if (response != null) {
						response=response.trim();
						// These three reply strings are treated as refusals and skip parsing.
						if (!response.equals("forbidden") && !response.equals("login_error") && !response.equals("error")) {
							JSONObject jsonObject  = new JSONObject(response);
							if(jsonObject.has("carTypeList")){
								JSONArray jsonArray = jsonObject.getJSONArray("carTypeList");
								
								// A present but empty carTypeList keeps the previous list yet
								// still sets what to 1.
								if (jsonArray != null && jsonArray.length()>0) {
									carTypeList = new ArrayList<CarType>();
									for (int i = 0; jsonArray != null && jsonArray.length()>0 && i < jsonArray.length(); i++) {
										JSONObject jo = (JSONObject) jsonArray.opt(i);
										CarType orderDetail = new CarType(jo);
										carTypeList.add(orderDetail);
									}
								}
								
								msg.what = 1;
							}

							
							
						}
					}

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
				// Sent after the try so every outcome of the request reaches handleMessage.
				handler.sendMessage(msg);
				return null;
			}
		}

    
    
}
