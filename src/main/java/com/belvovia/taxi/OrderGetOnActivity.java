/*
 * Screen shown while the passenger waits for the driver. It takes the TaxiOrder from the starting
 * intent, centres the map on the driver and marks the passenger's current location. It then asks
 * Baidu route search for a driving route from passenger to driver, and the result draws a car
 * marker with a bubble giving distance and time. A timer starts a DriverLocationTask thread every
 * 10 seconds. Confirming boarding runs GetOnOrderTask on its own thread and waits for a Handler
 * message. A broadcast receiver reacts to cancel and price broadcasts that match this order's id.
 */
package com.belvovia.taxi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.ZalteZa.activity.BaseActivity;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.task.DriverLocationTask;
import com.belvovia.taxi.task.GetOnOrderTask;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;
import com.belvovia.utils.IntentUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 -等待接驾
 */
public class OrderGetOnActivity extends BaseActivity implements Constant, Handler.Callback {
	
	private Button backBtn;
	private LinearLayout backLayout;
	private TextView rightTv;
	private TextView tvTitle;
	private TextView carCodeTv;
	private TextView driverNameTv;
	private LinearLayout getOnLayout;
	
	/**
	 * Wraps this activity as its Handler.Callback, so messages posted through getHandler() are
	 * handled by handleMessage on the main thread.
	 */
	private Handler handler;
	
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	
	/**
	 * Holds the current car marker so drawCar can remove it before adding a new one, keeping one
	 * car on the map.
	 */
	private Marker driverMarker;
	private InfoWindow carInfoWindow;
	private BelvoviaApp myApp;
	
	private Driver driver;

	/**
	 * Last GetOnOrderTask thread; submitGetOn interrupts it if it is still running before starting
	 * another.
	 */
	Thread thread;

	/**
	 * Only stores the driver; nothing is redrawn until searchDistance or drawCar runs.
	 */
	public void setDriver(Driver driver) {
		this.driver = driver;
	}

	private String orderId;
	private TaxiOrder taxiOrder;
	
	private String driverId;// 需要获取司机位置的司机id
	private String driverPhone;// 需要获取司机电话号码

	public Handler getHandler() {
		return handler;
	}

	/**
	 * The order must be read from the intent before findViews, which dereferences taxiOrder at
	 * once and throws if the extra is absent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.taxi_order_get_on);
		
		myApp = (BelvoviaApp) this.getApplication();
		// Created before findViews so the handler exists before the timer or any task can use it.
		handler = new Handler(this);
		
		taxiOrder = (TaxiOrder)getIntent().getSerializableExtra("taxiOrder");

		findViews();
		setListeners();
	}

	/**
	 * Beyond finding views, this sets up the map, starts the first route search, schedules the
	 * location timer and registers the receiver, so it runs once per activity.
	 */
	private void findViews() {
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("等待接驾");
		carCodeTv = (TextView) findViewById(R.id.carCodeTv);
		driverNameTv = (TextView) findViewById(R.id.driverNameTv);
		getOnLayout = (LinearLayout) findViewById(R.id.getOnLayout);
		backLayout = (LinearLayout) findViewById(R.id.leftLayout);
		backBtn = (Button) findViewById(R.id.leftBtn);
		rightTv = (TextView) findViewById(R.id.rightBtn);
		rightTv.setBackgroundResource(0);
		rightTv.setTextColor(this.getResources().getColor(R.color.white));
		rightTv.setText("取消用车");
		rightTv.setVisibility(View.VISIBLE);
		
		// Inflated once and reused as the bubble content on every drawCar call.
		carPopView = this.getLayoutInflater().inflate(R.layout.taxi_popview_car,null);
		
		// The throwaway ImageView only measures the car icon's intrinsic height, replacing the
		// default of 30 so the bubble sits just above the icon.
		ImageView temIv = new ImageView(this);
		temIv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		temIv.setImageResource(R.drawable.car_position);
		carLocationHeight = temIv.getDrawable().getIntrinsicHeight();
		
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mBaiduMap = mMapView.getMap();
		// Must exist before searchDistance is called below, or no route is requested.
		mRoutePlanSearch = RoutePlanSearch.newInstance();
		mRoutePlanSearch.setOnGetRoutePlanResultListener(routePlanResultlistener);
		
		// 隐藏地图自带的缩放控件、比例尺和图标
		int childCount = mMapView.getChildCount() ;
		// Only direct children are checked; INVISIBLE hides them but keeps their layout space.
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if(child instanceof ZoomControls || child instanceof RelativeLayout || child instanceof ImageView){
				child.setVisibility(View.INVISIBLE);
			}
		}
		// True when an order-detail screen opened this one; handleMessage uses it to choose
		// between returning a result and opening the detail screen.
		fromOrderDetail = getIntent().getBooleanExtra("fromOrderDetail", false);
		
