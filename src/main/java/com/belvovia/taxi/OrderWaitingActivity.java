/*
 * Shows a passenger's pending taxi order on a Baidu map while it waits for a driver to accept,
 * with a countdown of seconds read from the "userInfo" preferences. Nearby cars are fetched in the
 * background, and a 701 message to the Handler draws them as markers. The order is then pushed to
 * those drivers one at a time: each PUSH_ORDER_SUCCESS message triggers the next push. An
 * acceptance can arrive as a local broadcast or as a 1076 handler message; either one stops the
 * timer and opens the boarding screen. The current order and driver list live on the application
 * object and are shared with the background tasks.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.task.CancelOrderTask;
import com.belvovia.taxi.task.GetCarListTask;
import com.belvovia.taxi.task.PushOrderTask;
import com.belvovia.taxi.util.ClearEditText;
import com.belvovia.taxi.util.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background tasks are given this activity, and the Handler built over handleMessage brings their
 * results back onto the main thread.
 */
public class OrderWaitingActivity extends Activity implements Constant, Handler.Callback {

    private LinearLayout backLayout;
    private TextView leftBtn;
    private TextView tvTitle;
    private TextView rightTv;
    private TextView pushDriverCount;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private LatLng startLatLng;
    /**
     * Kept index-aligned with myApp.getCurDriverList(): showCar builds marker i from driver i, and
     * the marker click listener depends on that to find the driver.
     */
    private List<Marker> carMarkerList;
    private BelvoviaApp myApp;
    private TextView timeWait;
    private BroadcastReceiver receiver;

    private SharedPreferences.Editor editor;
    private ClearEditText otherPriceEdit;
    private SharedPreferences shared;
    /**
     * The latest cancel-order thread, so a repeated cancel can interrupt the one before it.
     */
    Thread thread;
    private Handler handler;
    /**
     * Returns null until onCreate has run, because the Handler is only created there.
     */
    public Handler getHandler() {
		return handler;
	}

	/**
	 * Read from the launching intent and passed unchanged to every car-list fetch.
	 */
	private String typeok;

