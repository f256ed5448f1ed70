/*
 * Runs the passenger home screen of a taxi app. It shows a Baidu map around the device's position,
 * marks free drivers' cars, and sends the user on to order confirmation, order tracking or payment
 * screens. onCreate wires the views, the location client, the listeners and the order-event
 * receiver in that order, then binds the JPush registration id and asks for the car list. Each
 * location fix updates the shared application object, starts a reverse geocode that names the
 * start address, and reloads the cars; handler message 701 then draws them through showCar.
 * onResume registers the driver-event receiver, which onPause unregisters, and acts once on
 * pending order state kept in static BelvoviaApp fields.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import cn.jpush.android.api.JPushInterface;

import com.ZalteZa.activity.BaseActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.activity.LoginActivity;
import com.belvovia.taxi.entity.AddressInfo;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.jpush.JPushUtil;
import com.belvovia.taxi.task.GetCarListTask;
import com.belvovia.taxi.task.JPushBindAccountTask;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so that messages posted to the handler returned by getHandler are
 * handled by handleMessage on the main thread.
 */
public class TaxiHome extends BaseActivity implements Handler.Callback ,Constant{
	private static final String LOGTAG = LogUtil.makeLogTag(TaxiHome.class);
	/**
	 * Created in onCreate with this activity as its callback, so anything holding it can post
	 * messages 701 or 10000 back to the UI thread.
	 */
	private Handler handler;
	private TextView titleText;
	private LinearLayout bottemBtnlayout; 
	private LinearLayout locationLayout;
	private LinearLayout callTaxiLayout;
	private LinearLayout reserveLayout;
	private Button leftBtn;
	private LinearLayout leftLayout;
	
	/*****使用百度地图**********/
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private TextView startAddressTv;
	private LinearLayout startAddrLayout;//出发地址
	private View.OnClickListener leftClickListener;
	private BelvoviaApp myApp;
	private Button location;
	
	/**
	 * Asks the location SDK for Baidu lat/lng coordinates, the same system the map uses, so a fix
	 * can be placed on the map without conversion.
	 */
	private String coorType="bd09ll";
	//定位相关
	private LocationClient locationc = null;//定位SDK的核心类
	private BDLocationListener location_listener = null;//定位监听函数
	/**
	 * Stays true only until the first fix. That fix switches the map to following mode, zooms to
	 * 17 and centres it. Nothing sets it back to true, so later fixes, including those started by
	 * the locate button, keep the user's zoom.
	 */
	private boolean isFirstLoc = true;//是否是第一次定位
	LocationClientOption option;
	
	float curZoomLevel = 15;
	float maxZoomLevel;
	float minZoomLevel;
	
	BitmapDescriptor mCurrentMarker;
	/**
	 * Icon for the start-place marker drawn by setStartPlace at zIndex 20.
	 */
	BitmapDescriptor bdMyLocation = BitmapDescriptorFactory
			.fromResource(R.drawable.pick_me_up_here);
	/**
	 * Icon used for every driver marker in showCar.
	 */
	BitmapDescriptor bdCarLocation = BitmapDescriptorFactory
			.fromResource(R.drawable.car_position);//司机车位置
	/**
	 * Markers now on the map for free drivers. It is null when none are drawn: showCar builds it
	 * and clearCarListMarker removes the markers and sets it back to null.
	 */
	public List<Marker> carMarkerList = null;//司机车列表
	
	GeoCoder mSearch;
	
	//滑动侧边栏
	private SlidingMenu slidingMenu = null;
	private TextView cancelTextBottom;
	private LinearLayout bottomOperateLayout;
	private volatile boolean	isFristLocation=true;
	private LinearLayout bottomPayLayout;//输入金额布局
	private LinearLayout closeBottomPayLayout;
	private LinearLayout payLayout;
	private LinearLayout paySubmitLayout;
	private LinearLayout historyLayout;//历史订单布局
	private EditText payPriceText;//输入设置优惠金额
	/* 标记在地图上*/
	private Marker myLocationMarker;
	private Marker carMarker;
	private InfoWindow carResponseWindow,carInfoWindow;
	private TextView carAddressTv;
	/**
	 * Default height only; onCreate replaces it with the intrinsic pixel height of the my_position
	 * drawable.
	 */
	private int bdMyLocationHeight=47;//标注我的位置图片高度
	private int carLocationHeight =30;
	private int carInfoHeight;
	private int carInfoWidth;
	private ProgressDialog dialog = null;
	private CountDownTimer countDownTimer;
	//menu内容布局
	private LinearLayout profileLayout;
	private LinearLayout walletLayout;
	private LinearLayout aboutLayout;
	//侧边栏自定义控件
	private TextView phoneText;
	private TextView versionTxt;
	//start----我的预约---------------------------------
	private LinearLayout	reserveDriverLayout;
	private TextView	noticeTv;//预约需要等待到指定时间接驾
	private TextView	reserveCarCode;//预约的司机车牌号
	private TextView	reserveDriverName;
	private TextView	reserveStartAddr;
	private TextView	reserveEndAddr;
	private TextView	reserveBookTime;
	//end----我的预约---------------------------------
	
