/*
 * Shows one taxi order's details and draws its route on an AMap map. Each resume calls refresh(),
 * which asks TaxiHomeDao for the order. The reply arrives in ZhiYOnMessageResponse, which parses
 * it into orderDetail and fills the views through setData. It then either requests the recorded
 * GPS track, for COMPLETE or ARRIVED orders, or converts the stored start and end coordinates into
 * two markers. Background threads report back through the Handler to handleMessage. A broadcast
 * receiver refreshes the screen when an "update_order" action arrives.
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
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
import com.belvovia.taxi.OrderGetOnActivity;
import com.belvovia.taxi.WallectPayWayActivity;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.entity.TaxiOrderDetails;
import com.belvovia.taxi.entity.Track;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.dao.TaxiHomeDao;
import com.belvovia.taxicall.task.GetAddressForGaode;
import com.belvovia.taxicall.task.GetLogAndLat;
import com.belvovia.taxicall.utils.Utils;
import com.belvovia.utils.IntentUtil;
import com.veltetia.dao.VelteTiaBusinessResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives results two ways: Handler.Callback.handleMessage gets messages posted to the handler
 * field, and VelteTiaBusinessResponse.ZhiYOnMessageResponse gets replies from the TaxiHomeDao
 * registered in onCreate.
 */
public class CallCarOrderDetailActivity extends BaseActivity implements Handler.Callback, Constant, VelteTiaBusinessResponse {

	/**
	 * One field is shared by both dialog kinds: showWaitDialog and showProgressDialog each
	 * overwrite it, and closeWaitDialog and closeProgressDialog each dismiss whichever one it
	 * holds.
	 */
	private ProgressDialog dialog = null;
	private int carLocationHeight = 30;
	private TextView name, carNumText, endAddrText, statusText, priceTv, startAddrText, peopleCountTv, bookingTimeText, payStatusText, evaluationText, tvPayType, tvPayPrice, tvPayTime;
	Handler handler;
	Thread thread;
	private Button backBtn;
	private LinearLayout backLayout, endLayout, payLayout, evaluationAddLayout, getOnLayout, callLayout, drivingServiceLayout, bookingTimeLayout, shareLayout, layout11;
	private LatLng carLatlng;
	private List<Track> listtracks;
	private TextView title;
	private BelvoviaApp myApp;
	private String orderId;
	private TaxiHomeDao taxiHomeDao;
	private AMap mAmap;
	private MapView mMapView;
	private BroadcastReceiver receiver;
	private LatLng mStartPosition;
	private LatLng mEndPosition;
	/**
	 * Replaced on every order-detail reply. It is null until the first successful reply, so click
	 * handlers and handler cases that read it must cope with null.
	 */
	private TaxiOrder orderDetail;
	private boolean isGoPay;
	/**
	 * Kept as text. setData fills it from a double, so a price of 25 becomes "25.0". The "0"
	 * default stays until an ARRIVED order is shown.
	 */
	private String payPrice = "0";
	/**
	 * Only the 41101 and 41103 handler cases set this. The two back listeners read it to decide
	 * whether to return RESULT_OK.
	 */
	private boolean isParentRefresh = false;// 是否刷新父界面


	private String startcity = null;// 起点的城市
	private String endcity = null;// 终点的城市
	/**
	 * A value of 0 in log means the start point has not been geocoded yet. The AMap geocode branch
	 * of ZhiYOnMessageResponse uses this to tell the start reply from the end reply, so all four
	 * values are reset to 0 before each new order is shown.
	 */
	private double log;// 高德起点经
	private double lat;// 高德起点纬
	private double elog;// 高德终点经
	private double elat;// 高德终点纬

