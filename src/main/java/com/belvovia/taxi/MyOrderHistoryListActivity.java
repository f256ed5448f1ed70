/*
 * Shows the signed-in passenger's past taxi orders in a pull-to-refresh list, loading pages
 * through TaxiHomeDao, whose replies arrive in ZhiYOnMessageResponse, and through GetDataTask,
 * whose results come back as Handler messages to handleMessage and processData. Tapping an
 * unfinished order starts a chain of geocoding requests in which each reply triggers the next,
 * then fetches the order details and opens SubmitSuccessActivity or the payment screen. That chain
 * shares the fields taxiOrder, startcity/endcity, log/lat/elog/elat and isGoPay. Broadcasts about
 * driver events also fetch order details or open the payment result screen.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.adapter.AdapterTaxiOrder;
import com.belvovia.taxi.entity.PageList;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.entity.TaxiOrderDetails;
import com.belvovia.taxi.util.CommEnum;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.CallCarOrderDetailActivity;
import com.belvovia.taxicall.SubmitSuccessActivity;
import com.belvovia.taxicall.dao.TaxiHomeDao;
import com.belvovia.taxicall.task.GetAddressForGaode;
import com.belvovia.taxicall.task.GetLogAndLat;
import com.belvovia.taxicall.utils.Utils;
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
 * 历史订单列表
 * 
 */
public class MyOrderHistoryListActivity extends BaseActivity implements Handler.Callback, Constant, XListView.IXListViewListener, VelteTiaBusinessResponse {

	/**
	 * Orders parsed by GetDataTask, added page after page until gotoFirstPage or a reload message
	 * clears them. This list is separate from taxiHomeDao.orderList, which backs the adapter.
	 */
	private List<TaxiOrder> list = new ArrayList<TaxiOrder>();
	private XListView xListView;
	private AdapterTaxiOrder adapterOrder;
	private LinearLayout backLayout;
	private ProgressDialog dialog = null;
	Thread thread;
	/**
	 * Set by GetDataTask when a page holds exactly 10 orders; processData reads it to enable
	 * pull-to-load.
	 */
	private boolean isMore = false;
	TextView tvTitle;
	private Button moreBtn;
	Button leftBtn;

	BelvoviaApp myApp;

	Handler handler;

	private View nonContentLayout;

	private TaxiHomeDao taxiHomeDao;
	/**
	 * Zero-based page index for taxiHomeDao.getHistoryOrder: onRefresh resets it to 0 and
	 * onLoadMore adds one, so a refresh followed by two load-mores requests pages 0, 1 and 2 with
	 * size 10.
	 */
	private int pager = 0;
	private ProgressBar morePb;
	private View moreView;
	private int size = 10;
	/**
	 * 上次订单用来跳转支付
	 */
	private TaxiOrder taxiOrder;

	/**
	 * Paging state for GetDataTask; its current page is reset to 1 before each reload from the
	 * start.
	 */
	private PageList pageList;
	/**
	 * City names from the Baidu reverse geocoder; a null startcity means the next geocoder reply
	 * is for the start point.
	 */
	private String startcity = null;
	private String endcity = null;
	/**
	 * Start coordinates, with elog/elat for the end; while log is 0, the next AMap geocode reply
	 * is taken as the start address.
	 */
	private double log = 0;
	private double lat = 0;
	private double elog = 0;
	private double elat = 0;
	/**
	 * 是否已经出价
	 */
	private boolean isGoPay;