	//语音播放
	private ImageView	playSoundImage;
	private String	audioFileID;
	private	TextView	shitingTv;
	private MediaPlayer mp;
	
	private	TextView	reserveResponseTime;//司机到达接乘客
	//录音
	private MediaRecorder  iMediaRecorder;  
	File dirFile1;  
	    // 录音存放文件的临时文件名称  
	private String iTempFileNameString = null;
	private Thread	thread;
	private long	recordTimeLong;
	private boolean		isStopRecord;
	private LinearLayout voiceLayout;//语音设置布局
	private LinearLayout voiceCallLayout;//语音录制布局
	private LinearLayout closeVoiceLayout;//关闭录音布局
	private String 	amrFileName;
	private File iRecAudioDir;
    private  File iRecAudioFile; 
    private boolean		isSDCardExit;//true 存在 false 不存在
    
    private boolean	openMenu;//侧边栏是否打开
    private TextView rightTv;
    private Driver drawDriver;
    
 	private Button addMoneyBtn;
 	private	Button	subMoneyBtn;
 	
  
	/**
	 * True between onResume and onPause. Being static, it can be read without a reference to this
	 * activity.
	 */
	public static boolean isForeground = false;
	 
	/**
	 * Message 701 draws the free cars from the application's driver list. Message 10000 closes the
	 * progress dialog, shows a failure toast and opens the login screen. 4003 and all other codes
	 * do nothing. Returning false lets the Handler's own handleMessage run afterwards.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case	4003:
				break;
			case	701://显示所有空闲司机列表
				showCar();
				break;
			case 10000:
				closeProgressDialog();
				myApp.displayToast("请求失败");
				Intent	loginIntend=new Intent(this,LoginActivity.class);
				startActivity(loginIntend);
				break;
			default:
				break;
		}
		return false;
	}
	
	/********************** JPush自定义消息 **************************/
	
	public static final String KEY_TITLE = "title";
	  public static final String KEY_MESSAGE = "dingbu";
	  public static final String KEY_EXTRAS = "extras";

	  /**
	   * MessageReceiver only reacts to intents carrying this action.
	   */
	  public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	  
	  private MessageReceiver mMessageReceiver;

	  /**
	   * Reads the message text stored under the "dingbu" key and the optional extras, and prints
	   * them to stdout; it changes no state.
	   */
	  public class MessageReceiver extends BroadcastReceiver {

	    @Override
		public void onReceive(Context context, Intent intent) {
	        if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
	        	String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
		        StringBuilder showMsg = new StringBuilder();
		        showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
		        if (!JPushUtil.isEmpty(extras)) {
		          showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
	        	System.out.println(showMsg.toString());
	        }
		}
	  }
	  
	
  /******************************************************************/
	// 接收器
	private BroadcastReceiver receiver;
	