	private RouteSearch routeSearch;// 路径搜索查询

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_order_detail);
		myApp = (BelvoviaApp) getApplication();
		// The handler is created before anything else that could post to it, and getHandler()
		// hands it to the background tasks started in handleMessage.
		handler = new Handler(this);
		taxiHomeDao = new TaxiHomeDao(this);
		// Registers this activity as the receiver of DAO replies. It must run before refresh() is
		// first called from onResume, or the reply would have nowhere to go.
		taxiHomeDao.addResponseListener(this);
		findview(savedInstanceState);

		setListeners();
		// Read after the views exist but before onResume runs. If the intent has no "orderId"
		// extra, onResume skips refresh() and the screen stays empty.
		orderId = getIntent().getStringExtra("orderId");
		// 初始化广播接收器
		initReceiver();
		// 注册广播接收器
		registerReceiver();
	}

	private void findview(Bundle savedInstanceState) {
		callLayout = (LinearLayout) findViewById(R.id.callLayout);
		evaluationAddLayout = (LinearLayout) findViewById(R.id.evaluationAddLayout);
		getOnLayout = (LinearLayout) findViewById(R.id.getOnLayout);
		title = (TextView) findViewById(R.id.title);
		title.setText("订单详情");
		backLayout = (LinearLayout) findViewById(R.id.leftLayout);
		backBtn = (Button) findViewById(R.id.leftBtn);
		drivingServiceLayout = (LinearLayout) findViewById(R.id.drivingServiceLayout);
		endLayout = (LinearLayout) findViewById(R.id.endLayout);
		shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
		payLayout = (LinearLayout) findViewById(R.id.payLayout);
		name = (TextView) findViewById(R.id.nameText);
		carNumText = (TextView) findViewById(R.id.carNumText);
		statusText = (TextView) findViewById(R.id.statusText);
		startAddrText = (TextView) findViewById(R.id.startAddrText);
		endAddrText = (TextView) findViewById(R.id.endAddrText);
		bookingTimeText = (TextView) findViewById(R.id.bookingTimeText);
		bookingTimeLayout = (LinearLayout) findViewById(R.id.bookingTimeLayout);
		payStatusText = (TextView) findViewById(R.id.payStatusText);
		evaluationText = (TextView) findViewById(R.id.evaluationText);
		peopleCountTv = (TextView) findViewById(R.id.peopleCountTv);
		tvPayType = (TextView) findViewById(R.id.tvPayType);
		tvPayPrice = (TextView) findViewById(R.id.tvPayPrice);
		tvPayTime = (TextView) findViewById(R.id.tvPayTime);

		mMapView = (MapView) findViewById(R.id.mapView);
		// MapView must receive the saved state in onCreate, before getMap() is called. The later
		// lifecycle methods forward onResume, onPause, onSaveInstanceState and onDestroy to it.
		mMapView.onCreate(savedInstanceState);
		mAmap = mMapView.getMap();
		mAmap.getUiSettings().setZoomControlsEnabled(true);
		mAmap.getUiSettings().setZoomPosition(1);
		mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
	}

	/**
	 * Fills the text views from the order and shows or hides action layouts by status string.
	 * UNCOMPLETE shows the get-on action, COMPLETE shows the paid amount, and ARRIVED shows the
	 * pay button once a price exists.
	 */
	private void setData(TaxiOrder orderDetail) {
		if (orderDetail.getDriver() != null) {
			name.setText(orderDetail.getDriver().getDriverName());
			carNumText.setText(orderDetail.getDriver().getCarCode());
		}
		// The call button is hidden when the status label from Utils.getStatusStr equals the
		// cancelled label, so the comparison depends on that helper's text.
		if ("已取消".equals(Utils.getStatusStr(orderDetail.getSstatus()))) {
			callLayout.setVisibility(View.GONE);
		}
		statusText.setText(Utils.getStatusStr(orderDetail.getSstatus()));

		if (orderDetail.getPeopleCount() != null) {
			peopleCountTv.setText(orderDetail.getPeopleCount() + "人");
			peopleCountTv.setVisibility(View.VISIBLE);
		} else {
			peopleCountTv.setVisibility(View.GONE);
		}

		// Only COMPLETE orders with a non-empty passenger comment show a rating. "good" shows a
		// positive label, "bad" a negative one, and any other value the no-show label. In every
		// other status the rating row is greyed and made not clickable.
		if ("COMPLETE".equals(orderDetail.getSstatus())) {
			if (!CommMethod.isEmpty(orderDetail.getFromPassengerCommentText())) {
				String commentText = orderDetail.getFromPassengerCommentText();
				String str = "";
				if (commentText.equals("good")) {
					str = "好评";
				} else if (commentText.equals("bad")) {
					str = "差评";
				} else {
					str = "失约";
				}
				evaluationText.setText(str);
				evaluationText.setTextColor(getResources().getColor(R.color.gray));
				evaluationAddLayout.setClickable(false);
			}
		} else {
			evaluationText.setTextColor(getResources().getColor(R.color.gray));
			evaluationAddLayout.setClickable(false);
		}
		if ("UNCOMPLETE".equals(orderDetail.getSstatus())) {
			getOnLayout.setVisibility(View.VISIBLE);
		} else {
			getOnLayout.setVisibility(View.GONE);
			if ("COMPLETE".equals(orderDetail.getSstatus())) {
				if (orderDetail.getPayPrice() != null) {
					payStatusText.setText(orderDetail.getPayPrice() + "元 ");
					payLayout.setVisibility(View.GONE);
				}
			} else if ("ARRIVED".equals(orderDetail.getSstatus())) { // 到达目的地
				// A null price is stored as "0.0" and the pay layout stays as it was. A price of
				// 12.5 gives "12.5" and shows the pay layout.
				payPrice = (orderDetail.getPayPrice() != null ? orderDetail.getPayPrice().doubleValue() : 0.0) + "";
				if (orderDetail.getPayPrice() != null) {
					payLayout.setVisibility(View.VISIBLE);
				}
			}
		}

		startAddrText.setText(orderDetail.getStartAddr());
		endAddrText.setText(orderDetail.getEndAddr());

		// INVISIBLE rather than GONE, so the booking-time row keeps its space when there is no use
		// time.
		if (CommMethod.isEmpty(orderDetail.getUseTime())) {
			bookingTimeLayout.setVisibility(View.INVISIBLE);
		} else {
			bookingTimeText.setText(orderDetail.getUseTime());
			bookingTimeLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Loads the order over HTTP off the main thread. Its only result is the Message posted to the
	 * handler in the finally block; doInBackground always returns null.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {

			HttpClient httpClient = new DefaultHttpClient();
			Passenger passenger = myApp.getCurPassenger();
			// Phone number and orderId go in the query string and the password in the form body.
			// The logged URL leaves out the phone number.
			String httpUrl = getResources().getString(R.string.api_http_url) + "/taxi_passenger/orderDetail.faces" + "?phoneNum=" + passenger.getPhoneNum() + "&orderId=" + orderId;
			Log.d("TAXI_PASSENGER", "url:" + getResources().getString(R.string.api_http_url) + "/taxi_passenger/orderDetail.faces" + "?orderId=" + orderId);

			HttpPost httpRequest = new HttpPost(httpUrl);

			Message msg = new Message();
			msg.what = RESULT.ERROR;
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("password", passenger.getPassword())), "UTF-8"));
				// 取得HTTP response
				String strResult = httpClient.execute(httpRequest, new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text------------:" + strResult);
				// The server replies with either a bare keyword or a JSON object. "forbidden" and
				// "error" both become 4003, "login_error" becomes LOGIN_ERROR, and anything else
				// is parsed as the order JSON.
				strResult = strResult.trim();
				if (strResult.equals("forbidden")) {
					msg.what = 4003;
				} else if (strResult.equals("login_error")) {
					msg.what = LOGIN_ERROR;
				} else if (strResult.equals("error")) {
					msg.what = 4003;
				} else {
					JSONObject jsonObj4 = new JSONObject(strResult);
					// Assigns the shared field from this background thread. handleMessage reads it
					// later on the main thread once RESULT.OK arrives.
					orderDetail = new TaxiOrder(jsonObj4);
					msg.what = RESULT.OK;

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Sent in finally, so every path posts exactly one message. A network or JSON
				// exception leaves what as RESULT.ERROR.
				handler.sendMessage(msg);
			}
			return null;
		}

	}

	/**
	 * Re-fetches through the DAO, whose reply comes back in ZhiYOnMessageResponse rather than
	 * through the handler.
	 */
	private void refresh() {
		taxiHomeDao.getOrderDetalis(orderId);
	}

	private void setListeners() {

		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returning RESULT_OK with an empty intent tells the calling screen something
				// changed, but only after a 41101 or 41103 message set the flag.
				if (isParentRefresh) {
					Intent data = new Intent();
					setResult(RESULT_OK, data);
				}
				finish();
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isParentRefresh) {
					Intent data = new Intent();
					setResult(RESULT_OK, data);
				}
				finish();

			}
		});

		payLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A NaN price is taken to mean the driver has not requested payment yet, so the
				// screen shows a toast and re-fetches. Any other value opens the payment screen.
				if (Double.isNaN(orderDetail.getPayPrice().doubleValue())) {
					Utils.showToastView(CallCarOrderDetailActivity.this, "司机还未发起收款");
					refresh();
				} else {
					Intent intent = new Intent(CallCarOrderDetailActivity.this, WallectPayWayActivity.class);
					intent.putExtra("payPrice", orderDetail.getPayPrice());
					intent.putExtra("payModel", "taxi_price");
					intent.putExtra("orderType", orderDetail.getType());
					intent.putExtra("orderId", orderId);
					intent.putExtra("enterType", "order");
					// Request code 910 is matched in onActivityResult, which re-fetches the order
					// when the payment screen returns "payResult" = "success".
					startActivityForResult(intent, 910);
				}
			}
		});

		callLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orderDetail != null) {
					// The call dialog opens only when a driver and a non-empty phone number are
					// both present. Otherwise the tap does nothing.
					if (orderDetail.getDriver() != null && !CommMethod.isEmpty(orderDetail.getDriver().getTel())) {
						callDriver(orderDetail.getDriver().getTel());
					}
				}

			}
		});
		evaluationAddLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orderDetail != null) {
					// Only evaluates the emptiness check and discards the result. The row performs
					// no action here.
					CommMethod.isEmpty(orderDetail.getFromPassengerCommentText());
				}
			}
		});
		getOnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orderDetail != null) {
					Intent intent = new Intent(CallCarOrderDetailActivity.this, OrderGetOnActivity.class);
					intent.putExtra("taxiOrder", orderDetail);
					intent.putExtra("fromOrderDetail", true);
					// Request code 40111 makes onActivityResult re-fetch the order when the get-on
					// screen returns RESULT_OK.
					startActivityForResult(intent, 40111);
				}
			}
		});

	}
	/**
	 * Asks AMap for a driving route between two points and draws the first returned path as a
	 * green polyline, width 5. The search runs asynchronously and draws nothing unless rCode is 0.
	 */
	private void addDriveRoute(LatLng startLatlng, LatLng endLatlng) {
		LatLonPoint startPoint = new LatLonPoint(startLatlng.latitude, startLatlng.longitude);
		LatLonPoint endPoint = new LatLonPoint(endLatlng.latitude, endLatlng.longitude);
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		RouteSearch routeSearch = new RouteSearch(this);
		routeSearch.calculateDriveRouteAsyn(query);
		routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
			@Override
			public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
				if (rCode == 0) {
					if (result != null && result.getPaths() != null) {
						List<DrivePath> drivePaths = result.getPaths();
						// Only the first of the returned paths is drawn.
						DrivePath drivePath = drivePaths.get(0);
						ArrayList<LatLonPoint> grids = new ArrayList<LatLonPoint>();
						// A DrivePath is a list of steps, each with its own polyline. Their points
						// are joined in order into one list, so a path of 3 steps with 4, 6 and 2
						// points draws a 12-point line.
						for (int i = 0; i < drivePath.getSteps().size(); i++) {
							for (int j = 0; j < drivePath.getSteps().get(i).getPolyline().size(); j++) {
								grids.add(drivePath.getSteps().get(i).getPolyline().get(j));
							}
						}
						PolylineOptions polylineOptions = new PolylineOptions();
						for (int i = 0; i < grids.size(); i++) {
							polylineOptions.add(new LatLng(grids.get(i).getLatitude(), grids.get(i).getLongitude()));

						}
						polylineOptions.width(5);
						polylineOptions.color(Color.GREEN);
						mAmap.addPolyline(polylineOptions);
					}
				}
			}

			@Override
			public void onBusRouteSearched(BusRouteResult arg0, int arg1) {
			}

			@Override
			public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {

			}

		});
	}
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Unlike showProgressDialog, cancelling this dialog also finishes the activity, so backing out
	 * of a slow load leaves the screen.
	 */
	protected void showWaitDialog(String title) {
		dialog = ProgressDialog.show(this, null, title);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				finish();
			}
		});
	}

	protected void closeWaitDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Runs on the main thread for every message posted to the handler. Returning false leaves the
	 * message unconsumed, which has no effect here because nothing else handles it.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 202:
				closeProgressDialog();
				myApp.displayToast("网络错误");
				break;
			case 708:
				closeWaitDialog();
				break;
			case RESULT.ERROR:
				myApp.displayToast("加载数据失败，请稍候再试！");
				closeWaitDialog();
				break;
			case 40102:
				closeProgressDialog();
				myApp.displayToast("您已经评价过了");
				break;
			case RESULT.OK:
				// Starts the address chain. The shared static city fields on GetAddressForGaode
				// are cleared first, so a city left over from an earlier order cannot make the
				// 12345 case skip the end lookup.
				if (orderDetail != null) {
					GetAddressForGaode.startcity = null;
					GetAddressForGaode.endcity = null;
					new Thread(new GetAddressForGaode(CallCarOrderDetailActivity.this, orderDetail.getStartLng(), orderDetail.getStartLat(), 0)).start();
				}
				closeWaitDialog();
				break;
			case 41101:
				closeWaitDialog();
				// Sets the parent-refresh flag and redraws from the current order without fetching
				// it again.
				isParentRefresh = true;
				if(orderDetail != null){
					setData(orderDetail);
				}
				break;
			case 41102:
				closeWaitDialog();
				myApp.displayToast("收藏失败");
				break;
			case 41103:
				closeWaitDialog();
				isParentRefresh = true;
				if(orderDetail != null){
					setData(orderDetail);
				}
				break;
			case 41104:
				closeWaitDialog();
				myApp.displayToast("取消收藏失败");
				break;
			case 1380:
				if (listtracks != null && listtracks.size() > 0) {
					break;
				}
				// without tracks, close the dialog like 40104
			case 40104:
				closeProgressDialog();
				break;
			// Step two of the chain. While GetAddressForGaode.endcity is still null, it looks up
			// the end coordinates. Otherwise it clears GetLogAndLat.log and geocodes the start
			// address within the start city.
			case 12345:
				if (GetAddressForGaode.endcity == null) {
					// Reads orderDetail without a null check, so this case relies on RESULT.OK
					// having stored an order first.
					new Thread(new GetAddressForGaode(CallCarOrderDetailActivity.this, orderDetail.getEndLng(), orderDetail.getEndLat(), 0)).start();
				} else {
					GetLogAndLat.log = null;
					new Thread(new GetLogAndLat(CallCarOrderDetailActivity.this, GetAddressForGaode.startcity, orderDetail.getStartAddr(), 0)).start();
				}
				break;
			// Step three. While GetLogAndLat.elog is null, it geocodes the end address within the
			// end city. Once it is set, it redraws the order with setData.
			case 22345:
				if (GetLogAndLat.elog == null) {
					new Thread(new GetLogAndLat(CallCarOrderDetailActivity.this, GetAddressForGaode.endcity, orderDetail.getEndAddr(), 0)).start();
				} else {
					setData(orderDetail);
				}
				break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code is matched to the screen that was opened with it. 40111 and 910
		// re-fetch the order, and 911 closes this screen on RESULT_OK.
		if (requestCode == 911) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		} else if (requestCode == 40111) {
			if (resultCode == RESULT_OK) {
				refresh();
			}
		} else if (requestCode == 910) {
			if (resultCode == RESULT_OK) {
				// This line dereferences data and the "payResult" extra, so a RESULT_OK return
				// from the payment screen is expected to carry both.
				String result = data.getStringExtra("payResult");
				if (result.equals("success")) {
					refresh();
				}

			}
		}

	}

	/**
	 * Its cancel listener only dismisses, so the activity stays open, unlike showWaitDialog.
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
	}

	protected void closeProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Checks the network and shows the sending dialog. It then interrupts the worker thread held
	 * in thread if that thread is still running. operationId is not read.
	 */
	public void storeDrivers(final String operationId) {
		if (!myApp.isNetworkAvailable()) {
			myApp.displayToast(getResources().getString(R.string.no_network));
			return;
		}

		showProgressDialog();
		if (thread != null && thread.isAlive()) {
			thread.interrupt();
		}
	}

	/**
	 * Follows the same steps as storeDrivers: network check, progress dialog, and interrupting a
	 * live thread. operationId is not read here either.
	 */
	public void abolirDriverStore(final String operationId) {
		if (!myApp.isNetworkAvailable()) {
			myApp.displayToast(getResources().getString(R.string.no_network));
			return;
		}

		showProgressDialog();
		if (thread != null && thread.isAlive()) {
			thread.interrupt();
		}

	}

	/**
	 * Asks for confirmation before dialling. Only the positive button passes the number to
	 * IntentUtil.callPhoneNumber; the negative button just closes the dialog.
	 */
	public void callDriver(final String tempTel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(CallCarOrderDetailActivity.this);
		builder.setMessage("呼叫" + tempTel + "？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				IntentUtil.callPhoneNumber(tempTel);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void initReceiver() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Three actions are registered, but only "update_order" triggers a refresh. The
				// driver-cancel and price actions are received and ignored.
				if (action.equals("update_order")) {
					refresh();
				}
			}
		};
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("receive_driver_cancel_order");
		filter.addAction("receive_car_price");
		filter.addAction("update_order");
		// On API 33 and later, Android requires an exported or not-exported flag for runtime
		// receivers. RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			super.registerReceiver(receiver, filter);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		// The order is re-fetched on every resume, including the return from the payment and
		// get-on screens. onActivityResult may therefore cause a second fetch.
		if (orderId != null) {
			refresh();
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// Pairs with the registration in onCreate. A receiver left registered would keep a
		// reference to the destroyed activity.
		unregisterReceiver(receiver);
	}

	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
		super.ZhiYOnMessageResponse(url, jo);
		if (url.equals("/mobile/passenger/order/taxiOrder.jhtml")) {
			JSONObject jsonorderDetail = jo.optJSONObject("data");
			if (jsonorderDetail != null) {
				orderDetail = TaxiOrder.formJson(jsonorderDetail);
			}
			// When isGoPay is set, the order reply is used only to open the payment screen, and
			// this activity finishes instead of being redrawn. The flag is cleared first, so a
			// later reply takes the normal path.
			if (isGoPay) {
				isGoPay = false;
				myApp.setCurTaxiOrder(null);

				if (jsonorderDetail == null) {
					Util.showToastView(CallCarOrderDetailActivity.this, "数据错误，请重试");
					return;
				}
				// Gson maps the same JSON onto TaxiOrderDetails, because the payment extras come
				// from its price, driverId, sn and id fields rather than from TaxiOrder.
				TaxiOrderDetails taxiOrderDetails = new Gson().fromJson(jsonorderDetail.toString(), TaxiOrderDetails.class);
				Intent intent = new Intent(CallCarOrderDetailActivity.this, WallectPayWayActivity.class);
				intent.putExtra("payModel", "taxi_price");
				intent.putExtra("payPrice", taxiOrderDetails.price);
				intent.putExtra("driverId", taxiOrderDetails.driverId + "");
				intent.putExtra("sn", taxiOrderDetails.sn);
				intent.putExtra("orderId", taxiOrderDetails.id + "");
				startActivity(intent);
				CallCarOrderDetailActivity.this.finish();
				return;
			}
			if (orderDetail == null) {
				return;
			}
			// Clears the geocoding state so the null and zero checks in the geocode branches treat
			// the next replies as belonging to this order.
			startcity = null;
			endcity = null;
			log = 0;
			lat = 0;
			elog = 0;
			elat = 0;
			setData(orderDetail);
			// Finished or arrived orders have a recorded track to draw. Other statuses show only
			// start and end markers converted from the stored coordinates.
			if ("COMPLETE".equals(orderDetail.getSstatus()) || "ARRIVED".equals(orderDetail.getSstatus())) {
				taxiHomeDao.getOrderPosList(orderId);
			} else {
				setPosIcon();
			}
		} else if (url.startsWith("http://api.map.baidu.com/geocoder/v2/")) {
			// 百度接口获取城市
			if (startcity == null) {
				// A null startcity marks this as the start reply. The end reverse-geocode is
				// requested next, and the second reply (with startcity set) stores endcity and
				// starts geocoding the start address.
				startcity = jo.optJSONObject("result").optJSONObject("addressComponent").optString("city");
				taxiHomeDao.baiduPosToAddress(Double.parseDouble(orderDetail.getEndLng()), Double.parseDouble(orderDetail.getEndLat()));
			} else {
				endcity = jo.optJSONObject("result").optJSONObject("addressComponent").optString("city");
				taxiHomeDao.addressToGaodePos(startcity, orderDetail.getStartAddr());
			}
		} else if (url.startsWith("http://restapi.amap.com/v3/geocode/geo?")) {
			// An empty or "0" count means AMap found no match for the address text. In that case
			// the order's stored coordinates are converted instead.
			String count = jo.optString("count");
			if (log == 0) {
				if ("".equals(count) || "0".equals(count)) {
					// Utils.baiduToGaoDe is called with latitude first and returns [latitude,
					// longitude], so index 0 goes to lat and index 1 to log.
					double[] latLng = Utils.baiduToGaoDe(Double.parseDouble(orderDetail.getStartLat()), Double.parseDouble(orderDetail.getStartLng()));
					lat = latLng[0];
					log = latLng[1];
				} else {

					JSONArray jsonArray = jo.optJSONArray("geocodes");
					String location = jsonArray.getJSONObject(0).optString("location");
					// The location string is "longitude,latitude": "116.397,39.908" gives log
					// 116.397 and lat 39.908. Only the first geocode result is used.
					log = Double.valueOf(location.substring(0, location.indexOf(",")));
					lat = Double.valueOf(location.substring(location.indexOf(",") + 1, location.length()));
				}
				// The end-address lookup is started only after the start point is stored, so the
				// next reply enters the else branch because log is no longer 0.
				taxiHomeDao.addressToGaodePos(endcity, orderDetail.getEndAddr());

			} else {
				if ("".equals(count) || "0".equals(count)) {
					double[] latLng = Utils.baiduToGaoDe(Double.parseDouble(orderDetail.getEndLat()), Double.parseDouble(orderDetail.getEndLng()));
					elat = latLng[0];
					elog = latLng[1];
				} else {
					JSONArray jsonArray = jo.optJSONArray("geocodes");
					String location = jsonArray.getJSONObject(0).optString("location");
					elog = Double.valueOf(location.substring(0, location.indexOf(",")));
					elat = Double.valueOf(location.substring(location.indexOf(",") + 1, location.length()));
				}

				// Both points are known at this stage, so the camera centres on the start at the
				// current zoom and markers 1 and 2 are placed.
				mStartPosition = new LatLng(lat, log);
				mEndPosition = new LatLng(elat, elog);
				CameraUpdate center = CameraUpdateFactory.newLatLngZoom(mStartPosition, mAmap.getCameraPosition().zoom);
				mAmap.animateCamera(center);
				Utils.markerLocation(mAmap, mStartPosition, 1);
				Utils.markerLocation(mAmap, mEndPosition, 2);
			}
		} else if (url.equals("/mobile/driver/order/gpsPoints.jhtml")) {
			// The track arrives as one string of "lng,lat" pairs joined by "-", in Baidu
			// coordinates. Each pair is converted to AMap coordinates before use.
			List<LatLng> latLngs = new ArrayList<LatLng>();
			String data = jo.optString("data");
			String[] positions = data.split("-");
			// At least three pairs are needed, and the first must be non-empty. "" or a two-point
			// track falls back to the start and end markers.
			if (positions != null && positions.length > 2 && !"".equals(positions[0])) {
				for (int i = 0; i < positions.length; i++) {
					String[] locations = positions[i].split(",");
					if (locations != null && locations.length > 0) {
						// Index 1 is latitude and index 0 is longitude, matching the "lng,lat"
						// order of each pair.
						LatLng sourceLatLng = new LatLng(Double.parseDouble(locations[1]), Double.parseDouble(locations[0]));
						CoordinateConverter converter = new CoordinateConverter();
						// 待转换坐标类型
						converter.from(CoordinateConverter.CoordType.BAIDU);
						converter.coord(sourceLatLng);
						LatLng dstLatLng = converter.convert();
						// The first and last points are always kept. A middle point is kept only
						// if it lies more than 50 m from the last kept point. For example, points
						// 0, 30, 70 and 90 m along a straight road keep 0, 70 and 90.
						if (i <= 0 || i == positions.length - 1 || AMapUtils.calculateLineDistance(latLngs.get(latLngs.size() - 1), dstLatLng) > 50) {
							latLngs.add(dstLatLng);
						}
					}
				}
				setAmapLine(latLngs);
			} else {
				setPosIcon();
			}
		}

	}

	/**
	 * Converts the order's stored start and end coordinates with Utils.baiduToGaoDe and places
	 * markers 1 and 2 without drawing a route. It parses the strings directly, so the order must
	 * hold valid numbers.
	 */
	private void setPosIcon() {
		double[] latLng;
		latLng = Utils.baiduToGaoDe(Double.parseDouble(orderDetail.getStartLat()), Double.parseDouble(orderDetail.getStartLng()));
		lat = latLng[0];
		log = latLng[1];
		latLng = Utils.baiduToGaoDe(Double.parseDouble(orderDetail.getEndLat()), Double.parseDouble(orderDetail.getEndLng()));
		elat = latLng[0];
		elog = latLng[1];
		mStartPosition = new LatLng(lat, log);
		mEndPosition = new LatLng(elat, elog);
		CameraUpdate center = CameraUpdateFactory.newLatLngZoom(mStartPosition, mAmap.getCameraPosition().zoom);
		mAmap.animateCamera(center);
		Utils.markerLocation(mAmap, mStartPosition, 1);
		Utils.markerLocation(mAmap, mEndPosition, 2);
	}

	/**
	 * Draws the thinned track as a driving route. The first and last points become the route ends
	 * and every point between them becomes a waypoint, so AMap snaps the line to roads through
	 * them.
	 */
	private void setAmapLine(List<LatLng> latLngs) {
		// With one point or none, the ends stay at whatever mStartPosition and mEndPosition last
		// held.
		if (latLngs.size() > 1) {
			mStartPosition = latLngs.get(0);
			mEndPosition = latLngs.get(latLngs.size() - 1);
		}
		CameraUpdate center = CameraUpdateFactory.newLatLngZoom(mStartPosition, mAmap.getCameraPosition().zoom);
		mAmap.animateCamera(center);
		Utils.markerLocation(mAmap, mStartPosition, 1);
		Utils.markerLocation(mAmap, mEndPosition, 2);
		// The listener is set before the query is sent, so the asynchronous result always reaches
		// the drawing code. The search object is kept in a field.
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
			@Override
			public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
				if (rCode == 0) {
					if (result != null && result.getPaths() != null) {
						List<DrivePath> drivePaths = result.getPaths();
						DrivePath drivePath = drivePaths.get(0);
						ArrayList<LatLonPoint> grids = new ArrayList<LatLonPoint>();
						for (int i = 0; i < drivePath.getSteps().size(); i++) {
							for (int j = 0; j < drivePath.getSteps().get(i).getPolyline().size(); j++) {
								grids.add(drivePath.getSteps().get(i).getPolyline().get(j));
							}
						}
						PolylineOptions polylineOptions = new PolylineOptions();
						for (int i = 0; i < grids.size(); i++) {
							polylineOptions.add(new LatLng(grids.get(i).getLatitude(), grids.get(i).getLongitude()));

						}
						polylineOptions.width(5);
						polylineOptions.color(Color.GREEN);
						mAmap.addPolyline(polylineOptions);
					}
				}
			}

			@Override
			public void onBusRouteSearched(BusRouteResult arg0, int arg1) {
			}

			@Override
			public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {

			}

		});
		LatLonPoint startPoint = new LatLonPoint(mStartPosition.latitude, mStartPosition.longitude);
		LatLonPoint endPoint = new LatLonPoint(mEndPosition.latitude, mEndPosition.longitude);
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);

		List<LatLonPoint> point = new ArrayList<LatLonPoint>();
		// Indices 1 to size-2 only, because the ends are already in fromAndTo. Five kept points
		// give three waypoints.
		for (int i = 1; i < latLngs.size() - 1; i++) {
			point.add(new LatLonPoint(latLngs.get(i).latitude, latLngs.get(i).longitude));
		}
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, point, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		routeSearch.calculateDriveRouteAsyn(query);
	}
}