	/**
	 * Returns the Handler created in onCreate; it is null before onCreate has run.
	 */
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_order_history);
		// The DAO and handler exist before the views are wired, and findViews runs before
		// setListeners because setListeners uses leftBtn and backLayout; initReceiver must run
		// before registerReceiver, which registers mReceiver.
		taxiHomeDao = new TaxiHomeDao(this);
		taxiHomeDao.addResponseListener(this);
		myApp = (BelvoviaApp) getApplication();
		handler = new Handler(this);
		findViews();
		setListeners();
		initReceiver();
		registerReceiver();
	}

	/**
	 * Blocking POST in the background: phone number, page and page size go in the query and the
	 * password in the form body. Exactly one message reaches handleMessage through the finally
	 * block, and null is always returned.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			if (list == null) {
				list = new ArrayList<TaxiOrder>();
			}
			HttpClient client = new DefaultHttpClient();
			Passenger passenger = myApp.getCurPassenger();
			// With current page 1 and 10 rows per page the query ends in "&curPage=1&pageSize=10".
			String strUrl = getResources().getString(R.string.api_http_url) + "/taxi_passenger/history_orders.faces" + "?phoneNum=" + passenger.getPhoneNum() + "&curPage="
					+ pageList.getCurPage() + "&pageSize=" + pageList.getRowPerPage();
			// 日志中不输出账号和密码
			Log.d("TAXI_PASSENGER", "url:" + getResources().getString(R.string.api_http_url) + "/taxi_passenger/history_orders.faces");
			Log.d("TAXI_PASSENGER", "加载页面:" + pageList.getCurPage());
			HttpPost postRequest = new HttpPost(strUrl);
			// The message starts as ERROR, so an exception or a null response reports an error
			// unless a later branch changes it.
			Message msg = new Message();
			msg.what = RESULT.ERROR;
			try {
				postRequest.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("password", passenger.getPassword())), "UTF-8"));
				String response = client.execute(postRequest, new BasicResponseHandler());
				System.out.println(response);
				if (response == null) {
					return null;
				}
				response = response.trim();
				// A LOGIN_FAILED or NO_DATA marker found past index 0 is reported as NO_DATA and
				// nothing is parsed.
				if (response.indexOf("LOGIN_FAILED") > 0) {
					msg.what = RESULT.NO_DATA;
					return null;
				}
				if (response.indexOf("NO_DATA") > 0) {
					msg.what = RESULT.NO_DATA;
					return null;
				}
				// An empty trimmed body still ends as OK, with nothing added.
				if (!response.equals("")) {
					JSONArray jsons = new JSONArray(response);
					JSONObject obj = null;
					int length = jsons.length();
					// A full page of 10 means more may exist; a page of 7 sets isMore false.
					if (length == 10) {
						isMore = true;
					} else {
						isMore = false;
					}

					if (jsons.length() > 0) {
						int index = 0;
						while (jsons.length() > 0 && index < jsons.length()) {
							obj = (JSONObject) jsons.opt(index);
							TaxiOrder order = new TaxiOrder(obj);
							list.add(order);
							index++;
						}
					}

				}
				msg.what = RESULT.OK;

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The handler was built on the main thread in onCreate, so handleMessage runs on
				// the UI thread even though this is sent from the worker.
				handler.sendMessage(msg);
			}

			return null;
		}

		@Override
		protected void onPostExecute(java.util.ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
		}

	}

	/**
	 * Without a network only a toast is shown; otherwise the wait dialog stays until handleMessage
	 * closes it for OK, NO_DATA or ERROR.
	 */
	private void refresh() {
		if (!myApp.isNetworkAvailable()) {
			myApp.displayToast(getResources().getString(R.string.no_network));
		} else {

			showWaitDialog("正在获取数据…");
			new GetDataTask().execute();
		}
	}

	private void findViews() {
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("历史订单");
		xListView = (XListView) findViewById(R.id.taxi_listview);
		xListView.setXListViewListener(this, 0);
		// Pull-to-load starts off and is turned on only when a reply reports more pages.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		xListView.setRefreshTime();

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are shifted by one, so position 1 maps to orderList index 0.
				TaxiOrder markOrder = taxiHomeDao.orderList.get(position - 1);
				// For an UNCOMPLETE order the start and end points are converted straight from the
				// order's coordinates, isGoPay is cleared and details are requested; the
				// taxiOrder.jhtml reply then opens SubmitSuccessActivity. Any other order opens
				// the detail screen, and a RESULT_OK from it reloads page 1.
				if ("UNCOMPLETE".equals(markOrder.getSstatus())) {
					taxiOrder = markOrder;
					startcity=null;
					endcity=null;
					log = 0;
					lat = 0;
					elog = 0;
					elat = 0;
					showProgressDialog();
					// The converter takes (lat, lng) and returns them in that order, so index 0
					// goes to lat and index 1 to log.
					double[] ds = Utils.baiduToGaoDe(Double.parseDouble(taxiOrder.getStartLat()), Double.parseDouble(taxiOrder.getStartLng()));
					lat = ds[0];
					log = ds[1];
					double[] dss = Utils.baiduToGaoDe(Double.parseDouble(taxiOrder.getEndLat()), Double.parseDouble(taxiOrder.getEndLng()));
					elat = dss[0];
					elog = dss[1];
					isGoPay = false;
					taxiHomeDao.getOrderDetalis(taxiOrder.getOrderId());
				} else {
					Intent intent = new Intent(MyOrderHistoryListActivity.this, CallCarOrderDetailActivity.class);
					intent.putExtra("orderId", markOrder.getOrderId());
					MyOrderHistoryListActivity.this.startActivityForResult(intent, MYHISTORY_OPTION.REQUEST_REFRESH_RESULT);
				}
			}
		});

		backLayout = (LinearLayout) findViewById(R.id.leftLayout);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		nonContentLayout = findViewById(R.id.xxx);
		pageList = new PageList(10);
	}

	/**
	 * Runs on RESULT.OK. It toggles the empty view and replaces the item click listener with one
	 * that reads list and compares the numeric status with CommEnum's UNFINISHED value.
	 */
	public void processData() {
		if ((list == null || list.size() <= 0)) {
			xListView.setVisibility(View.GONE);
			nonContentLayout.setVisibility(View.VISIBLE);
		} else {
			xListView.setVisibility(View.VISIBLE);
			if (isMore) {
				xListView.setPullLoadEnable(true);
			} else {
				xListView.setPullLoadEnable(false);
			}

			xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TaxiOrder markOrder = list.get(position - 1);
					if (Integer.parseInt(markOrder.getStatus()) == CommEnum.OrderStatus.UNFINISHED.getVauleInt()) {
						taxiOrder = markOrder;
						// Clearing the static city fields lets case 12345 in handleMessage tell
						// whether the end city is still unknown; cases 12345 and 22345 carry the
						// chain on.
						GetAddressForGaode.startcity = null;
						GetAddressForGaode.endcity = null;
						new Thread(new GetAddressForGaode(MyOrderHistoryListActivity.this, markOrder.getStartLng(), markOrder.getStartLat(), 1)).start();
					} else {
						Intent intent = new Intent(MyOrderHistoryListActivity.this, CallCarOrderDetailActivity.class);
						intent.putExtra("orderId", markOrder.getOrderId());
						MyOrderHistoryListActivity.this.startActivityForResult(intent, MYHISTORY_OPTION.REQUEST_REFRESH_RESULT);
					}
				}
			});

			nonContentLayout.setVisibility(View.GONE);
		}
		adapterOrder.notifyDataSetChanged();
	}

	private void setListeners() {

		// The back button and its surrounding layout both simply finish the activity.
		leftBtn.setOnClickListener(new View.OnClickListener() {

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
	}

	/**
	 * Returning false lets the Handler's own handleMessage run as well after this callback.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case RESULT.OK:
			processData();
			closeWaitDialog();
			break;
		case RESULT.NO_DATA:
			// On page 1 the list is hidden because the passenger has no orders at all; on a later
			// page the toast only says there is no more data.
			if (pageList.getCurPage() == 1) {
				xListView.setVisibility(View.GONE);
				myApp.displayToast("无订单！");
			} else {
				myApp.displayToast("没有更多数据了！");
			}
			xListView.setPullLoadEnable(false);
			closeWaitDialog();
			break;
		case RESULT.ERROR:
			myApp.displayToast("加载数据失败，请稍候再试！");
			closeWaitDialog();
			break;
		// If the end city is still null, the end coordinates are looked up; otherwise
		// GetLogAndLat.log is cleared and the start address is geocoded within the start city.
		case 12345:
			if (GetAddressForGaode.endcity == null) {
				new Thread(new GetAddressForGaode(this, taxiOrder.getEndLng(), taxiOrder.getEndLat(), 1)).start();
			} else {
				GetLogAndLat.log = null;
				new Thread(new GetLogAndLat(this, GetAddressForGaode.startcity, taxiOrder.getStartAddr(), 1)).start();
			}
			break;
		// Falls through on purpose: after the failure toast it reloads from page 1 like 41101 and
		// 41103. The second closeWaitDialog does nothing because dialog is already null.
		case 41102:
			closeWaitDialog();
			myApp.displayToast("收藏失败");
			// 继续执行刷新
		case 41101:
		case 41103:
			closeWaitDialog();
			list.clear();
			pageList.setCurPage(1);
			refresh();
			break;
		// Only a toast; the list is not reloaded.
		case 41104:
			closeWaitDialog();
			myApp.displayToast("取消收藏失败");
			break;
		// Until GetLogAndLat.elog is set, the end address is geocoded in the end city; once it is
		// set, all four coordinates are passed to SubmitSuccessActivity.
		case 22345:
			if (GetLogAndLat.elog == null) {
				new Thread(new GetLogAndLat(this, GetAddressForGaode.endcity, taxiOrder.getEndAddr(), 1)).start();
			} else {
				Intent intent = new Intent(this, SubmitSuccessActivity.class);
				intent.putExtra("taxiOrder", taxiOrder);
				intent.putExtra("slat", Double.valueOf(GetLogAndLat.lat));
				intent.putExtra("slog", Double.valueOf(GetLogAndLat.log));
				intent.putExtra("elat", Double.valueOf(GetLogAndLat.elat));
				intent.putExtra("elog", Double.valueOf(GetLogAndLat.elog));
				startActivity(intent);
			}
			break;
		default:
			break;
		}

		return false;
	}

	/**
	 * Cancelling this dialog also finishes the activity, unlike showProgressDialog; both write the
	 * same dialog field, so either close method dismisses whichever is showing.
	 */
	protected void showWaitDialog(String message) {
		dialog = ProgressDialog.show(this, null, message);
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
	 * Both request codes reload page 1 through GetDataTask, and only on RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == HOME_OPTION.REQUEST_NO_GET_ON_REASON_RESULT) {
			if (resultCode == Activity.RESULT_OK) {
				gotoFirstPage();
			}
		} else if (requestCode == MYHISTORY_OPTION.REQUEST_REFRESH_RESULT) {
			if (resultCode == Activity.RESULT_OK) {
				gotoFirstPage();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the screen reloads the first DAO page.
		onRefresh(0);
	}

	private void gotoFirstPage() {
		// Clearing first keeps orders from being added twice, since GetDataTask appends.
		list.clear();
		pageList.setCurPage(1);
		refresh();
	}

	/**
	 * 取消订单
	 */
	public void cancelOrder(String orderId) {
		// The outcome returns to onActivityResult under REQUEST_NO_GET_ON_REASON_RESULT.
		Intent intent = new Intent(this, NoGetOnReasonActivity.class);
		intent.putExtra("orderId", orderId);
		this.startActivityForResult(intent, HOME_OPTION.REQUEST_NO_GET_ON_REASON_RESULT);
	}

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

	@Override
	public void onRefresh(int id) {
		pager = 0;
		taxiHomeDao.getHistoryOrder(pager, size);

	}

	@Override
	public void onLoadMore(int id) {
		pager++;
		taxiHomeDao.getHistoryOrder(pager, size);
	}

	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
		super.ZhiYOnMessageResponse(url, jo);
		if (url.endsWith("/mobile/passenger/order/myHistoryOrders.jhtml")) {
			this.xListView.stopLoadMore();
			this.xListView.stopRefresh();
			// The empty view is driven by the DAO's list, not by list.
			if (taxiHomeDao.orderList.size() == 0) {
				xListView.setVisibility(View.GONE);
				nonContentLayout.setVisibility(View.VISIBLE);
			} else {
				xListView.setVisibility(View.VISIBLE);
				nonContentLayout.setVisibility(View.GONE);
			}
			// Only the string "1" in isMore enables pull-to-load.
			if ("1".equals(jo.optString("isMore"))) {
				xListView.setPullLoadEnable(true);
			} else {
				this.xListView.setPullLoadEnable(false);
			}
			// The adapter is built on the first reply around taxiHomeDao.orderList; later replies
			// only notify it, so it shows whatever that same list object now holds.
			if (adapterOrder == null) {
				adapterOrder = new AdapterTaxiOrder(this, taxiHomeDao.orderList, xListView);
				xListView.setAdapter(adapterOrder);
			} else
				adapterOrder.notifyDataSetChanged();
		}else if (url.endsWith("/mobile/passenger/login.jhtml")) {
			onRefresh(0);
		}else if (url.startsWith("http://api.map.baidu.com/geocoder/v2/")) {
			if (startcity == null) {
				startcity = jo.optJSONObject("result").optJSONObject("addressComponent")
						.optString("city");
				taxiHomeDao.baiduPosToAddress(Double.parseDouble(taxiOrder.getEndLng()), Double.parseDouble(taxiOrder.getEndLat()));
			} else {
				endcity = jo.optJSONObject("result").optJSONObject("addressComponent").optString("city");
				taxiHomeDao.addressToGaodePos(startcity, taxiOrder.getStartAddr());
			}
		}else if (url.startsWith("http://restapi.amap.com/v3/geocode/geo?")) {
			// A non-empty count other than "0" means a match, whose "lng,lat" location is split at
			// the comma, so "116.4,39.9" gives log 116.4 and lat 39.9. With no match, the order's
			// own coordinates are converted instead. The start reply asks for the end address, and
			// the end reply requests the order details.
			String count = jo.optString("count");
			if (log == 0) {
				if (!"".equals(count) && !"0".equals(count)) {

					String locLatString = jo.optJSONArray("geocodes").getJSONObject(0).optString("location");
					log = Double.valueOf(locLatString.substring(0, locLatString.indexOf(",")));
					lat = Double.valueOf(locLatString.substring(locLatString.indexOf(",") + 1, locLatString.length()));
				} else {
					double[] ds = Utils.baiduToGaoDe(Double.parseDouble(taxiOrder.getStartLat()), Double.parseDouble(taxiOrder.getStartLng()));
					lat = ds[0];
					log = ds[1];
				}
				taxiHomeDao.addressToGaodePos(endcity, taxiOrder.getEndAddr());
			} else {
				if (!"".equals(count) && !"0".equals(count)) {
				String locLatString = jo.optJSONArray("geocodes")
						.getJSONObject(0).optString("location");
				elog = Double.valueOf(locLatString.substring(0,
						locLatString.indexOf(",")));
				elat = Double.valueOf(locLatString.substring(
						locLatString.indexOf(",") + 1, locLatString.length()));
				}else {
					double[] dss = Utils.baiduToGaoDe(Double.parseDouble(taxiOrder.getEndLat()), Double.parseDouble(taxiOrder.getEndLng()));
					elat = dss[0];
					elog = dss[1];
				}
				taxiHomeDao.getOrderDetalis(taxiOrder.getOrderId());

			}
		}else if (url.equals("/mobile/passenger/order/taxiOrder.jhtml")) {
			closeProgressDialog();
			JSONObject data = jo.optJSONObject("data");
			TaxiOrderDetails orderDetails = new Gson().fromJson(data.toString(), TaxiOrderDetails.class);
			if (this.isGoPay) {
				myApp.setCurTaxiOrder(null);
				Intent intent = new Intent(this, WallectPayWayActivity.class);
				intent.putExtra("payModel", "taxi_price");
				intent.putExtra("payPrice", orderDetails.price);
				intent.putExtra("driverId", "" + orderDetails.driverId);
				intent.putExtra("sn", orderDetails.sn);
				intent.putExtra("orderId", "" + orderDetails.id);
				intent.putExtra("enterType", "order");
				this.startActivity(intent);
			} else {
				Intent intent = new Intent(this, SubmitSuccessActivity.class);
				double[] ds = Utils.baiduToGaoDe(Double.parseDouble(orderDetails.lati), Double.parseDouble(orderDetails.longti));
				double slat = ds[0];
				double slog = ds[1];
				double[] dss = Utils.baiduToGaoDe(Double.parseDouble(orderDetails.endLati), Double.parseDouble(orderDetails.endLongti));
				double elat = dss[0];
				double elog = dss[1];
				intent.putExtra("orderId", "" + orderDetails.id);
				intent.putExtra("slat", slat);
				intent.putExtra("slog", slog);
				intent.putExtra("elat", elat);
				intent.putExtra("elog", elog);
				intent.putExtra("details", orderDetails);
				startActivity(intent);
			}
		}

	}

	/**
	 * 广播接收者
	 */
	private BroadcastReceiver mReceiver;

	// 初始化广播接收器
	private void initReceiver() {
		// Each of the three actions carries an order id in "response_for_new_order". The first two
		// fetch details with isGoPay false and true, choosing the screen opened when the details
		// reply arrives; the third opens PayResultActivity directly.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals("reveive_driver_resopnse_success")) {
					String result = intent.getStringExtra("response_for_new_order");
					System.out.println("司机接单情况result====:" + result);
					isGoPay = false;
					taxiHomeDao.getOrderDetalis(result);

				} else if (action.equals("receive_car_price")) {
					String result = intent.getStringExtra("response_for_new_order");
					isGoPay = true;
					taxiHomeDao.getOrderDetalis(result);
				} else if (action.equals("receive_xianjin_zhifu")) {
					String result = intent.getStringExtra("response_for_new_order");
					System.out.println("收到司机发送支付页面====:" + result);
					Intent intent1 = new Intent(MyOrderHistoryListActivity.this, PayResultActivity.class);
					intent1.putExtra("payType", "TELSAVAN");
					intent1.putExtra("payStatus", "0");
					intent1.putExtra("orderId", result);
					intent1.putExtra("enterType", "order");
					startActivity(intent1);
				}
			}
		};

	}

	// 注册广播接收器
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("reveive_driver_resopnse_success");
		filter.addAction("receive_car_price");
		filter.addAction("receive_xianjin_zhifu");
		// From Android 13 an export flag is passed; RECEIVER_NOT_EXPORTED keeps other apps from
		// delivering these actions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration made in onCreate, so the receiver does not outlive the
		// activity.
		unregisterReceiver(mReceiver);
	}
}
