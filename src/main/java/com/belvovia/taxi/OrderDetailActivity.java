/*
 * Shows the details of one taxi order for the signed-in passenger: it fetches the order from the
 * server, fills in the text rows, and marks the start and end points on a Baidu map. The order id
 * comes from the launching intent, and refresh starts a background task that posts the form,
 * parses the JSON into the orderDetail field and sends a Message to handler. handleMessage then
 * runs on the main thread, closes the wait dialog and calls setData. Rows lead to the payment
 * screen, the boarding screen or a phone call. Broadcasts and results from those screens can
 * reload the order.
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
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.ZalteZa.activity.BaseActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.entity.Track;
import com.belvovia.taxi.util.CommEnum;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;
import com.belvovia.utils.IntentUtil;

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
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements Handler.Callback,Constant {
    private BelvoviaApp myApp;
    private MapView mMapView;
    private BaiduMap mBaiduMap;// 地图页
    /**
     * Rows of the layout used as click targets; setData switches the visibility of getOnLayout and
     * payLayout and the clickability of evaluationAddLayout, so the same views are reused on every
     * reload.
     */
    private LinearLayout backLayout,drivingServiceLayout,endLayout,shareLayout,callLayout,evaluationAddLayout,getOnLayout;
    private LinearLayout layout11, payLayout, bookingTimeLayout;
    private Button backBtn;
    private TextView startAddrText, endAddrText, bookingTimeText;
    private TextView title;
    private String orderId;
    /**
     * The one dialog reference shared by showWaitDialog and showProgressDialog; each show
     * overwrites it, and both close methods dismiss whatever it holds at that moment.
     */
    private ProgressDialog dialog = null;
    private TextView name, statusText, carNumText, payStatusText, evaluationText;
    private TextView tvPayType, tvPayPrice, tvPayTime, peopleCountTv;
    /**
     * Read only by the 1380 case of handleMessage, where a non-empty list keeps the progress
     * dialog open.
     */
    private List<Track> listtracks;
    /**
     * Created in onCreate with this activity as its callback, so messages sent from worker threads
     * are run by handleMessage on the main thread.
     */
    Handler handler;
    Thread thread;
    private BroadcastReceiver receiver;
    /**
     * Marker icons are decoded from drawable resources when the activity instance is constructed;
     * setData places markers using start and end.
     */
    BitmapDescriptor bdMyLocation = BitmapDescriptorFactory
            .fromResource(R.drawable.my_position);
    BitmapDescriptor bdCarLocation = BitmapDescriptorFactory
            .fromResource(R.drawable.car_position);
    BitmapDescriptor start = BitmapDescriptorFactory
            .fromResource(R.drawable.start);
    BitmapDescriptor end = BitmapDescriptorFactory
            .fromResource(R.drawable.final_end);
    /**
     * Pixel distance that drawCarQipao lifts the car bubble above the car point; the value 30
     * holds only until findview replaces it with the drawable's intrinsic height.
     */
    private int carLocationHeight = 30;
    /**
     * drawCarQipao returns at once while this is null, so no car bubble can appear until it holds
     * a position.
     */
    private LatLng carLatlng;
    /**
     * Written by GetDataTask on its worker thread before the OK message is sent, and read on the
     * main thread by handleMessage, setData and the click listeners.
     */
    private TaxiOrder orderDetail;
    private RoutePlanSearch mRoutePlanSearch;// 路线规划
    private View carPopView = null;
    private InfoWindow carInfoWindow;
    /**
     * Amount handed to the payment screen as a string; it stays "0" unless setData meets a
     * finished, unpaid order, e.g. a pay price of 25 becomes "25.0".
     */
    private String payPrice = "0";
    /**
     * Set by messages 41101 and 41103; when true, leaving through the back controls returns
     * RESULT_OK so the caller can reload its own data.
     */
    private boolean isParentRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_order_detail);

        myApp = (BelvoviaApp) getApplication();
        // The handler must exist before findview runs, because findview can call refresh, and the
        // task's finally block sends its message through handler.
        handler = new Handler(this);
        // findview assigns every view field and mBaiduMap, so it has to come before setListeners,
        // which attaches listeners to those fields.
        findview();

        // The route search gets its result listener before any search can run, and is released in
        // onDestroy.
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        mRoutePlanSearch.setOnGetRoutePlanResultListener(routePlanResultlistener);// 注册事件监听
        setListeners();

        // Walks the map view's direct children and hides any zoom control, relative layout or
        // image view among them; INVISIBLE keeps their space in the layout.
        int count = mMapView.getChildCount();
        int i;
        for (i = 0; i < count; i++) {// 隐藏缩放控件
            final View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls
                    || child instanceof RelativeLayout
                    || child instanceof ImageView) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        // The receiver object has to be built before registerReceiver hands it to the system.
        initReceiver();
        registerReceiver();
    }

    private void findview() {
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
        mMapView = (MapView) findViewById(R.id.bmapsView);

        // The car bubble's content view is inflated with no parent, because it is only ever shown
        // inside an InfoWindow.
        carPopView = super.getLayoutInflater().inflate(R.layout.taxi_popview_car, null);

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

        mBaiduMap = mMapView.getMap();

        // Although the check is on the current location, the coordinates come from the last
        // address info as strings; Double.parseDouble throws on text that is not a number. The map
        // centres there at zoom 16.
        if (myApp.getCurLocation() != null) {// 有当前位置，显示当前位置
            LatLng point = new LatLng(Double.parseDouble(myApp
                    .getLastAddressInfo().getLati()), Double.parseDouble(myApp
                    .getLastAddressInfo().getLongi()));
            MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .target(point).zoom(16).build());
            mBaiduMap.setMapStatus(msu);
        } else {// 刚进应用，暂无当前位置，使用默认坐标
            // mBaiduMap already holds the map of the layout's view, so markers and listeners still
            // go to that map after this assignment.
            mMapView = new MapView(this, new BaiduMapOptions());
        }

        // 量车子位置对应的图片的相对screen高度
        ImageView carImageView = new ImageView(this);
        // The image view is never added to the layout; it only serves to read the drawable's
        // intrinsic pixel height.
        carImageView.setLayoutParams(new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        carImageView.setImageResource(R.drawable.final_end);
        Drawable drawable = carImageView.getDrawable();
        carLocationHeight = drawable.getIntrinsicHeight();

        // The order id arrives as the "orderId" intent extra; without it no request is made and
        // the rows keep their layout defaults.
        orderId = getIntent().getStringExtra("orderId");
        if (orderId != null) {
            refresh();
        }

    }

    /**
     * Runs on the main thread after a load or after messages 41101 and 41103, and expects the
     * order to carry a driver and numeric coordinate strings.
     */
    private void setData(TaxiOrder orderDetail) {
        name.setText(orderDetail.getDriver().getDriverName());
        carNumText.setText(orderDetail.getDriver().getCarCode());

        // The status arrives as a string and is parsed to an int, which picks both the status
        // label and the branches below.
        int status = Integer.parseInt(orderDetail.getStatus());
        statusText.setText(CommEnum.OrderStatus.convertEnum(status).getCnName());

        // The people count is shown with a suffix only when present; GONE frees its space
        // otherwise.
        if(orderDetail.getPeopleCount() != null) {
            peopleCountTv.setText(orderDetail.getPeopleCount() + "人");
            peopleCountTv.setVisibility(View.VISIBLE);
        } else {
            peopleCountTv.setVisibility(View.GONE);
        }

        // For a finished order that has comment text, "good" and "bad" map to their own labels and
        // any other value to a third label, and the row becomes grey and unclickable. Every status
        // other than finished also greys the row and makes it unclickable.
        if (status == CommEnum.OrderStatus.FINISHED.getVauleInt()) {
            // 已完成

            if (!CommMethod.isEmpty(orderDetail.getFromPassengerCommentText())) {
                String evaluation = orderDetail.getFromPassengerCommentText();
                String evaluationRes = evaluation.equals("good") ? "好评" : evaluation.equals("bad") ? "差评" : "失约";
                evaluationText.setText(evaluationRes);
                evaluationText.setTextColor(getResources().getColor(R.color.gray));
                evaluationAddLayout.setClickable(false);
            }
        } else {
            evaluationText.setTextColor(getResources().getColor(R.color.gray));
            evaluationAddLayout.setClickable(false);
        }

        // Only an unfinished order shows the boarding row. A finished order with no pay time shows
        // the pay row when it has a price, and payPrice takes that price as a double string. A
        // paid order with a price shows the amount and hides the pay row. In any other case the
        // pay row keeps whatever visibility it had before.
        if (status == CommEnum.OrderStatus.UNFINISHED.getVauleInt()) {
            getOnLayout.setVisibility(View.VISIBLE);
        } else {
            getOnLayout.setVisibility(View.GONE);
            if(status == CommEnum.OrderStatus.FINISHED.getVauleInt() && (orderDetail.getPayTimeStr() == null)) {
                payPrice = (orderDetail.getPayPrice() != null ? orderDetail.getPayPrice().doubleValue() : 0) + "";
                if(orderDetail.getPayPrice() != null) {
                    payLayout.setVisibility(View.VISIBLE);
                }
            } else if(orderDetail.getPayTimeStr() != null && orderDetail.getPayPrice() != null) {
                payStatusText.setText(orderDetail.getPayPrice() + "元 ");
                payLayout.setVisibility(View.GONE);
            }
        }

        startAddrText.setText(orderDetail.getStartAddr());
        endAddrText.setText(orderDetail.getEndAddr());

        // INVISIBLE rather than GONE keeps the booking time row's space, so the rows below it do
        // not move.
        if (CommMethod.isEmpty(orderDetail.getUseTime())) {
            bookingTimeLayout.setVisibility(View.INVISIBLE);
        } else {
            bookingTimeText.setText(orderDetail.getUseTime());
            bookingTimeLayout.setVisibility(View.VISIBLE);
        }

        // 画起点
        LatLng startLatlng = new LatLng(
                Double.parseDouble(orderDetail.getStartLat()),
                Double.parseDouble(orderDetail.getStartLng()));

        MarkerOptions option = new MarkerOptions().position(startLatlng)
                .icon(start).zIndex(9).draggable(false);
        // Overlays are not cleared beforehand, so each call to setData adds another start marker
        // and end marker at the same points.
        mBaiduMap.addOverlay(option);

        // 画终点
        LatLng endLatlng = new LatLng(
                Double.parseDouble(orderDetail.getEndLat()),
                Double.parseDouble(orderDetail.getEndLng()));
        option = new MarkerOptions().position(endLatlng).icon(end).zIndex(9)
                .draggable(false);
        mBaiduMap.addOverlay(option);
    }

    /**
     * Does nothing beyond a toast when the network is down. The task is started before the dialog
     * is shown, but its message is handled on the main thread only after this method returns, so
     * closeWaitDialog always finds the dialog.
     */
    private void refresh() {
        if (!myApp.isNetworkAvailable()) {
            myApp.displayToast(getResources().getString(R.string.no_network));
            return;
        }

        new GetDataTask().execute();
        showWaitDialog("正在获取数据…");
    }

    /**
     * Result type and return value go unused; the outcome travels only through the Message sent to
     * handler.
     */
    private class GetDataTask extends
            AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(
                Void... params) {
            // The phone number and order id go in the query string and the password in a UTF-8
            // form body. Only the part of the URL before '?' is written to the log.
            HttpClient httpClient = new DefaultHttpClient();
            Passenger curPassenger = myApp.getCurPassenger();
            String url = getResources().getString(R.string.api_http_url)
                    + "/taxi_passenger/orderDetail.faces?phoneNum="
                    + curPassenger.getPhoneNum() + "&orderId=" + orderId;
            // 只记录不含登录信息的地址
            Log.d("TAXI_PASSENGER", "url:" + url.substring(0, url.indexOf('?')));

            // 发送http请求
            HttpPost httpPost = new HttpPost(url);
            Message msg = new Message();

            try {
                // Setting ERROR before anything that can throw means a failure in encoding,
                // sending or JSON parsing still reaches handleMessage as ERROR.
                msg.what = RESULT.ERROR;// 默认按加载失败处理
                httpPost.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("password", curPassenger.getPassword())), "UTF-8"));
                // BasicResponseHandler throws for any HTTP status of 300 or more, so such replies
                // end in the catch blocks and keep the ERROR code.
                String responseText = httpClient.execute(httpPost,
                        new BasicResponseHandler());
                Log.d("TAXI_PASSENGER", "response text------------:" + responseText);

                responseText = responseText.trim();
                // The trimmed reply is compared with three fixed words: "forbidden" and "error"
                // both give 4003, and "login_error" gives LOGIN_ERROR. Anything else is parsed as
                // the order's JSON.
                if (responseText.equals("forbidden")) {
                    msg.what = 4003;
                } else if (responseText.equals("login_error")) {
                    msg.what = LOGIN_ERROR;
                } else if (responseText.equals("error")) {
                    msg.what = 4003;
                } else {
                    JSONObject jObject = new JSONObject(responseText);
                    // The field is assigned before the message goes out, so handleMessage reads
                    // the new order when it sees OK.
                    orderDetail = new TaxiOrder(jObject);
                    msg.what = RESULT.OK;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The message is sent from finally, so exactly one message leaves each run
                // whatever happened in the try block.
                handler.sendMessage(msg);
            }
            return null;
        }
    }

    private void setListeners() {
        // Both back controls return RESULT_OK with an empty intent only after a change flagged
        // through isParentRefresh, and then finish the activity.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isParentRefresh){
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isParentRefresh){
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });

        // Opens the payment screen with the amount, mode, order type and id; request code 910
        // brings its answer back to onActivityResult. The row is only made visible by setData,
        // which runs with a loaded order.
        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(OrderDetailActivity.this, WallectPayWayActivity.class);
                intent.putExtra("payPrice", payPrice);
                intent.putExtra("payModel", "taxi_price");
                intent.putExtra("orderType", orderDetail.getType());
                intent.putExtra("orderId", orderId);
                startActivityForResult(intent, 910);
            }
        });

        // Calls only when an order, its driver and a non-empty phone number are present, and then
        // asks for confirmation first.
        callLayout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if(orderDetail != null && orderDetail.getDriver() != null
                        && !CommMethod.isEmpty(orderDetail.getDriver().getTel())) {
                    callDriver(orderDetail.getDriver().getTel());
                }
            }
        });

        evaluationAddLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(orderDetail != null && (!CommMethod.isEmpty(orderDetail.getFromPassengerCommentText()))) {
                }
            }
        });

        // Passes the whole order to the boarding screen; request code 40111 makes onActivityResult
        // reload the order when that screen returns RESULT_OK.
        getOnLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(orderDetail != null) {
                    Intent intent = new Intent(OrderDetailActivity.this, OrderGetOnActivity.class);
                    intent.putExtra("taxiOrder", orderDetail);
                    intent.putExtra("fromOrderDetail", true);
                    startActivityForResult(intent,40111);
                }

            }
        });

        // The bubble position is worked out in screen pixels, so it is hidden when the map starts
        // moving and rebuilt from carLatlng after the move ends, but only if a bubble has been
        // shown before.
        BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChange(MapStatus arg0) {
                Log.d("TAXI_PASSENGER", "onMapStatusChange");
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus arg0) {
                Log.d("TAXI_PASSENGER", "onMapStatusChangeFinish");
                if (carInfoWindow != null) {
                    drawCarQipao();
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {
                mBaiduMap.hideInfoWindow();
            }

			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

			}
		};
        mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
    }

    /**
     * Gives other code a way to post messages that handleMessage will process on the main thread.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Cancelling this dialog also finishes the activity, so backing out of a load closes the
     * screen.
     */
    protected void showWaitDialog(String message) {
        dialog = ProgressDialog.show(this, null, message);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * The null check and reset make repeated calls harmless.
     */
    protected void closeWaitDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Runs on the main thread, one message at a time. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message arg0) {
        switch (arg0.what) {
            case RESULT.ERROR:// 网络不给力，请稍候再试！
                myApp.displayToast("加载数据失败，请稍候再试！");
                closeWaitDialog();
                break;
            case RESULT.OK:
                if (orderDetail != null) {
                    setData(orderDetail);

                }
                closeWaitDialog();
                break;
            // While listtracks has entries, the progress dialog stays open; otherwise it is
            // closed.
            case 1380:
            {
                if (listtracks != null && listtracks.size() > 0) {
                    break;
                }
                closeProgressDialog();
                break;
            }
            case 40102:
                closeProgressDialog();
                myApp.displayToast("您已经评价过了");
                break;
            case 202:// 网络错误
                closeProgressDialog();
                myApp.displayToast("网络错误");
                break;
            case 708:
                closeWaitDialog();
                break;
            // 41101 and 41103 close the dialog, flag the caller for a refresh and redraw the order
            // already held; 41102 and 41104 show failure toasts.
            case 41101:
                closeWaitDialog();
                isParentRefresh = true;
                if(orderDetail != null) {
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
                if(orderDetail != null) {
                    setData(orderDetail);
                }
                break;
            case 41104:
                closeWaitDialog();
                myApp.displayToast("取消收藏失败");
                break;
            case 40104:
                closeProgressDialog();
                break;
            default:
                break;
        }
        return false;
    }

    // 描车
    private void drawCarQipao() {
        // The car point is turned into screen pixels and raised by carLocationHeight, since screen
        // y grows downward, then turned back into a map position. For example, a car at y=400 with
        // a height of 30 gets its bubble anchored at y=370, plus the InfoWindow's own 10-pixel
        // offset.
        if (carLatlng == null || carPopView == null)
            return;
        Point carPoint = mBaiduMap.getProjection().toScreenLocation(carLatlng);
        carPoint.y -= carLocationHeight;
        LatLng carll = mBaiduMap.getProjection().fromScreenLocation(carPoint);

        carInfoWindow = new InfoWindow(carPopView, carll, 10);
        if (carInfoWindow != null) {
            mBaiduMap.showInfoWindow(carInfoWindow);
        }
    }

    // 路线规划事件监听
    OnGetRoutePlanResultListener routePlanResultlistener = new OnGetRoutePlanResultListener() {

		@Override
		public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

		}

		@Override
		public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
			// A null result or any error code gives a toast. On success, the first returned route
			// line is drawn as an overlay and the map zooms to fit it.
			if (drivingRouteResult == null
					|| drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
				myApp.displayToast("未找到合适线路!");
			} else {
				if (mBaiduMap != null) {
					DrivingRouteLine route = drivingRouteResult.getRouteLines().get(0);
					DrivingRouteOverlay routeOverlay = new DrivingRouteOverlay(
							mBaiduMap);
					routeOverlay.setData(route);
					routeOverlay.addToMap();
					routeOverlay.zoomToSpan();
				}
			}
		}

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
		}

		@Override
		public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
		}

		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

		}
	};

    /**
     * Code 911 finishes the activity on RESULT_OK. Code 40111 reloads on RESULT_OK. Code 910
     * reloads only when the returned intent's "payResult" extra is "success", so that result must
     * carry the extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 911){
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if(requestCode == 40111) {
            if (resultCode == RESULT_OK) {
                refresh();
            }
        } else if(requestCode == 910){
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("payResult");
                if (result.equals("success")) {
                    refresh();
                }
            }
        }

    }

    /**
     * Needs the network and an order id, toasting and returning otherwise; a live worker thread is
     * interrupted before the progress dialog opens.
     */
    private void getEvaluation() {
        if (!myApp.isNetworkAvailable()) {
            myApp.displayToast(getResources().getString(R.string.no_network));
            return;
        }
        if (CommMethod.isEmpty(orderId)) {
            myApp.displayToast("缺少订单id");
            return;
        }
        if (thread != null) {
            if (thread.isAlive()) {
                thread.interrupt();
            }
        }

        showProgressDialog();
    }

    /**
     * Unlike showWaitDialog, cancelling only dismisses the dialog and leaves the activity open.
     */
    protected void showProgressDialog() {
        dialog = ProgressDialog.show(this, null, "正在发送，请稍后…");
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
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
     * Checks the network, opens the progress dialog and interrupts any live worker thread.
     * Interrupting only sets that thread's interrupt flag.
     */
    public void storeDrivers(String driverId) {
        if (!myApp.isNetworkAvailable()) {
            myApp.displayToast(getResources().getString(R.string.no_network));
            return;
        }

        showProgressDialog();
        if (thread != null) {
            if (thread.isAlive()) {
                thread.interrupt();
            }
        }
    }

    /**
     * Follows the same steps as storeDrivers: a network check, the progress dialog, then an
     * interrupt of any live worker thread.
     */
    public void abolirDriverStore(String driverId) {
        if (!myApp.isNetworkAvailable()) {
            myApp.displayToast(getResources().getString(R.string.no_network));
            return;
        }

        showProgressDialog();
        if (thread != null) {
            if (thread.isAlive()) {
                thread.interrupt();
            }
        }
    }

    /**
     * The number is shown in a confirmation dialog; only the positive button dismisses it and then
     * places the call through IntentUtil.
     */
    public void callDriver(final String tel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("呼叫" + tel + "？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 呼叫
                IntentUtil.callPhoneNumber(tel);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * "receive_car_price" parses the JSON extra into an order, clears the app's current taxi order
     * and opens the payment screen with code 910. A successful payment therefore reloads this
     * order through onActivityResult. "update_order" reloads directly.
     * "receive_driver_cancel_order" is registered but matches no branch, so it does nothing here.
     */
    private void initReceiver() {
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("receive_car_price")) {
                    String text = intent.getStringExtra("response_for_new_order");
                    try {
                        JSONObject jObject = new JSONObject(text);
                        TaxiOrder taxiOrder = new TaxiOrder(jObject);
                        myApp.setCurTaxiOrder(null);
                        Intent intent1 = new Intent(OrderDetailActivity.this, WallectPayWayActivity.class);
                        intent1.putExtra("payPrice", taxiOrder.getPayPrice() + "");
                        intent1.putExtra("payModel", "taxi_price");
                        intent1.putExtra("orderId", taxiOrder.getOrderId());
                        intent1.putExtra("driverId", taxiOrder.getDriver().getDriverId() + "");
                        startActivityForResult(intent1, 910);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if(action.equals("update_order")) {
                    refresh();
                }
            }

        };
    }

    /**
     * From API 33 (TIRAMISU) the receiver is registered as not exported, so only broadcasts from
     * this app reach it; older versions use the two-argument form.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receive_driver_cancel_order");
        intentFilter.addAction("receive_car_price");
        intentFilter.addAction("update_order");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * The receiver registered in onCreate is unregistered here. The route search and the map view
     * are released before the superclass is destroyed.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        mRoutePlanSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }


    /**
     * Builds the same kind of request as GetDataTask, but for the share charge path. It maps
     * "forbidden", "login_error" and "error" the same way and sends its message from finally.
     */
    private class shareReturnChargeTask extends
            AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(
                Void... params) {
            HttpClient httpClient = new DefaultHttpClient();
            Passenger curPassenger = myApp.getCurPassenger();
            String url = getResources().getString(R.string.api_http_url)
                    + "/taxi_passenger/shareCharge.faces?phoneNum="
                    + curPassenger.getPhoneNum() + "&orderId=" + orderId;
            // 只记录不含登录信息的地址
            Log.d("TAXI_PASSENGER", "url:" + url.substring(0, url.indexOf('?')));

            // 发送http请求
            HttpPost httpPost = new HttpPost(url);
            Message msg = new Message();

            try {
                msg.what = RESULT.ERROR;// 默认按加载失败处理
                httpPost.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("password", curPassenger.getPassword())), "UTF-8"));
                String responseText = httpClient.execute(httpPost,
                        new BasicResponseHandler());
                Log.d("TAXI_PASSENGER", "response text------------:" + responseText);

                responseText = responseText.trim();
                if (responseText.equals("forbidden")) {
                    msg.what = 4003;
                } else if (responseText.equals("login_error")) {
                    msg.what = LOGIN_ERROR;
                } else if (responseText.equals("error")) {
                    msg.what = 4003;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                handler.sendMessage(msg);
            }
            return null;
        }
    }

}
