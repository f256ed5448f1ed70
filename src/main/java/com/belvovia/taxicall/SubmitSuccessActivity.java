/*
 * Tracks a booked taxi ride from pickup to payment: it shows the assigned driver, maps the
 * passenger, destination and driver, and switches from the waiting panel to the on-board panel
 * once the passenger confirms boarding. Driver position is polled over HTTP through dao, and each
 * reply reaches TaxiOnMessageResponse, which calls searchDistance, which queues the next poll 20
 * seconds later as handler message 9000. Route distance comes from the shared RouteTask singleton
 * through onRouteCalculate, and device location comes from LocationTask through onLocationGet.
 * Broadcasts for driver cancellation, fare and cash payment end the screen or open the payment
 * activities. mIsOnCar decides how driver moves are drawn and whether cancelling is allowed.
 */
package com.belvovia.taxicall;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.taxi.NoGetOnReasonActivity;
import com.belvovia.taxi.PayResultActivity;
import com.belvovia.taxi.WallectPayWayActivity;
import com.belvovia.taxi.dao.ChioceDAO;
import com.belvovia.taxi.dao.TaxiBusinessResponse;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.entity.TaxiOrderDetails;
import com.belvovia.taxicall.dao.TaxiHomeDao;
import com.belvovia.taxicall.task.LocationTask;
import com.belvovia.taxicall.task.RouteTask;
import com.belvovia.taxicall.utils.BdToGcjencryptUtils;
import com.belvovia.taxicall.utils.CarRunUtil;
import com.belvovia.taxicall.utils.OnLocationGetListener;
import com.belvovia.taxicall.utils.PositionEntity;
import com.belvovia.taxicall.utils.Utils;
import com.belvovia.utils.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as listener for clicks, map load, route results, HTTP replies from both DAOs,
 * location results and its own Handler messages, so most behaviour runs through these callbacks.
 */