    /**
     * The Handler and timeFirst must be set before findViews, because findViews displays timeFirst
     * and starts the car fetch and countdown that report through the Handler.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_order_waiting);

        myApp = (BelvoviaApp) getApplication();
        handler=new Handler(this);
        typeok=getIntent().getStringExtra("typeok");

        shared = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        // This is a count of seconds, since the timer removes one per 1000 ms tick; the default
        // "120" gives a two-minute wait. A stored value that is not an integer makes
        // Integer.valueOf throw.
        timeFirst=Integer.valueOf(shared.getString("call_waiting_time", "120"));
        this.findViews();
        this.setListeners();
    }
    /**
     * Remaining seconds of the wait. It is changed only on the main thread, by the timer's
     * runOnUiThread hop and by UI callbacks.
     */
    private int timeFirst;
    /**
     * A single Timer for the activity's whole life. It is cancelled in driverResponse and
     * onDestroy, and a cancelled Timer cannot schedule again, so the countdown is paused through
     * isRunning rather than rescheduled.
     */
    Timer timer=new Timer();
    /**
     * Fires on the Timer's thread and posts each tick to the UI thread, so timeFirst, isRunning
     * and the views are only touched there.
     */
    TimerTask task=new TimerTask() {

		@Override
		public void run() {
			OrderWaitingActivity.this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// While isRunning is false, ticks still arrive but do nothing; this pauses the
					// countdown without touching the Timer.
					if(isRunning){
						timeFirst--;
						Log.d(TAG, "timeFirst=="+timeFirst);
						 timeWait.setText(timeFirst+"");
						// With 120 seconds this branch runs on the 120th running tick. isRunning
						// is cleared before the dialog opens, so the count cannot go below zero
						// while the dialog waits.
						if(timeFirst==0){
							myApp.displayToast("附近没有司机应答！");
							// 重置倒计时，供重新叫车时使用
							timeFirst=Integer.valueOf(shared.getString("call_waiting_time", "120"));
							isRunning=false;
							showDialogNoDriverResponseInfo();
						}
					}
				}
			});
		}
	};
	/**
	 * Gate for the countdown. It is set after scheduling in findViews, on recall from the
	 * no-driver dialog, and in successUpdatePrice.
	 */
	boolean isRunning=false;
    /**
     * Uses the current order's pickup coordinates; parseDouble throws if they are null or not
     * numeric.
     */
    private void findViews() {
        TaxiOrder taxiOrder = myApp.getCurTaxiOrder();

        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("等待应答");
        timeWait=(TextView)findViewById(R.id.timeWait);
        timeWait.setText(timeFirst+"");
        rightTv = (TextView) findViewById(R.id.rightBtn);
        rightTv.setBackgroundResource(0);
        rightTv.setTextColor(getResources().getColor(R.color.white));
        rightTv.setText("取消用车");
        rightTv.setVisibility(View.VISIBLE);

        pushDriverCount = (TextView) findViewById(R.id.pushDriverCount);
        backLayout = (LinearLayout) findViewById(R.id.leftLayout);
        leftBtn = (Button) findViewById(R.id.leftBtn);

        mMapView = (MapView) findViewById(R.id.bmapsView);
        mBaiduMap = mMapView.getMap();
        
        double startLat = Double.parseDouble(taxiOrder.getStartLat());
        double startLng = Double.parseDouble(taxiOrder.getStartLng());
        
        // Must come after pushDriverCount is found above, because refreshCarList writes "0" into
        // it.
        this.refreshCarList();
        
        startLatLng = new LatLng(startLat, startLng);
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(startLatLng).zoom(16).build());
        mBaiduMap.setMapStatus(msu);

        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.pick_me_up_here);
        OverlayOptions pickMeUpHere = new MarkerOptions().position(startLatLng).icon(bd).zIndex(9).draggable(false);
        mBaiduMap.addOverlay(pickMeUpHere);
        // 隐藏地图自带的缩放控件和标志
        int childCount = mMapView.getChildCount();
        for (int j = 0; j < childCount; j++) {
            View child = mMapView.getChildAt(j);
            if (child instanceof ZoomControls || child instanceof RelativeLayout || child instanceof ImageView) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        // The first tick comes one second after scheduling and then one every second. Since ticks
        // are posted to the UI thread, isRunning is already true by the time the first one runs.
        timer.schedule(task, 1000, 1000);
        isRunning=true;
        // The receiver is created before it is registered; onDestroy unregisters it.
        this.initReceiver();
        this.registerReceiver();

    }
    
    /**
     * Installs one map-wide marker click listener, so each call replaces the last one with the
     * same behaviour. A click on a marker outside carMarkerList, such as the pickup marker,
     * returns false and is left to the map's default handling.
     */
    private void onmakerck(final Driver driver) {
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                final Marker finamarker = marker;
                int index = carMarkerList == null ? -1 : carMarkerList.indexOf(marker);
                if (index < 0) {
                    return false;
                }
                // Looks up the same index in the current driver list; this holds only while the
                // list has not changed since showCar built the markers.
                Driver clicked = myApp.getCurDriverList().get(index);
                /* 创建InfoWindow展示的view */
                final TextView button = new TextView(getApplicationContext());
                button.setBackgroundResource(R.drawable.map_bg);
                button.setTextColor(Color.DKGRAY);
                String status;
                if (clicked.getIs_online()) {
                    status = "忙碌状态";
                } else {
                    status = "空闲状态";
                }
                button.setText(clicked.getTel() + "\n" + status);
                button.setTextSize(12.0f);
                button.setGravity(Gravity.CENTER);
                LatLng ll = finamarker.getPosition();// 覆盖物位置点
                Point p = mBaiduMap.getProjection().toScreenLocation(ll);// 将坐标转换为屏幕像素坐标
                // The shift is done in screen pixels, so the window sits 20 px above the car at
                // any zoom level.
                p.y -= 20;// 向上偏移20个像素
                ll = mBaiduMap.getProjection().fromScreenLocation(p);// 重新获取地理坐标
                InfoWindow mInfoWindow = new InfoWindow(button, ll, 0);// 构造信息覆盖物父类，提交以显示信息面板
                mBaiduMap.showInfoWindow(mInfoWindow);// 显示此信息窗口
                return true;
            }
        });
    }

    /**
     * Position in the current driver list of the driver being pushed; refreshCarList resets it to
     * 0.
     */
    private int driverListIndex = 0;

    /**
     * Restarts the whole search. The pushed-driver display goes back to "0", because that text
     * doubles as the push counter, and the index resets. A new fetch then starts around the pickup
     * point. carTypeId is 0 when the order has none, and parseInt throws on a non-numeric value.
     */
    private void refreshCarList() {
        pushDriverCount.setText("0");
        driverListIndex = 0;
        TaxiOrder curTaxiOrder = myApp.getCurTaxiOrder();
        int carTypeId = 0;
        if (curTaxiOrder.getCarTypeId() != null) {
            carTypeId = Integer.parseInt(curTaxiOrder.getCarTypeId());
        }
        new Thread(new GetCarListTask(this, curTaxiOrder.getStartLat(), curTaxiOrder.getStartLng(), "OrderWaitingActivity", carTypeId,typeok)).start();
    }

    /**
     * All three controls open the same cancel confirmation.
     */
    private void setListeners() {

        leftBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialogComfirm();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialogComfirm();
            }
        });
        rightTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialogComfirm();
			}
		});
    }
    private List<OverlayOptions> OverlayOptionslist = new LinkedList<OverlayOptions>();
    /**
     * Consumes the back key and only shows a toast, so the screen can be left only through cancel,
     * acceptance or the no-driver dialog. Other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Toast.makeText(getApplicationContext(), "请稍后，订单进行中。", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    ProgressDialog dialog = null;

    /**
     * The dialog can be cancelled by the user, and it closes itself after 10 seconds even if no
     * reply comes. handleMessage also closes it on any message.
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
        // A local Handler bound to the calling thread's looper, which here is the main thread; it
        // shadows the field of the same name.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                closeProgressDialog();
            }
        }, 1000 * 10);
    }

    /**
     * Safe to call repeatedly: the field is cleared after dismissal, so later calls do nothing.
     */
    protected void closeProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setListView(List<SuggestionResult.SuggestionInfo> data) {

    }

    int i = 0;
    /**
     * Set once every driver in the current list has been pushed.
     */
    private boolean startCheckStatus = false;

    
    /**
     * Runs on the main thread for every result the background tasks send. The progress dialog is
     * closed first, whatever the message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        closeProgressDialog();
        switch (msg.what) {
            case 701: // 显示车辆
                showCar();
                break;
            case PUSH_ORDER_SUCCESS: // 推送司机成功
                // The displayed count is the counter. With 3 drivers, the first success gives 1 <
                // 3 and pushes index 1, the second pushes index 2, and the third gives 3, which
                // stops the chain. The chain advances only on this message.
                int newCount = Integer.parseInt(pushDriverCount.getText().toString()) + 1;
                pushDriverCount.setText(newCount + "");
                if (newCount < myApp.getCurDriverList().size()) {
                    driverListIndex = newCount;
                    pushDriver(driverListIndex);
                } else {
                    System.out.println("已通知完:" + newCount);
                    startCheckStatus = true;
                }
                break;
            case LOGIN_ERROR:
                break;
            case 1076: // 司机已接单
                // The accepted order travels as a Serializable under "taxiOrder"; a message
                // without a bundle or without that key is ignored.
                Bundle request_for_new_order = msg.getData();
                if (request_for_new_order != null) {
                    TaxiOrder taxiOrder = (TaxiOrder) request_for_new_order.getSerializable("taxiOrder");
                    if (taxiOrder != null) {
                        driverResponse(taxiOrder);
                    }
                }
                break;
            case 4003:
                myApp.displayToast("请求失败。");
                break;
            // Returns to the order confirmation screen with "no_usetime" and closes this screen.
            case CANCEL_ORDER_SUCCESS:
                Intent callActivity = new Intent(this, OrderComfirmActivity.class);
                callActivity.putExtra("useTime", "no_usetime");
                startActivity(callActivity);
                finish();
                break;
            // Navigates the same way as a successful cancel, then shows a toast.
            case 10086:
                callActivity = new Intent(this, OrderComfirmActivity.class);
                callActivity.putExtra("useTime", "no_usetime");
                startActivity(callActivity);
                finish();
                myApp.displayToast("该司机没有上班，或者没有注册随手车");
                break;
            // Resumes the countdown and restarts the car search and pushes.
            case 4001: // 修改价格成功
                successUpdatePrice();
                break;
        }
        return false;
    }

    /**
     * Fetches order details over HTTP POST, with the phone number and order id in the query and
     * the password in a UTF-8 form body. When the parsed order has a driver, a 1076 message with
     * the order hands it to the main thread. The result is always null.
     */
    private class GetOrderTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        String orderId;

        public GetOrderTask(String orderId) {
            this.orderId = orderId;
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... arg0) {
            HttpClient client = new DefaultHttpClient();
            Passenger passenger = myApp.getCurPassenger();
            String baseUrl = getResources().getString(R.string.api_http_url) + "/taxi_passenger/orderDetail.faces" + "?phoneNum=" + passenger.getPhoneNum();
            String url = baseUrl + "&orderId=" + orderId;
            Log.d(TAG, "监听订单状态:" + baseUrl + "&orderId=" + orderId);
            HttpPost postRequest = new HttpPost(url);
            try {
                postRequest.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("password", passenger.getPassword())), "UTF-8"));
                String response = client.execute(postRequest, new BasicResponseHandler());
                Log.d(TAG, "response text------------:" + response);
                // The reply is trimmed so that trailing whitespace does not stop the error words
                // from matching.
                response = response.trim();
                // The three error replies are ignored and nothing is sent; any other text must be
                // a JSON object or parsing throws.
                if (response.equals("forbidden") || response.equals("login_error") || response.equals("error")) {
                } else {
                    JSONObject json = new JSONObject(response);
                    TaxiOrder taxiOrder = new TaxiOrder(json);
                    if (taxiOrder.getDriver() != null) {
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("taxiOrder", taxiOrder);
                        msg.setData(bundle);
                        msg.what = 1076;
                        handler.sendMessage(msg);
                    }
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable t) {
                throw t;
            }
            return null;
        }
    }

    /**
     * Stops the ticks from posting to a finished activity and releases the receiver registered in
     * findViews.
     */
    protected void onDestroy() {
        timer.cancel();
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Log.d(TAG, "onActivityResult");
        if (requestCode == 911) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    finish();
                }
            }
        }else if (requestCode == 1071) {
            if (resultCode == Activity.RESULT_OK) {
                successUpdatePrice();
            } else {
                finish();
            }
        } 
    }

    /**
     * Resumes the countdown from the current timeFirst without resetting it, then refetches cars,
     * which restarts pushing from index 0.
     */
    private void successUpdatePrice() {
        isRunning=true;
        refreshCarList();
    }

    private final static String TAG = "TAXI_PASSENGER";

    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Removes the previous car markers and draws one per driver. Their z-index of 1001 + i puts
     * them above the pickup marker at 9. If the driver list is empty or null, nothing is drawn and
     * nothing is pushed.
     */
    public void showCar() {
    	Log.d(TAG, "showCar");
        if (carMarkerList != null && carMarkerList.size() > 0) {
            for (Marker marker : carMarkerList) {
                marker.remove();
            }
        }
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.car_position);
        if (myApp.getCurDriverList() != null && myApp.getCurDriverList().size() > 0) {
            carMarkerList = new LinkedList<Marker>();
            int drivercount=myApp.getCurDriverList().size();
         
            for (int i = 0; i < drivercount; i++) {
                Driver driver = myApp.getCurDriverList().get(i);
                LatLng latLng = new LatLng(driver.getLati(), driver.getLongi());
                OverlayOptions markerOverLay = new MarkerOptions().position(latLng).icon(bd).zIndex(1001 + i)
                        .draggable(false).visible(true);
                OverlayOptionslist.add(markerOverLay);
                // The cast holds because MarkerOptions produces a Marker overlay.
                carMarkerList.add((Marker) mBaiduMap.addOverlay(markerOverLay));
                mMapView.invalidate();
                onmakerck(driver);
            }
            // Starts the push chain; handleMessage continues it on each success.
            pushDriver(driverListIndex);
        }
    }

    /**
     * An index outside the current list does nothing. Each push runs on its own thread with the
     * driver's phone number and the order id.
     */
    private void pushDriver(int index) {
        System.out.println("pushDriver----:" + index);
        TaxiOrder curTaxiOrder = myApp.getCurTaxiOrder();
        if (myApp.getCurDriverList() != null && myApp.getCurDriverList().size() > 0 && index < myApp.getCurDriverList().size()) {
            Driver driver = myApp.getCurDriverList().get(index);
            new Thread(new PushOrderTask(this, driver.getTel(), curTaxiOrder.getOrderId())).start();
        }
    }

    /**
     * The action string must match the one registered in registerReceiver. A payload that is not
     * valid JSON is logged and no navigation happens.
     */
    private void initReceiver() {
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context c, Intent i) {
            	// 司机已接单的广播
                if (i.getAction().equals("reveive_driver_resopnse_success")) {
                    String result = i.getStringExtra("response_for_new_order");
                    try {
                        System.out.println("司机接单情况result====:" + result);
                        TaxiOrder taxiOrder = new TaxiOrder(new JSONObject(result));
                        driverResponse(taxiOrder);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        };
    }

    /**
     * Cancelling the Timer ends the countdown for good. finish only marks the activity to close,
     * so the following startActivity and sound still run. The accepted order goes to the boarding
     * screen as the "taxiOrder" extra.
     */
    private void driverResponse(TaxiOrder taxiOrder) {
        timer.cancel();
        finish();
        playDingDong();
        Intent intent = new Intent(OrderWaitingActivity.this, OrderGetOnActivity.class);
        intent.putExtra("taxiOrder", taxiOrder);
        startActivity(intent);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("reveive_driver_resopnse_success");
        // On API 33 and later, the flag must be given; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Creates and starts the sound on a worker thread. The player is released when it completes or
     * reports an error.
     */
    private void playDingDong() {
        new Thread() {
            @Override
            public void run() {
                MediaPlayer mp = MediaPlayer.create(OrderWaitingActivity.this, R.raw.order_success);
                mp.start();

                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mp.release();
                        return false;
                    }
                });
            }

        }.start();
    }

    private void showDialogNoDriverResponseInfo() {
        // The dialog is shown before its window content is replaced, so the window exists when
        // setContentView runs.
        final android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(OrderWaitingActivity.this).create();
        dlg.show();

        Window window = dlg.getWindow();
        window.setContentView(R.layout.taxi_no_driver_response);
        LinearLayout cancelLayout = (LinearLayout) window.findViewById(R.id.cancelLayout);
        LinearLayout recallLayout = (LinearLayout) window.findViewById(R.id.recallLayout);

        // Recall relies on the tick that reached zero having already reset timeFirst; it restarts
        // the countdown and the search.
        recallLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
                isRunning=true;
                timeWait.setText(timeFirst+"");
                refreshCarList();
            }
        });

        // Leaving here only closes this screen; no cancel request is sent.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
                finish();
            }
        });
    }

    private String tip = "0";

    // 提示提出取消
    private void showDialogComfirm() {
        final android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(OrderWaitingActivity.this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.taxi_dialog_comfirm_msg);
        LinearLayout cancelLayout = (LinearLayout) window.findViewById(R.id.cancelLayout);
        LinearLayout submitLayout = (LinearLayout) window.findViewById(R.id.submitLayout);

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
            }
        });
        // Only the confirm button sends the cancel request; the other button just closes the
        // dialog.
        submitLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
                submitCancel();
            }
        });
    }

    /**
     * interrupt only asks an earlier, still-running cancel thread to stop; a new CancelOrderTask
     * always starts, and success comes back as CANCEL_ORDER_SUCCESS.
     */
    public void submitCancel() {
        showProgressDialog();
        if(thread!=null&&thread.isAlive()){
            thread.interrupt();
        }
        TaxiOrder curTaxiOrder = myApp.getCurTaxiOrder();
        thread =new Thread(new CancelOrderTask(this, "", curTaxiOrder.getOrderId(), 2));
        thread.start();
    }

    private boolean isShowChangePrice = false;

}