		orderId = taxiOrder.getOrderId() ;
		driver = taxiOrder.getDriver();
		
		// With no driver there is no route search, no name or car code and no map centring, and
		// driverId stays null for the timer task.
		if(driver != null){
			driverId = driver.getDriverId() + "";
			driverPhone = driver.getTel() ;
			searchDistance(driver);
			
			carCodeTv.setText(driver.getCarCode());
			driverNameTv.setText(driver.getDriverName());
			//设置地图中心经纬度 
			LatLng ll = new LatLng(driver.getLati(), driver.getLongi()); 
			
			// Zoom 16 gives a street-level view around the driver.
			MapStatusUpdate u2 =  MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(16).build());  
			mBaiduMap.setMapStatus(u2); 
		}
		System.out.println("走到了空指针的地方"+myApp.getCurLocation() + "---------");
		BDLocation myLocation = myApp.getCurLocation() ;
		// The passenger marker is added once and never moved; if the location is not yet known,
		// none is drawn.
		if(myLocation != null){
			//画我的标志
			LatLng ll = new LatLng(myLocation.getLatitude(), myLocation.getLongitude()); 
			//构建Marker图标   
			BitmapDescriptor bitmap = BitmapDescriptorFactory   
			    .fromResource(R.drawable.pick_me_up_here);  
			//构建MarkerOption，用于在地图上添加Marker   
			MarkerOptions option = new MarkerOptions()   
			    .position(ll)   
			    .icon(bitmap)
			    .zIndex(9)
			    .draggable(false);
			//在地图上添加Marker，并显示   
			mBaiduMap.addOverlay(option);
		}
		
		// First tick after 10 seconds, then every 10 seconds; the flag is set right after and is
		// read by each tick.
		timer.schedule(task, 10000, 10000);
		isRunning = true ;
		
		// The receiver must be built before it is registered, since registration passes the
		// receiver field.
		initReceiver() ;
		registerReceiver() ;
	}
	
    /**
     * Stores the driver first so drawCar, called later from the route callback, draws the driver
     * given here. The result arrives through routePlanResultlistener.
     */
    public void searchDistance(Driver driver){
 	   this.driver = driver ;
 	   BDLocation myLocation = myApp.getCurLocation() ;
 	   
 	   // Without a known passenger location no search is made and the car is not redrawn.
 	   if(myLocation != null){
	 	   double startLati = myLocation.getLatitude() ;
	 	   double startLongi = myLocation.getLongitude() ;
	       PlanNode stNode = PlanNode.withLocation(new LatLng(startLati, startLongi)); 
	       PlanNode enNode = PlanNode.withLocation(new LatLng(driver.getLati(), driver.getLongi())); 
	       if(mRoutePlanSearch != null){
			   try {
				   System.out.println("----mRoutePlanSearch---");
				   // Route goes from passenger to driver using the distance-first driving policy;
				   // exceptions from the search call are printed and swallowed.
				   mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption())
							.from(stNode)
							.to(enNode)
							.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
				} catch (Exception e) {
					e.printStackTrace() ;
				}
		   }
 	   }
    }
    
    /**
     * Distance and duration come from the route line, and the code treats duration as seconds. The
     * position comes from the stored driver, not the route.
     */
    public void drawCar(int distance,int duration ){
    	System.out.println("---------绘制车辆位置-----");
		// Hides the previous bubble before the new one is shown.
		if(carInfoWindow != null){
  		  mBaiduMap.hideInfoWindow();
  	    }
		if(driverMarker != null){
      		  driverMarker.remove();
      	}
		LatLng point = new LatLng(driver.getLati(), driver.getLongi());
      	 BitmapDescriptor bitmap = BitmapDescriptorFactory   
  		    .fromResource(R.drawable.car_position);  
  		//构建MarkerOption，用于在地图上添加Marker   
  		MarkerOptions option = new MarkerOptions()   
  		    .position(point)   
  		    .icon(bitmap)
  		    .zIndex(9)
  		    .draggable(false);
  		//在地图上添加Marker，并显示   
  		 driverMarker = (Marker) mBaiduMap.addOverlay(option);
       	
       	//气泡信息
       	TextView distancTv = (TextView)carPopView.findViewById(R.id.distanct) ;
       	// Metres become kilometres: 2350 becomes 2.35 and is then formatted with the one-decimal
       	// pattern.
       	distancTv.setText(CommMethod.convertMoneyString(distance/1000f,"####0.0"));
       	TextView useTimeTv = (TextView)carPopView.findViewById(R.id.useTime) ;
       	// 45 shows as 45秒. 150 shows as 2分钟 because the integer division drops the remainder.
       	if(duration < 60){
       		useTimeTv.setText(duration + "秒");
       	}else{
       		useTimeTv.setText((duration/60) + "分钟");
       	}
    
		// Without a projection the marker is drawn but no bubble is shown.
		if(mBaiduMap.getProjection() != null){
			// 气泡显示在车辆图标上方
     	    Point whowLocation = 	mBaiduMap.getProjection().toScreenLocation(point) ;
     	    // Converts the car point to screen pixels, moves it up by the icon height, then
     	    // converts back, so the bubble's anchor is above the icon.
     	    whowLocation.y -= carLocationHeight; 
     	    LatLng locationLatLng = 	mBaiduMap.getProjection().fromScreenLocation(whowLocation) ;
	        // The last argument is an extra vertical offset in pixels.
	        carInfoWindow = new InfoWindow(carPopView, locationLatLng, 10);
	        if(carInfoWindow != null){
	        	mBaiduMap.showInfoWindow(carInfoWindow);
	        }
		}
    }

	/**
	 * Both the back button and its surrounding layout finish directly, unlike the hardware back
	 * key, which onKeyDown blocks.
	 */
	private void setListeners() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The reason screen's result comes back through onActivityResult, where RESULT_OK closes
		// this screen.
		rightTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(OrderGetOnActivity.this, NoGetOnReasonActivity.class);
				it.putExtra("orderId", taxiOrder.getOrderId());
				startActivityForResult(it, HOME_OPTION.REQUEST_NO_GET_ON_REASON_RESULT);
			}
		});
		getOnLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				comfireGetOn();
			}
		});
		
		findViewById(R.id.callDriverImage).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callDriver(driverPhone);
			}
		});
	}
	
	/**
	 * Asks for confirmation before dialing; the number is shown in the message.
	 */
	public void callDriver(final String tempTel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(OrderGetOnActivity.this);
		builder.setMessage("呼叫" + tempTel + "？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
					IntentUtil.callPhoneNumber(tempTel);
				}
			});
		builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
				}
			});
		builder.create().show();
	}
	
	/**
	 * 上车确认
	 */
	private void comfireGetOn() {
		// show() comes first so the dialog window exists before its content is replaced with the
		// custom layout.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();

		// 设置窗口的内容页面
		window.setContentView(R.layout.taxi_dialog_comfirm_msg);
		
		TextView messageTv = (TextView) window.findViewById(R.id.messageTv);
		messageTv.setText("确定上车吗？");
		
		LinearLayout cancelLayout = (LinearLayout) window.findViewById(R.id.cancelLayout);
		LinearLayout submitLayout = (LinearLayout) window.findViewById(R.id.submitLayout);
		cancelLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		// The confirm dialog is cancelled before the request starts, so only the progress dialog
		// is left on screen.
		submitLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.cancel();
				submitGetOn();
			}
		});
	}
	
	/**
	 * The progress dialog stays up until handleMessage closes it on the task's reply.
	 */
	public void submitGetOn() {
		showProgressDialog();
		if (null != thread && thread.isAlive()) {
			thread.interrupt();
		}
		thread = new Thread(new GetOnOrderTask(this, taxiOrder));
		thread.start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The hardware back key is consumed with a toast; leaving goes through the title-bar
		// buttons, cancel, or a finished order.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			Toast.makeText(getApplicationContext(), "请稍后，订单进行中。", Toast.LENGTH_SHORT).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Current progress dialog; null when none is showing.
	 */
	ProgressDialog dialog = null;

	protected void showProgressDialog() {
		dialog = ProgressDialog.show(this,null, "正在发送，请稍后…");
		dialog.setCancelable(true);
		// Cancelling only hides the dialog; the running task continues and its reply still reaches
		// handleMessage.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface arg0) {
				arg0.dismiss();
			}
		});
	}

	/**
	 * Clearing the field makes a second call a no-op.
	 */
	protected void closeProgressDialog() {
		if (null != dialog) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {

		// Every message closes the progress dialog first, including codes with no case below.
		closeProgressDialog();
		switch (msg.what) {
		case LOGIN_ERROR:
			myApp.displayToast("登录失败。");
			break;
		case 4001://上车成功
			// Returns to the opening detail screen with RESULT_OK; otherwise a detail screen is
			// opened for this order. Both paths then finish.
			if(fromOrderDetail){
				setResult(RESULT_OK);
			}else{
				Intent it=new Intent(this,OrderDetailActivity.class);
				it.putExtra("orderId", orderId);
				startActivity(it);
			}
			finish();
			break;
		case 4003:
			myApp.displayToast("请求失败。");
			break;
		}
		
		// Returning false lets Handler also run its own handleMessage after this callback.
		return false;
	}

	@Override
	protected void onDestroy() {
		// Stops future ticks; a tick already posted to the main thread can still start one more
		// location thread.
		timer.cancel();
		unregisterReceiver(receiver);
		super.onDestroy();
		// Route search is released last, after the base onDestroy.
		mRoutePlanSearch.destroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("TAXI_PASSENGER", "onActivityResult");
		// Each handled request finishes this screen only on RESULT_OK; other result codes leave it
		// open.
		if (requestCode == HOME_OPTION.REQUEST_NO_GET_ON_REASON_RESULT) {// 取消用车
			if (resultCode == RESULT_OK) {
				finish();
			}
		} else if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		} else if (requestCode == 18) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		} else if (requestCode == 910) {// 支付
			if (resultCode == RESULT_OK) {
				// Only the exact text "success" closes this screen and opens the order detail for
				// this order.
				String payResult = data.getStringExtra("payResult");
				if (payResult.equals("success")) {
					finish();
					Intent it=new Intent(this,OrderDetailActivity.class);
					it.putExtra("orderId", orderId);
					startActivity(it);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("TAXI_PASSENGER", "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private boolean fromOrderDetail = false;
	
	/**
	 * Runs on the timer's thread and posts to the main thread, which starts a fresh thread for
	 * each tick.
	 */
	TimerTask task = new TimerTask() {
		
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					// While false, ticks still fire but start no location request.
					if(isRunning){
						new Thread(new DriverLocationTask(OrderGetOnActivity.this, driverId)).start();
					}
					
				}
			});
			
		}
	};
	
	boolean isRunning = false;
	
	Timer timer = new Timer();
	
    /**
     * Only the driving callback does work, because searchDistance only runs driving searches.
     */
    OnGetRoutePlanResultListener routePlanResultlistener = new OnGetRoutePlanResultListener() {

		@Override
		public void onGetTransitRouteResult(TransitRouteResult arg0) {
			
		}
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
			
		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			if (result != null) {
				System.out.println("result.error:"+result.error);
			}
			// Any error, or a null result, leaves the current car marker and bubble as they are.
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				
                if(mBaiduMap != null){
                	  // Takes the first route line and uses only its distance and duration.
                	  DrivingRouteLine  routeLine = result.getRouteLines().get(0);
                	   
                	    System.out.println(" title :" + routeLine.getTitle() +" distance:" + routeLine.getDistance() + " Duration" + routeLine.getDuration());
                	   
                	    drawCar ( routeLine.getDistance(),  routeLine.getDuration());
                }
			}
		}
		@Override
		public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {
			
		}
		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult arg0) {
			
		}
		@Override
		public void onGetBikingRouteResult(BikingRouteResult arg0) {
			
		}

	};
	private RoutePlanSearch mRoutePlanSearch;
	 private BroadcastReceiver receiver;
	/**
	 * Both actions parse the same extra as an order and act only when its id equals this screen's
	 * order id. Malformed JSON is printed and ignored.
	 */
	private void initReceiver() {
	        receiver = new BroadcastReceiver() {
	 @Override
	            public void onReceive(Context context, Intent intent) {
	   String action = intent.getAction();
	                if (action.equals("receive_driver_cancel_order")) {
	                	String result = intent.getStringExtra("response_for_new_order");
	                	try {
	                		System.out.println("司机接单情况result====:"+result);
	   					TaxiOrder taxiOrder = new TaxiOrder(new JSONObject(result));
	   					if(OrderGetOnActivity.this.taxiOrder.getOrderId().equals(taxiOrder.getOrderId())){
	   						// Clears the app's current order before closing, so it no longer
	   						// counts as active.
	   						myApp.setCurTaxiOrder(null);
	   						finish();
	   					}
	   				} catch (JSONException e) {
	   					e.printStackTrace();
	   				}
	                }else if (action.equals("receive_car_price")) {
	                	String result = intent.getStringExtra("response_for_new_order");
	                	try {
	                		System.out.println("收到司机发送支付页面====:"+result);
	                		TaxiOrder taxiOrder = new TaxiOrder(new JSONObject(result));
	   					if(OrderGetOnActivity.this.taxiOrder.getOrderId().equals(taxiOrder.getOrderId())){
	   						myApp.setCurTaxiOrder(null);
	   						// Opens the payment screen with request code 910; onActivityResult
	   						// handles its reply.
	   						Intent it = new Intent(OrderGetOnActivity.this,WallectPayWayActivity.class);
	   						it.putExtra("payPrice", taxiOrder.getPayPrice()+"");
	   						it.putExtra("payModel", "taxi_price");
	   						it.putExtra("orderId", taxiOrder.getOrderId());
	   						// Reads the driver id from the broadcast order, not from this screen's
	   						// driver.
	   						it.putExtra("driverId",taxiOrder.getDriver().getDriverId()+"");
	   						startActivityForResult(it,910);
	   					}
	   				} catch (JSONException e) {
	   					e.printStackTrace();
	   				}
	                } 
	            }
	        };
	    }

	/**
	 * Needs receiver to be set by initReceiver first.
	 */
	private void registerReceiver() {
	        IntentFilter filter = new IntentFilter();
	        /**
	         * 接收司机新的订单取消
	         */
	        filter.addAction("receive_driver_cancel_order");
	        /**
	         * 接收司机发送支付页面
	         */
	        filter.addAction("receive_car_price");
	        // On Android 13 and later the receiver is registered as not exported, so only
	        // broadcasts from this app are delivered.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	        } else {
	            registerReceiver(receiver, filter);
	        }
	    }

	public void setListView(List<SuggestionResult.SuggestionInfo> tipList) {
			
		}
	
	private View carPopView = null ;
	/**
	 * Replaced in findViews by the car icon's measured height; it is the pixel shift drawCar uses
	 * to raise the bubble.
	 */
	private int carLocationHeight = 30 ; 

}