public class SubmitSuccessActivity extends BaseActivity implements
		View.OnClickListener, AMap.OnMapLoadedListener, RouteTask.OnRouteCalculateListener,
		TaxiBusinessResponse ,OnLocationGetListener, Handler.Callback{

	private TextView title;
	private ImageButton backLeft;
	private Button canelRight;
	private MapView mMapView;
	private AMap mAmap;

	private TextView mTvCarId;// 车牌号
	private TextView mTvDriverName;// 司机名字
	private ImageView mImgCallDriver;// 拨打司机电话
	private LinearLayout mLayoutGetOnCar;// 上车

	private TextView mTvConfirm;
	private LinearLayout mLayoutWaiting;
	private LinearLayout mLayoutGetOn;

	private TextView mTvDriverIdName;// 车牌号+司机名字
	private TextView mTvGuestSum;// 乘车人数
	private TextView mTvStartPos;// 出发地
	private TextView mTvEndPos;// 目的地
	private TextView mTvHint; // 距目的地距离

	/**
	 * Cleared in onDestroy so that a pending 9000 message no longer starts another driver-position
	 * request.
	 */
	private boolean mIsGetDriverPos = true;// 是否开始请求司机当前位置
	private boolean mIsOnCar = false;// 是否上车
	private LatLng mMyPosition;// 乘客位置
	private LatLng mEndPosition;// 目的地
	/**
	 * Last known driver position, already converted by BdToGcj; set from the first position reply
	 * and advanced each time the driver moves.
	 */
	private LatLng mDriverStartPosition;// 司机开始位置
	private Marker mPositionMark;// 模拟司机位置的图标
	/**
	 * True until the first driver-position reply has seeded mDriverStartPosition.
	 */
	private boolean isDriverStartPosition = true;// 是否是司机开始位置

	private BroadcastReceiver mReceiver;
	private ChioceDAO dao;
	private ProgressDialog dialog;
	private Thread mThread;
	private Driver mDriver;
	private TaxiOrderDetails mTaxiOrder;
	/**
	 * Static, so it holds the id from the most recently created instance and can be read from
	 * other classes; the receiver compares incoming order ids against it.
	 */
	public static String orderId;
	private Context mContext;
	
	private BelvoviaApp myApp;
	
	/**
	 * Cleared before each request, but no request shown here sends its contents.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	
	private TaxiHomeDao taxiHomeDao;
	private LocationTask mLocationTask;
	/**
	 * When 1, the back button reopens TaxiHomeActivity before finishing.
	 */
	private int prePos = 0;

	/**
	 * Created in onCreate with this activity as Handler.Callback, so delayed messages land in
	 * handleMessage.
	 */
	private Handler handler;
	
	public Handler getHandler() {
		return handler;
	}
	/**
	 * Reads passenger and destination coordinates from the intent, with missing extras defaulting
	 * to 0, builds the UI, starts a passenger-to-destination route search and the first
	 * driver-position request. When the order details carry no driverId, no position request is
	 * sent and the screen hands the order id and car type back to TaxiHomeActivity and finishes.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_car_submit_order_success_activity);
		myApp = (BelvoviaApp) getApplication();
		mContext = this;
		// The DAO is created only once and this activity is added as its response listener, so
		// getLastDriverPosition and getOn replies come back to TaxiOnMessageResponse.
		if (dao == null) {
			dao = new ChioceDAO(this);
			dao.addResponseListener(this);
		}
		
		taxiHomeDao = new TaxiHomeDao(this);
		taxiHomeDao.addResponseListener(this);
		
		handler = new Handler(this);
		double slat = getIntent().getDoubleExtra("slat", 0);
		double slog = getIntent().getDoubleExtra("slog", 0);
		double elat = getIntent().getDoubleExtra("elat", 0);
		double elog = getIntent().getDoubleExtra("elog", 0);
		orderId = getIntent().getStringExtra("orderId");
		prePos = getIntent().getIntExtra("prePos", 0);
		mTaxiOrder = (TaxiOrderDetails) getIntent().getSerializableExtra(
				"details");
		// Built before setupLayout because the map listener and onMapLoaded read these positions.
		mMyPosition = new LatLng(slat, slog);
		mEndPosition = new LatLng(elat, elog);
		setupLayout(savedInstanceState);
		
		// The listener is added before the first search so that the first result reaches
		// onRouteCalculate and is shown in mTvHint.
		RouteTask.getInstance(getApplicationContext()).addRouteCalculateListener(this);
		getRouteTask(mMyPosition);
		
		initReceiver();
		registerReceiver();
		
		getDriverPosition();
        if(mTaxiOrder.driverId == null) {
        	Intent intent = new Intent(SubmitSuccessActivity.this, TaxiHomeActivity.class);
        	intent.putExtra("orderId", orderId);
			intent.putExtra("carTypeId", mTaxiOrder.carTypeId);
			startActivity(intent);
			finish();
        
        }
	}

	/**
	 * Binds views, fills them from mTaxiOrder, picks the panel from mIsOnCar (false on first
	 * creation, so the waiting panel shows) and sets up the map and a one-shot location fix.
	 */
	private void setupLayout(Bundle savedInstanceState) {
		// title
		title = (TextView) findViewById(R.id.title);

		// back
		backLeft = (ImageButton) findViewById(R.id.leftBtn);
		backLeft.setOnClickListener(this);

		// cancel
		canelRight = (Button) findViewById(R.id.rightBtn);
		canelRight.setOnClickListener(this);

		mMapView = (MapView) findViewById(R.id.mapView);
		mTvCarId = (TextView) findViewById(R.id.tvCarId);
		mTvDriverName = (TextView) findViewById(R.id.tvDriverName);
		mImgCallDriver = (ImageView) findViewById(R.id.imgCallDriver);
		mLayoutGetOnCar = (LinearLayout) findViewById(R.id.llGetOnCar);

		mTvCarId.setText(mTaxiOrder.carNum);
		mTvDriverName.setText(mTaxiOrder.driverName);
		mImgCallDriver.setOnClickListener(this);
		mLayoutGetOnCar.setOnClickListener(this);

		mTvConfirm = (TextView) findViewById(R.id.tvConfirm);
		mLayoutWaiting = (LinearLayout) findViewById(R.id.llWaiting);
		mLayoutGetOn = (LinearLayout) findViewById(R.id.llGetOn);
		mTvDriverIdName = (TextView) findViewById(R.id.tvDriverIdName);
		mTvGuestSum = (TextView) findViewById(R.id.tvGuestSum);
		mTvStartPos = (TextView) findViewById(R.id.tvStartPos);
		mTvEndPos = (TextView) findViewById(R.id.tvEndPos);
		mTvHint = (TextView) findViewById(R.id.tvHint);

		if (mIsOnCar) {
			mLayoutWaiting.setVisibility(View.GONE);
			mLayoutGetOn.setVisibility(View.VISIBLE);
		} else {
			mLayoutWaiting.setVisibility(View.VISIBLE);
			mLayoutGetOn.setVisibility(View.GONE);
		}
		mTvDriverIdName.setText(mTaxiOrder.carNum + "\t\t" + mTaxiOrder.driverName);
		mTvGuestSum.setText(mTaxiOrder.peopleCount + "");
		mTvStartPos.setText(mTaxiOrder.addr);
		mTvEndPos.setText(mTaxiOrder.endAddr);
		// Stays hidden until onRouteCalculate delivers the first distance.
		mTvHint.setVisibility(View.GONE);

		mMapView = (MapView) findViewById(R.id.mapView);
		
		// The MapView must receive onCreate with the saved state before getMap is used; the
		// lifecycle methods below forward the rest of its lifecycle.
		mMapView.onCreate(savedInstanceState);
		mAmap = mMapView.getMap();
		mAmap.getUiSettings().setZoomControlsEnabled(true);
		mAmap.getUiSettings().setZoomPosition(1);
		CameraUpdate cu = CameraUpdateFactory.zoomTo(15);
		mAmap.moveCamera(cu);
		mAmap.setOnMapLoadedListener(this);
		
		mLocationTask = LocationTask.getInstance(getApplicationContext());
		mLocationTask.setOnLocationGetListener(this);
		// The fix arrives in onLocationGet, which recentres the map on the passenger.
		mLocationTask.startSingleLocate();
	}

	/**
	 * Handles three actions, each carrying its value in the response_for_new_order extra.
	 */
	private void initReceiver(){
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();

				// For a driver cancellation the extra is order JSON; only when its id matches
				// orderId is the app's current order cleared. Parse errors are only printed.
				if (action.equals("receive_driver_cancel_order")) {
					String result = intent
							.getStringExtra("response_for_new_order");
					TaxiOrder taxiOrder;
					try {
						System.out.println("司机接单情况result====:"+result);
						taxiOrder = new TaxiOrder(new JSONObject(result));
						if (orderId.equals(taxiOrder.getOrderId())) {
							myApp.setCurTaxiOrder(null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (action.equals("receive_car_price")) {
					String result = intent
							.getStringExtra("response_for_new_order");
					System.out.println("收到司机发送支付页面====:"+result);	
					// A matching id opens the payment screen with the fare from mTaxiOrder. Any
					// other id is looked up through taxiHomeDao, and its reply in
					// TaxiOnMessageResponse opens the same screen with the fetched details.
					if (orderId.equals(result)) {
						myApp.setCurTaxiOrder(null);
						Intent mIntent = new Intent(SubmitSuccessActivity.this,WallectPayWayActivity.class);
						mIntent.putExtra("payModel", "taxi_price");
						mIntent.putExtra("payPrice", mTaxiOrder.price);
						mIntent.putExtra("driverId", mTaxiOrder.driverId + "");
						mIntent.putExtra("sn", mTaxiOrder.sn);
						mIntent.putExtra("orderId", result);
						startActivity(mIntent);
						finish();
					} else {
						taxiHomeDao.getOrderDetalis(result);
					}
				}else if (action.equals("receive_xianjin_zhifu")) {
					String result = intent
							.getStringExtra("response_for_new_order");
					System.out.println("收到司机发送支付页面====:"+result);	
					// For cash payment the result screen opens with payStatus "0" for whatever
					// order id arrives, and this activity stays open.
					Intent mIntent = new Intent(SubmitSuccessActivity.this,PayResultActivity.class);
					mIntent.putExtra("payType", "TELSAVAN");
					mIntent.putExtra("payStatus", "0");
					mIntent.putExtra("orderId", result);
					mIntent.putExtra("enterType", "xianjin");
					startActivity(mIntent);
				}
			}
		};
	}
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("receive_driver_cancel_order");
		filter.addAction("receive_car_price");
		filter.addAction("receive_xianjin_zhifu");
		// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, the flag Android
		// accepts from that level on. Older versions use the two-argument call.
		if (Build.VERSION.SDK_INT >= 33) {
			this.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(mReceiver,filter);
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leftBtn:
			if(prePos == 1){
				startActivity(new Intent(SubmitSuccessActivity.this, TaxiHomeActivity.class));
			}
			finish();
			break;
		// The cancel button goes through onBackPressed, so it follows the same rule: blocked once
		// on board, otherwise it asks before cancelling.
		case R.id.rightBtn:
			onBackPressed();
			break;
		case R.id.imgCallDriver:
			callDriver(mTaxiOrder.driverMobile);
			break;
		case R.id.llGetOnCar:
			// The boarding dialog opens only when the confirm label shows the boarding text.
			if (mTvConfirm.getText().toString().equals("上车")) {
				getOnCarDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Every message first dismisses any progress dialog. Message 9000 continues the
	 * driver-position polling loop, and 4001 applies the same switch to the on-board view as a
	 * successful getOn reply. Returning false lets the Handler's own handleMessage run as well.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		closeProgressDialog();
		switch (msg.what) {
		case 9000:// 定时请求司机位置
			if (mIsGetDriverPos) {
				getDriverPosition();
			}
			break;
		case 4001:
			mLayoutWaiting.setVisibility(View.GONE);
			mLayoutGetOn.setVisibility(View.VISIBLE);
			mLayoutGetOnCar.setVisibility(View.GONE);// 隐藏上车按钮
			mIsOnCar = true;
			mAmap.clear();
			Utils.markerLocation(mAmap, mMyPosition, 1);
			Utils.markerLocation(mAmap, mEndPosition, 2);
			MarkerOptions markerOptions4002 = new MarkerOptions();
			markerOptions4002.anchor(0.5f, 0.5f);
			markerOptions4002.icon(BitmapDescriptorFactory.fromResource(R.drawable.route_drive_select));
			mPositionMark = mAmap.addMarker(markerOptions4002);
			getDriverPosition();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Requests a driving route between two driver positions and draws it when it arrives
	 * asynchronously.
	 */
	private void moveCar(LatLng startPos, LatLng endPos, final boolean isOnCar) {

		LatLonPoint startPoint = new LatLonPoint(startPos.latitude,
				startPos.longitude);
		LatLonPoint endPoint = new LatLonPoint(endPos.latitude,
				endPos.longitude);
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
				null, "");

		final RouteSearch search = new RouteSearch(this);
		search.calculateDriveRouteAsyn(query);

		search.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
			@Override
			public void onWalkRouteSearched(WalkRouteResult result, int code) {
			}

			@Override
			public void onDriveRouteSearched(DriveRouteResult result, int code) {
				// Only a result with code 0 and a non-null path list is drawn; other replies leave
				// the map unchanged.
				if (code == 0 && result != null && result.getPaths() != null) {
					List<DrivePath> list = result.getPaths();
					DrivePath path = list.get(0);
					List<LatLonPoint> points = new ArrayList<LatLonPoint>();
					// Concatenates the polyline points of every step of the first path, in order,
					// into one list.
					for (int i = 0; i < path.getSteps().size(); i++) {
						for (int j = 0; j < path.getSteps().get(i)
								.getPolyline().size(); j++) {
							points.add(path.getSteps().get(i).getPolyline()
									.get(j));
						}
					}

					// On board, the green segment is added without clearing the map, so successive
					// polls build up the driven trail.
					if (isOnCar) {
						PolylineOptions options = new PolylineOptions();
						for (int i = 0; i < points.size(); i++) {
							options.add(new LatLng(points.get(i).getLatitude(),
									points.get(i).getLongitude()));
						}
						options.width(5);
						options.color(Color.GREEN);
						mAmap.addPolyline(options);
					} else {
						// Before boarding, the map is cleared and redrawn with the passenger and
						// destination markers, and CarRunUtil animates the car along the new
						// points.
						mAmap.clear();
						Utils.markerLocation(mAmap, mMyPosition, 1);
						Utils.markerLocation(mAmap, mEndPosition, 2);
						CarRunUtil carRunUtil = new CarRunUtil(mContext,
								mAmap, points, mIsOnCar);
						carRunUtil.carRunning();
					}
				}
			}

			@Override
			public void onBusRouteSearched(BusRouteResult result, int code) {
			}
		});
	}

	private void getDriverPosition() {
		map.clear();
		if(mTaxiOrder.driverId!=null){
			String url = "/mobile/passenger/getLastDriverPosition.jhtml?driverId=" + mTaxiOrder.driverId;
			dao.post(url, null);
		}
	}

	/**
	 * Queues the next poll first, 20 seconds out, then converts the reported position with BdToGcj
	 * and compares it with the last one. On the first reply both are equal because
	 * mDriverStartPosition was just set from the same fix, so nothing is drawn. A later fix that
	 * differs in either coordinate draws the move and becomes the new start.
	 */
	private void searchDistance(double driverLatitude, double driverLongitude) {
		handler.sendEmptyMessageDelayed(9000, 20000);

		LatLng mlatLng = new LatLng(driverLatitude, driverLongitude);
		LatLng pLatLng = BdToGcjencryptUtils.BdToGcj(mlatLng);

		if (mIsOnCar) {
			if (mDriverStartPosition.latitude != pLatLng.latitude
					|| mDriverStartPosition.longitude != pLatLng.longitude) {
				// Searching from the driver's position makes onRouteCalculate show the distance
				// still left to the destination.
				getRouteTask(pLatLng);//重新获取路径，展示实时剩余距离
				moveCar(mDriverStartPosition, pLatLng, true);
				mDriverStartPosition = pLatLng;
				// Moves the car marker created when boarding started.
				mPositionMark.setPosition(mDriverStartPosition);
			}
		} else {
			if (mDriverStartPosition.latitude != pLatLng.latitude
					|| mDriverStartPosition.longitude != pLatLng.longitude) {
				moveCar(mDriverStartPosition, pLatLng, false);
				mDriverStartPosition = pLatLng;
			}
		}
	}

	/**
	 * Asks for confirmation, then dials the given number through IntentUtil.
	 */
	public void callDriver(final String tempTel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("呼叫" + tempTel + "？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						IntentUtil.callPhoneNumber(tempTel);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void getOnCarDialog() {
		// The dialog is shown before its content view is set on its window, using the custom
		// confirm layout.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面
		window.setContentView(R.layout.taxi_dialog_comfirm_msg);
		TextView messageTv = (TextView) window.findViewById(R.id.messageTv);
		messageTv.setText("确定上车吗？");
		LinearLayout cancelLayout = (LinearLayout) window
				.findViewById(R.id.cancelLayout);
		LinearLayout submitLayout = (LinearLayout) window
				.findViewById(R.id.submitLayout);

		cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});

		// Confirming closes the dialog and sends the boarding request.
		submitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				submitGetOn();
			}
		});
	}

	/**
	 * Shows a progress dialog and posts getOn with mTaxiOrder.id. The reply switches the UI in
	 * TaxiOnMessageResponse, and handleMessage also dismisses the dialog.
	 */
	public void submitGetOn() {
		showProgressDialog();
		map.clear();
    	map.put("orderId", "");
		String url = "/mobile/passenger/order/getOn.jhtml?orderId=" + mTaxiOrder.id;
    	dao.post(url, null);
	}

	/**
	 * The dialog is cancelable, and cancelling only dismisses it; a request already sent still
	 * completes.
	 */
	protected void showProgressDialog() {
		dialog = ProgressDialog.show(SubmitSuccessActivity.this, null, "正在发送，请稍后…");
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 取消进度对话框
	 */
	protected void closeProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Places the passenger, destination and driver-start markers as types 1, 2 and 3.
	 */
	@Override
	public void onMapLoaded() {
		Utils.markerLocation(mAmap, mMyPosition, 1);
		Utils.markerLocation(mAmap, mEndPosition, 2);
		Utils.markerLocation(mAmap, mDriverStartPosition, 3);
	}

	/**
	 * Searches a route from the given start to mEndPosition with empty name and address fields.
	 * The result arrives in onRouteCalculate.
	 */
	private void getRouteTask(LatLng startAddress) {
		RouteTask.getInstance(mContext).search(
						new PositionEntity(startAddress.latitude,
								startAddress.longitude, "", ""),
						new PositionEntity(mEndPosition.latitude,
								mEndPosition.longitude, "", ""));
	}
	/**
	 * Shows the remaining length with one decimal, for example 3.46 displays as 3.5, in the
	 * kilometre text of the hint.
	 */
	@Override
	public void onRouteCalculate(float totalLength, float remainLength,
			int remainTime) {
		mTvHint.setVisibility(View.VISIBLE);
		mTvHint.setText(String.format("距离目的地还有%.1f公里", remainLength));
	}

	// 显示是否取消用车对话框
	private void showCannelDialog() {
		// Confirming opens NoGetOnReasonActivity for this order with request code 911.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("确定取消用车？");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(SubmitSuccessActivity.this, NoGetOnReasonActivity.class);
						intent.putExtra("orderId", mTaxiOrder.id);
						startActivityForResult(intent, 911);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Code 911 is the cancel-reason screen: RESULT_OK returns to TaxiHomeActivity. For code 910,
	 * RESULT_OK with payResult "0" shows a completion toast, clears RouteTask's start and end
	 * points, detaches this listener and finishes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 911) {
			if (resultCode == RESULT_OK) {
				startActivity(new Intent(SubmitSuccessActivity.this, TaxiHomeActivity.class));
				finish();
			}
		}else if(requestCode == 910){
			if(resultCode == RESULT_OK){
				String payStatus=data.getStringExtra("payResult");
				if(payStatus.equals("0")){
					Util.showToastView(getApplicationContext(), "订单完成！");
					RouteTask.getInstance(getApplicationContext()).setEndPoint(null);
					RouteTask.getInstance(getApplicationContext()).setStartPoint(null);
					RouteTask.getInstance(getApplicationContext()).removeRouteCalculateListener(this);
					finish();
				}
			}
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	/**
	 * Stops polling, releases the map, unregisters the receiver added in onCreate and detaches
	 * from the RouteTask singleton, which outlives the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsGetDriverPos = false;
		mMapView.onDestroy();
		if (mThread != null) {
			if (mThread.isAlive()) {
				mThread.interrupt();
			}
		}
		unregisterReceiver(mReceiver);
		
		RouteTask.getInstance(mContext).removeRouteCalculateListener(this);//移除路径计算监听
	}

	/**
	 * Once on board, cancelling is refused with a toast; before that, the cancel dialog is shown.
	 */
	@Override
	public void onBackPressed() {
		if (mIsOnCar) {
			Toast.makeText(getApplicationContext(), "订单进行中，请稍后操作。", Toast.LENGTH_SHORT).show();
		} else {
			showCannelDialog();
		}
	}
	/**
	 * Dispatches on the request URL: getOn and getLastDriverPosition match by substring, while the
	 * order-detail URL must match exactly.
	 */
	@Override
	public void TaxiOnMessageResponse(String url, JSONObject jo)
			throws JSONException {
		// A successful boarding reply switches to the on-board panel, hides the boarding button,
		// redraws passenger and destination, adds the car marker and polls the driver at once.
		if(url.contains("/mobile/passenger/order/getOn.jhtml")){
			closeProgressDialog();
			mLayoutWaiting.setVisibility(View.GONE);
			mLayoutGetOn.setVisibility(View.VISIBLE);
			mLayoutGetOnCar.setVisibility(View.GONE);// 隐藏上车按钮
			mIsOnCar = true;
			mAmap.clear();
			Utils.markerLocation(mAmap, mMyPosition, 1);
			Utils.markerLocation(mAmap, mEndPosition, 2);

			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.anchor(0.5f, 0.5f);
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.route_drive_select));
			mPositionMark = mAmap.addMarker(markerOptions);
			getDriverPosition();
		}else if(url.contains("/mobile/passenger/getLastDriverPosition.jhtml")){
			try {
				JSONObject object = jo.optJSONObject("data");
				double lastGpsLati = Double.parseDouble(object.optString("lastGpsLati"));
				double lastGpsLongti = Double.parseDouble(object.optString("lastGpsLongti"));
				// Only the first successful reply seeds the driver start position, converted the
				// same way searchDistance converts later fixes.
				if (isDriverStartPosition) {
					LatLng mlatLng = new LatLng(lastGpsLati, lastGpsLongti);
					LatLng pLatLng = BdToGcjencryptUtils.BdToGcj(mlatLng);
					mDriverStartPosition = pLatLng;
					isDriverStartPosition = false;
				}
				searchDistance(lastGpsLati, lastGpsLongti);
			} catch (Exception e) {
				e.getMessage();
				handler.removeMessages(9000);
				handler.sendEmptyMessageDelayed(9000, 20000);
			}
		}else if(url.equals("/mobile/passenger/order/taxiOrder.jhtml")){
			JSONObject object = jo.optJSONObject("data");
			TaxiOrderDetails orderDetalis = new Gson().fromJson(object.toString(), TaxiOrderDetails.class);
			myApp.setCurTaxiOrder(null);
            
			Intent mIntent = new Intent(this, WallectPayWayActivity.class);
			mIntent.putExtra("payModel", "taxi_price");
			mIntent.putExtra("payPrice", orderDetalis.price);
			mIntent.putExtra("driverId", orderDetalis.driverId+"");
			mIntent.putExtra("sn", orderDetalis.sn);
			mIntent.putExtra("orderId", ""+orderDetalis.id);
			startActivity(mIntent);
		}
	}
	/**
	 * Makes the device fix RouteTask's start point and recentres the camera on it while keeping
	 * the current zoom.
	 */
	@Override
	public void onLocationGet(PositionEntity retLocation) {
		RouteTask.getInstance(getApplicationContext()).setStartPoint(retLocation);
		mMyPosition = new LatLng(retLocation.latitue, retLocation.longitude);
		CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(mMyPosition, mAmap.getCameraPosition().zoom);
		mAmap.animateCamera(cu);
	}
	/**
	 * Overwrites the geocode result's coordinates with the stored passenger position, then sets it
	 * as RouteTask's start and runs a new search, whose result reaches onRouteCalculate.
	 */
	@Override
	public void onRegecodeGet(PositionEntity regeocodeResult) {
		regeocodeResult.latitue = mMyPosition.latitude;
		regeocodeResult.longitude = mMyPosition.longitude;
		RouteTask.getInstance(getApplicationContext()).setStartPoint(regeocodeResult);
		RouteTask.getInstance(getApplicationContext()).search();
	}
}