	/**
	 * Set to true when the user taps the locate button.
	 */
	private boolean	 isClickLocation=false;
	private	int	refreshLocalScan=15;
	/**
	 * 定位SDK监听函数
	 */
	class MyLocationListener implements BDLocationListener{
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			// After onDestroy sets mMapView to null, any late callback returns here without
			// touching the released map.
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(0).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
				MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(17f);
				mBaiduMap.setMapStatus(u);
				MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u2);
				
			}
			
			Log.d("TAXI_PASSENGER","经纬度：" + location.getLongitude() + " : " + location.getLatitude());
			AddressInfo startAddr = new AddressInfo();
			String fullName = location.getAddrStr();
			
			// Strips the province and city text from the SDK address. For example,
			// "ProvCityDistrict Road 1" with province "Prov" and city "City" becomes "District
			// Road 1".
			if(location.getProvince() != null) {//去掉省
				fullName = fullName.replace(location.getProvince(),"");
			}
			if(location.getCity() != null) {//去掉市
				fullName = fullName.replace(location.getCity(),"");
			}
			startAddr.setName(fullName);
			
			// Coordinates are kept as strings; setStartPlace and animateMapCenter parse them back
			// with Double.parseDouble.
			startAddr.setLati(location.getLatitude() + "");//纬度
			startAddr.setLongi(location.getLongitude() + "");//经度
			// Current and last address are set to the same object here. setStartPlace compares
			// them by identity, so right after a fix it draws no start marker.
			myApp.setCurAddressInfo(startAddr);//保存当前定位位置
			myApp.setCurLocation(location);//保存当前在app里位置
			Log.d("TAXI_PASSENGER","===city：" + location.getCity());
			Log.d("TAXI_PASSENGER","===城市：" + location.getCityCode());
			myApp.setLastLocation(location);//保存最新位置
			myApp.setLastAddressInfo(startAddr);//保存最新位置
			// The geocoder replies asynchronously to the listener set in findView. That listener
			// overwrites the name stored above with the nearest POI name when one exists.
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				// 反Geo搜索
				ReverseGeoCodeOption reverseOption = new ReverseGeoCodeOption();
				reverseOption.location(ll);
				mSearch.reverseGeoCode(reverseOption);
			// Runs on every fix: once per 300000 ms scan, plus each time the client is started.
			refreshCarList();
		}
		
		 
	}
	/**
	 * Only the two change-start callbacks act. Both hide an open info window when the map starts
	 * moving, but only once isFristLocation is false.
	 */
	BaiduMap.OnMapStatusChangeListener onMapStatusChangelistener=new BaiduMap.OnMapStatusChangeListener() {

		@Override
		public void onMapStatusChangeStart(MapStatus status) {
			if(!isFristLocation){
				mBaiduMap.hideInfoWindow();
			}
		}

		@Override
		public void onMapStatusChange(MapStatus status) {
			Log.d("TAXI_PASSENGER","onMapStatusChange");
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus status) {
			Log.d("TAXI_PASSENGER","onMapStatusChangeFinish");
		}

		@Override
		public void onMapStatusChangeStart(MapStatus status, int reason) {
			if(!isFristLocation){
				mBaiduMap.hideInfoWindow();
			}
		}
	};
	private long exitTime = 0L;
	
	
	/**
	 * findView must run before initMyLocation, because it creates locationc. setListeners needs
	 * the views from findView. initReceiver builds the receiver that onResume registers later.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(LOGTAG, "-----------onCreate()------------");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_home);
		
		myApp=(BelvoviaApp) getApplication();
		handler = new Handler(this);
		findView();
		initMyLocation();
		setListeners();
		initReceiver();
		
		// Loads each drawable into a throwaway ImageView to read its intrinsic pixel size.
		ImageView imageview=new ImageView(this);
		ViewGroup.LayoutParams paramsd = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		imageview.setLayoutParams(paramsd);
		imageview.setImageResource(R.drawable.my_position);
		Drawable myLocationDrawable= imageview.getDrawable();
		bdMyLocationHeight=myLocationDrawable.getIntrinsicHeight(); 
		
		ImageView carImageview=new ImageView(this);
		ViewGroup.LayoutParams paramscar = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		carImageview.setLayoutParams(paramscar);
		carImageview.setImageResource(R.drawable.car_position);
		Drawable carLocationDrawable= carImageview.getDrawable();
		carLocationHeight=carLocationDrawable.getIntrinsicHeight(); 
		
		ImageView carInfoWindowView=new ImageView(this);
		ViewGroup.LayoutParams paramsCarInfoWindow = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		carInfoWindowView.setLayoutParams(paramsCarInfoWindow);
		carInfoWindowView.setImageResource(R.drawable.car_info_qipao);
		Drawable carInfoDrawable= carInfoWindowView.getDrawable();
		carInfoHeight=carInfoDrawable.getIntrinsicHeight(); 
		carInfoWidth=carInfoDrawable.getIntrinsicWidth(); 
		
		// The id is only stored and bound to the account when it is non-null. Binding runs on a
		// plain background thread so the network call stays off the UI thread.
		String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
	    System.out.println("=======registrationID:" + registrationID);
	    if(registrationID != null) {
	    	myApp.setRegistrationID(registrationID);
			new Thread(new JPushBindAccountTask(TaxiHome.this,registrationID)).start();
	    }
	    
		// Uses the cached current location; if there is no fix yet, refreshCarList does nothing.
		refreshCarList();
	}
	/**
	 * Registers MessageReceiver at system-high priority. On Android 13 and later it is registered
	 * as not exported, so only broadcasts from inside the app reach it.
	 */
	public void registerMessageReceiver() {
		    mMessageReceiver = new MessageReceiver();
		    IntentFilter filter = new IntentFilter();
		    filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		    filter.addAction(MESSAGE_RECEIVED_ACTION);
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
		    	registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		    } else {
		    	registerReceiver(mMessageReceiver, filter);
		    }
	}
	/**
	 * Does nothing when the application reports GPS as already running.
	 */
	private void promptToStartGpsIfNotStarted() {

		if (!myApp.isGPSLaunched())
		{
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			dlg.show();
			// The custom layout is set after show(), because AlertDialog builds its own content
			// when first shown and would replace anything set earlier.
			Window window = dlg.getWindow();
			window.setContentView(R.layout.taxi_dialog_comfirm_msg);
			TextView title=(TextView) window.findViewById(R.id.messageTv);
			title.setText(this.getResources().getString(R.string.start_gps_hint));
			LinearLayout	cancelLayout=(LinearLayout) window.findViewById(R.id.cancelLayout);
			LinearLayout	submitLayout=(LinearLayout) window.findViewById(R.id.submitLayout);
			cancelLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});
			//立即开启
			submitLayout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					dlg.cancel();
					startActivityGPSSettings();
				}
			});
		}
	}
	/**
	 * Opens the location settings screen. If no activity handles that action, it retries with
	 * general settings, and a second failure is only logged.
	 */
	protected void startActivityGPSSettings() {
		Intent intent = new Intent();   
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);   
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
		try {
			startActivity(intent);
			
		} catch(ActivityNotFoundException ex) {   
			// 找不到定位设置页面时打开系统设置
			intent.setAction(Settings.ACTION_SETTINGS);   
			try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	public Handler getHandler() {
		return handler;
	}
	
	/**
	 * Apart from binding views, this creates the location client with its listener and the reverse
	 * geocoder, so it must run before initMyLocation and before any fix is handled.
	 */
	public void findView() {
		titleText = (TextView) findViewById(R.id.title);
		bottemBtnlayout = (LinearLayout) findViewById(R.id.bottem_btn_layout);
		locationLayout = (LinearLayout) findViewById(R.id.locationLayout);
		callTaxiLayout = (LinearLayout) findViewById(R.id.callTaxiLayout);
		reserveLayout = (LinearLayout) findViewById(R.id.reserveLayout);
		leftBtn=(Button) findViewById(R.id.leftBtn);
		leftLayout=(LinearLayout) findViewById(R.id.leftLayout);
		//**********地图定位相关**********
		mMapView = (MapView) this.findViewById(R.id.bmapsView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		//定位初始化
		locationc = new LocationClient(this);
		location_listener = new MyLocationListener();
		locationc.registerLocationListener(location_listener); //注册监听函数
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setOnMarkerDragListener(null);
		maxZoomLevel = mBaiduMap.getMaxZoomLevel();
		minZoomLevel = mBaiduMap.getMinZoomLevel();
		
		// 隐藏地图自带的缩放控件、比例尺和logo
		int count = mMapView.getChildCount();
		// Hides every ZoomControls, RelativeLayout or ImageView child of the map view, whatever it
		// holds.
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			} else if (child instanceof RelativeLayout || child instanceof ImageView) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		
		startAddressTv=(TextView) findViewById(R.id.startAddressTv);
		startAddrLayout=(LinearLayout) findViewById(R.id.startAddrLayout);
		mSearch=GeoCoder.newInstance();
		
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
		    public void onGetGeoCodeResult(GeoCodeResult result) {
		     //获取地理编码结果
		    	if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR){
		    		
		     	}
		    }

		    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		     //获取反向地理编码结果
		    	Log.d("TAXI_PASSENGER", "onGetReverseGeoCodeResult");
		    	// On error or a null result the start address text keeps its previous value.
		    	if ((result==null) || result.error != SearchResult.ERRORNO.NO_ERROR) {
		     	//没找到结果
		     	 return;
		    	 } else {
		    		 List<PoiInfo> poiList=result.getPoiList();
		    		 PoiInfo  nearestInfo=null;
		    		 double minDistanct=0;
		    		 //找出最近的POI
		    		 if(poiList!=null&&poiList.size()>0){
		    			 // Picks the POI closest to the geocoded point. The first POI seeds the
		    			 // minimum and only a strictly smaller distance replaces it. For example,
		    			 // distances 120, 40, 40 select the second POI.
		    			 for(PoiInfo poi:poiList){
		    				double distance=CommMethod.getShortDistance(result.getLocation().longitude, 
		    						result.getLocation().latitude, poi.location.longitude, 
		    						poi.location.latitude);
		    					System.out.println(poi.name+" distanct:"+distance);
		    				 if(nearestInfo==null || distance<minDistanct  ){
		    					 nearestInfo=poi;
		    					 minDistanct=distance;
		    				 }
		    			 }
		    		 }
		    		 if(nearestInfo!=null){
		    			System.out.println("nearestInfo:"+nearestInfo.name);
		    			myApp.getCurAddressInfo().setName(nearestInfo.name);
			    			startAddressTv.setText(nearestInfo.name);
		    		 }else{
		    			// With no POI, it shows the geocoded full address with the province and
		    			// city text removed.
		    			String fullAddress=result.getAddress();
		    		 	fullAddress=fullAddress.replace(result.getAddressDetail().province, "");
		    		 	fullAddress=fullAddress.replace(result.getAddressDetail().city, "");
		    		 	startAddressTv.setText(fullAddress);
		    		 }
		     }
		   }
		};
		mSearch.setOnGetGeoCodeResultListener(listener);
		
		//选择地址
		startAddrLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(TaxiHome.this,MyOptionLocationActivity.class);
				// The chosen place comes back through onActivityResult with the same request code.
				startActivityForResult(intent,HOME_OPTION.OPTIONAL_MY_PLACE);
			}
		});
		
		
	}
	/**
	 * Redraws the start place and reloads cars. setStartPlace needs a non-null current address.
	 */
	public void initOverlay() {
		setStartPlace();
		refreshCarList();
	}
	/**
	 * Removes existing car markers before asking for new ones, so stale cars disappear even if the
	 * request never answers. Without a stored location no request is sent.
	 */
	public void refreshCarList(){
		clearCarListMarker();
		BDLocation	bdLocation=myApp.getCurLocation();
		if(bdLocation!=null){
			new Thread(new GetCarListTask(TaxiHome.this,""+bdLocation.getLatitude(),""+bdLocation.getLongitude()
					,"TaxiHome",0,"0")).start();
		}
	}
	/**
	 * Removes every overlay, including the start marker, but leaves carMarkerList and
	 * myLocationMarker holding their old references.
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}
	public void resetOverlay(View view) {
		clearCarListMarker();
		initOverlay();
	}
	
	/**
	 * The locate button restarts location. Both back controls finish the activity. Reserve and
	 * call-taxi differ only in the useTime extra ("usetime" or "no_usetime") passed to
	 * OrderComfirmActivity.
	 */
	private void setListeners(){
		locationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initMyLocation();
				isClickLocation=true;
			}
		});
		leftClickListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TaxiHome.this.finish();
			}
		};
		leftBtn.setOnClickListener(leftClickListener);
		leftLayout.setOnClickListener(leftClickListener);
		
		
		//预约
		reserveLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEndPlace("usetime");
			}
		});
		//叫车
		callTaxiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEndPlace("no_usetime");
			}
		});
		
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				Log.d("TAXI_PASSENGER","setOnMarkerClickListener");
				// Only the marker held in carMarker opens carResponseWindow; clicks on any other
				// marker show nothing.
				if(marker!=myLocationMarker && marker==carMarker){
					mBaiduMap.showInfoWindow(carResponseWindow);//显示司机信息
				}
				return true;
			}
		});
		mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangelistener);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// Tapping empty map closes any open info window.
				mBaiduMap.hideInfoWindow();
			}
			@Override
			public void onMapPoiClick(MapPoi mapPoi) {
			}
		});
		
	}

	/**
	 * 初始化定位
	 */
	private void initMyLocation(){
		System.out.println("-----开始定位------");
		// With a cached previous location, the start place is shown at once from the last address
		// instead of waiting for a new fix.
		if(myApp.getLastLocation()!=null){//使用上次的缓存地址
			myApp.setCurAddressInfo(myApp.getLastAddressInfo());
			setStartPlace();
		}
		//定位配置
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType(coorType);//返回的定位结果是百度经纬度
		// 300000 ms: the client reports a new fix every five minutes while started.
		int span=300000;
		option.setScanSpan(span);//设置发起定位请求的间隔时间为300000ms
		option.setIsNeedAddress(true);
		locationc.setLocOption(option);
		locationc.start();
		
		refreshCarList();
	}
	@Override
	protected void onPause(){
		Log.d("TAXI_PASSENGER","home onPause");
		
		super.onPause();
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
		isForeground =false;
	}
	
	@Override
	protected void onResume()
	{
		Log.d("TAXI_PASSENGER","home onResume");
		// Forwards the resume to the map view, which needs its host's lifecycle calls.
		mMapView.onResume();
		super.onResume();
		
		registerReceiver();
		isForeground =true;
     
     //发单之后的逻辑处理start-----
    int what= BelvoviaApp.getActionWhat();
    if(what==1){
    	
    	try {
			String orderValue=BelvoviaApp.getTaxiOrderStr();
			TaxiOrder	curOrder=new TaxiOrder(new JSONObject(orderValue));
			Intent	intent=new Intent(this,OrderGetOnActivity.class);
			intent.putExtra("taxiOrder", curOrder);
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	BelvoviaApp.setActionWhat(0);
    }else if(what==2){
    	//进入支付页面
    	try {
			String orderValue=BelvoviaApp.getTaxiOrderStr();
			TaxiOrder taxiOrder=new TaxiOrder(new JSONObject(orderValue));
			if(taxiOrder.getPayType()!=null&&taxiOrder.getPayType().equals("C")){
				myApp.displayToast("已现金支付");
			}else{
				Intent	intent=new Intent(this,WallectPayWayActivity.class);
				intent.putExtra("payPrice", ""+taxiOrder.getPayPrice());
				intent.putExtra("payModel", "taxi_price");
				intent.putExtra("orderId", taxiOrder.getOrderId());
				intent.putExtra("driverId", taxiOrder.getDriver().getDriverId()+"");
				startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	BelvoviaApp.setActionWhat(0);
    }
    //end------
	if(BelvoviaApp.getOrderPayValue()!=null){ 
		// Cleared before parsing, so a stored payment notice is consumed once even if it fails to
		// parse; the parsed order is not used further.
		String orderPayValue=BelvoviaApp.getOrderPayValue();
		BelvoviaApp.setOrderPayValue(null);
		try {
			TaxiOrder	taxiOrder=new TaxiOrder(new JSONObject(orderPayValue));
			System.out.println("---------收到-----支付");
			if(taxiOrder.getPayType()!=null){
				taxiOrder.getPayType().equals("C");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
		
	}
	
	
	@Override
	protected void onDestroy() {
		// Stops location updates before the map is destroyed. Setting mMapView to null afterwards
		// makes any late fix return early in the listener.
		locationc.unRegisterLocationListener(location_listener);
		locationc.stop();
		mSearch.destroy();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
	/**
	 * 将地图中心点移动到当前地址
	 */
	public void animateMapCenter() {
		Log.d("TAXI_PASSENGER","animateMapCenter");
		if(myApp.getCurAddressInfo()!=null){
			// Moves the camera to the stored current address without changing zoom. Both
			// coordinate strings must parse as doubles.
			MapStatusUpdate temp = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(myApp.getCurAddressInfo().getLati()),
					Double.parseDouble(myApp.getCurAddressInfo().getLongi())));
			mBaiduMap.animateMapStatus(temp);
		}
	}

	/**
	 * 显示司机的数据
	 */
	public void showCar(){
		Log.d("TAXI_PASSENGER","showCar");
		Driver driver;
		if(myApp.getCurDriverList()!=null && myApp.getCurDriverList().size()>0) {
			carMarkerList=null;
			carMarkerList = new LinkedList<Marker>();
				int n = myApp.getCurDriverList().size();
				for (int i = 0; i < n; i++) {
				driver = myApp.getCurDriverList().get(i);
				LatLng ll = new LatLng(driver.getLati(), driver.getLongi());
				MarkerOptions options = new MarkerOptions().position(ll).icon(bdCarLocation).zIndex(1001+i).draggable(false);
				Log.d("TAXI_PASSENGER","add a car name=="+driver.getDriverName());
				Marker marker;
				marker = (Marker)mBaiduMap.addOverlay(options);
				carMarkerList.add(marker);
				
				
			}
		}else{//没有空闲司机删除以前标注的司机
			clearCarListMarker();
		}
	}
	//清除司机列表标注信息
	public void clearCarListMarker(){
		if(carInfoWindow!=null){
			mBaiduMap.hideInfoWindow();
			carInfoWindow=null;
		}
		if(carMarkerList!=null && carMarkerList.size()>0) {
			for(Marker marker:carMarkerList) {
				marker.remove();
			}
			carMarkerList.clear();
		}else{
			System.out.println("clearCarListMarker carMarkerList.size()==0");
		}
		carMarkerList=null;
	}
	/**
	 * Same effect as clearOverlay: every overlay is removed, but marker fields keep their old
	 * references.
	 */
	public void clearCar() {
		mBaiduMap.clear();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		// Only a successful return from the location chooser redraws the start place and reloads
		// cars; other request codes, including 910 from payment, are ignored.
		if(requestCode == HOME_OPTION.OPTIONAL_MY_PLACE) {
			if(resultCode==Activity.RESULT_OK){
				clearCarListMarker();
				initOverlay();
			}
		}
	}
	/**
	 * Ordering needs a current address; without one it only shows a toast and does not leave the
	 * screen.
	 */
	public void setEndPlace(String timeValue) {
		if(myApp.getCurAddressInfo()==null){
			myApp.displayToast(this.getResources().getString(R.string.no_address));
		}else{
			Intent	intent=new Intent(this,OrderComfirmActivity.class);
			intent.putExtra("useTime", timeValue);
			startActivity(intent);
		}
	}
	/**
	 * Precondition: the current address is non-null with parseable coordinates, since they are
	 * read before any check.
	 */
	public void setStartPlace() {
		System.out.println("setStartPlace==");
		if(myLocationMarker!=null){
			myLocationMarker.remove();
			myLocationMarker=null;
		}
		LatLng ll = new LatLng(Double.parseDouble(myApp.getCurAddressInfo().getLati()),
				Double.parseDouble(myApp.getCurAddressInfo().getLongi()));
		
		// After the removal above, this check always passes.
		if(myLocationMarker==null){
			// The start marker appears only when the current and last addresses are different
			// objects and both latitude and longitude strings differ. Current "22.5","113.9"
			// against last "22.5","114.0" draws nothing because the latitudes match.
			if(myApp.getCurAddressInfo()!=myApp.getLastAddressInfo()){
				AddressInfo newAddress=myApp.getCurAddressInfo();
				AddressInfo lastAddress=myApp.getLastAddressInfo();
				// 当前地址与最新定位地址不同时才标注
				if(lastAddress!=null  && newAddress!=null
						&&!newAddress.getLati().equals(lastAddress.getLati()) 
						&& !newAddress.getLongi().equals(lastAddress.getLongi()) ){
					System.out.println("======标注=======");
					MarkerOptions options = new MarkerOptions().position(ll).icon(bdMyLocation).zIndex(20).draggable(false);
					myLocationMarker = (Marker)mBaiduMap.addOverlay(options);
					myLocationMarker.setPosition(ll);
				}
			}
		}
		startAddressTv.setText(myApp.getCurAddressInfo().getName());
		
		animateMapCenter();
	}
	
	 @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) {//返回键直接关闭页面
	        // Back closes the screen directly, bypassing the default back handling.
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {  
	        	finish();
				return true;
	        }  
	        return super.onKeyDown(keyCode, event);  
	    }  

	/**
	 * Action strings are compared exactly as spelled and must match the senders. Driver acceptance
	 * plays a sound and opens order tracking. Driver cancellation only parses the order. A price
	 * notice clears the app's current order and opens payment with request code 910. Every other
	 * registered action falls through with no effect.
	 */
	private void initReceiver() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				
			if(action.equals("reveive_driver_resopnse_success")) {//司机接单
				String result=intent.getStringExtra("response_for_new_order");
				try {
					System.out.println("司机接单情况result====:"+result);
					TaxiOrder tempOrder=new TaxiOrder(new JSONObject(result));
					playDingDong();
					Intent	responseIntent=new Intent(TaxiHome.this,OrderGetOnActivity.class);
					responseIntent.putExtra("taxiOrder", tempOrder);
					TaxiHome.this.startActivity(responseIntent);
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}else if(action.equals("receive_driver_cancel_order")){//司机取消订单
					String result=intent.getStringExtra("response_for_new_order");
					try {
						System.out.println("司机接单情况result====:"+result);
						new TaxiOrder(new JSONObject(result));
					}catch (JSONException e) {
						
						e.printStackTrace();
					}
			}else if(action.equals("receive_car_price")){//司机通知支付页面
					String result=intent.getStringExtra("response_for_new_order");
							try {
								System.out.println("收到司机发送支付页面====:"+result);
								TaxiOrder tempOrder=new TaxiOrder(new JSONObject(result));
								myApp.setCurTaxiOrder(null);
					
					Intent	intent2=new Intent(TaxiHome.this,WallectPayWayActivity.class);
					intent2.putExtra("payPrice", ""+tempOrder.getPayPrice());
					intent2.putExtra("payModel", "taxi_price");
					intent2.putExtra("orderId", tempOrder.getOrderId());
					intent2.putExtra("driverId", tempOrder.getDriver().getDriverId()+"");
					startActivityForResult(intent2,910);		
					}catch (JSONException e) {
						
						e.printStackTrace();
					}
					
					}
				
			}
		};
		
	}

	/**
	 * Five actions are registered, but initReceiver's handler acts on only three. On Android 13
	 * and later the receiver is not exported. Each call must be matched by the unregister in
	 * onPause.
	 */
	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_order");
		intentFilter.addAction("reveive_driver_resopnse_success");
		intentFilter.addAction("receive_car_price");//司机(点了到达目的地,带更新价格)
		intentFilter.addAction("receive_driver_cancel_order");//司机(点了取消订单)==乘客端接收
		intentFilter.addAction("receive_driver_finish_order");//司机(点了完成订单)
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
	}
	
	/**
	 * The dialog can be dismissed by the user and also closes itself after 10 seconds. The timer
	 * closes whatever dialog is current at that moment.
	 */
	protected void showProgressDialog() {
			dialog = ProgressDialog.show(this, null, "正在发送，请稍后…");
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
		new Handler().postDelayed(new Runnable() {
			public void run() {
				System.out.println("10秒没有回复，关闭loading");
				closeProgressDialog();
			}
		}, 10000);
	}

	/**
	 * Sets the field to null after dismissing, so repeated calls do nothing.
	 */
	protected void closeProgressDialog() {
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}
	}
	public String getAudioFileID() {
		return audioFileID;
	}
	public void setAudioFileID(String audioFileID) {
		this.audioFileID = audioFileID;
	}
	/**
	 * Builds a right-side menu that cannot be swiped open, because touch mode above is none. It
	 * shows the app version and, when logged in, the passenger's phone number; openMenu tracks
	 * whether the menu is open.
	 */
	public void initSlidingMenu(){
		// configure the SlidingMenu
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setMenu(R.layout.taxi_menu);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		
		phoneText=(TextView) slidingMenu.findViewById(R.id.phoneText);
		versionTxt=(TextView) slidingMenu.findViewById(R.id.versionTxt);
		try {
			String pkName =myApp.getPackageName();    
			String versionName = myApp.getPackageManager().getPackageInfo(pkName, PackageManager.GET_SIGNATURES).versionName;
			versionTxt.setText(versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		System.out.println("myApp.isLogin():"+myApp.isLogin());
		if(myApp.isLogin()){
			Passenger passenger=myApp.getCurPassenger();
			phoneText.setText(passenger.getPhoneNum());
		}
		
		profileLayout=(LinearLayout) slidingMenu.findViewById(R.id.profileLayout);
		walletLayout=(LinearLayout) slidingMenu.findViewById(R.id.walletLayout);
		aboutLayout=(LinearLayout) slidingMenu.findViewById(R.id.aboutLayout);
		historyLayout=(LinearLayout) slidingMenu.findViewById(R.id.historyLayout);
		slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				openMenu=true;
			}
		});
		slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				openMenu=false;
			}
		});
	}
	//播放接单提示音
	private void playDingDong(){
		new Thread(){
			public void run(){
				MediaPlayer mp = MediaPlayer.create(TaxiHome.this, R.raw.order_success);
				  mp.start();
				  mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  
				   
		         public void onCompletion(MediaPlayer mp) {
		             mp.release();
		         }
				  });
				  mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {  
				       
		         public boolean onError(MediaPlayer mp, int what, int extra) {
		             mp.release();
		             return false;
		         }
				  });
			}
		}.start();
		
	}
	private void init() {
	}
	/**
	 * Posts the driver's car code as a form request to the API URL. It copies Msg.Latitude and
	 * Msg.Longitude into drawDriver, so drawDriver must be set before execution. A missing field
	 * becomes 0. A non-200 status opens the login screen, and other exceptions are only logged.
	 * The returned list is always null, so the result travels through drawDriver.
	 */
	private class GetDriverInfoByTerminalTask extends AsyncTask<Void , Void , ArrayList<HashMap<String,String>>> {

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			ArrayList<HashMap<String, String>> content=null;
			HttpClient httpclient = new DefaultHttpClient();
			String url = getResources().getString(R.string.api_http_url);
			HttpPost httpPost = new HttpPost(url);
			
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("module", "Order"));
			param.add(new BasicNameValuePair("action", "GetDriverInfoByTerminal"));
			
			param.add(new BasicNameValuePair("driversID", ""));
			param.add(new BasicNameValuePair("terminal", ""));
			param.add(new BasicNameValuePair("carNo", drawDriver.getCarCode()));
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(param,"utf-8"));
				HttpResponse httpRep = httpclient.execute(httpPost);
				if (httpRep.getStatusLine().getStatusCode() == 200) {
					String result = EntityUtils.toString(httpRep.getEntity());
					Log.i("response", result);
					if (result != null) {
						String src = result.trim();
						if(!src.equals("")){
							JSONObject json = new JSONObject(src);	
							if (json.has("Msg")) {
								JSONObject msgJson = json.getJSONObject("Msg");
								double latitude=0;
								if(msgJson.has("Latitude")){
									latitude=Double.parseDouble(msgJson.getString("Latitude"));
								}
								drawDriver.setLati(latitude);
								double longitude=0;
								if(msgJson.has("Longitude")){
									longitude=Double.parseDouble(msgJson.getString("Longitude"));
								}
								drawDriver.setLongi(longitude);
							}
						}
					}
				}else{
					Intent intent= new Intent(TaxiHome.this,LoginActivity.class);
					startActivity(intent);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			return content;
		}
	}	
	
}
