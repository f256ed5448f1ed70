/*
 * Drives the passenger's taxi-hailing screen: it locates the passenger on an AMap map, shows
 * nearby drivers, plans a route to a chosen destination, prices it and submits the order. Network
 * replies from TaxiHomeDao come back through ZhiYOnMessageResponse, which posts results to
 * handleMessage or moves the screen between its states. After an order is placed, two one-second
 * Handler loops run until mHasReceiving becomes true: a countdown (message 4000) and a periodic
 * push of the order to drivers (message 4110). A driver reply arrives as a local broadcast, which
 * triggers an order-details request, and driverResponse then opens the trip or payment screen. Map
 * coordinates are AMap ones and are converted to and from Baidu coordinates when they are
 * exchanged with the server.
 */
package com.belvovia.taxicall;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.taxi.CarTypeActivity;
import com.belvovia.taxi.MyOrderHistoryListActivity;
import com.belvovia.taxi.WallectPayWayActivity;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.entity.TaxiOrderDetails;
import com.belvovia.taxi.jpush.JPushUtil;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxicall.dao.TaxiHomeDao;
import com.belvovia.taxicall.task.GetAddressForBaidu;
import com.belvovia.taxicall.task.LocationTask;
import com.belvovia.taxicall.task.RegeocodeTask;
import com.belvovia.taxicall.task.RouteTask;
import com.belvovia.taxicall.utils.BdToGcjencryptUtils;
import com.belvovia.taxicall.utils.ChoosePeopleCountUtil;
import com.belvovia.taxicall.utils.OnLocationGetListener;
import com.belvovia.taxicall.utils.PositionEntity;
import com.belvovia.taxicall.utils.Utils;
import com.veltetia.dao.VelteTiaBusinessResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 *
 */
public class TaxiHomeActivity extends BaseActivity implements Handler.Callback, AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener, OnLocationGetListener, View.OnClickListener, RouteTask.OnRouteCalculateListener,OnGetGeoCoderResultListener ,
        VelteTiaBusinessResponse,BusinessResponse{

    /**
     * Intent extra keys read by MessageReceiver; KEY_MESSAGE and KEY_EXTRAS also label the text it
     * prints.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "dingbu";
    public static final String KEY_EXTRAS = "extras";
    /**
     * The only action MessageReceiver accepts, and the action registerMessageReceiver filters on.
     */
    public static final String MESSAGE_ACTION_RECEIVED = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    private MessageReceiver mMessageReceiver;



    /**
     * Filled from the AMap reverse-geocode reply. A null startcity means the next reply belongs to
     * the start point, otherwise it belongs to the end point; submitOrder sets both cities back to
     * null.
     */
    public String endcity;
    public String endaddress;
    public String startcity;
    public String startaddress;
    private Button mBtnChooseCarType, mBtnChoosePeopleCount,mBtnRight;
    /**
     * The confirmed passenger count as text, taken from peopleCount; mIndex is the wheel position
     * and can differ from it until the popup's confirm button is pressed.
     */
    private String mPeopleCount = "1";
    private int mIndex = 0;
    private List<String> peopleCount = new ArrayList<>();
    /**
     * AMap map coordinates. mStartPosition is set by each location fix and by the start picker,
     * mEndPosition by onRouteCalculate. mMyPosition keeps the last device fix.
     */
    private LatLng mStartPosition, mEndPosition,mMyPosition;
    private LinearLayout mLayoutMyLocation, mLayoutCarTypeAndPeople, mLayoutEndLocation,
            mLayoutSubmitWaiting, mLayoutCallCar;
    private TextView mTvMyLocation, mTvTimeWait, mTvPushDriverCount, mTvBudget, mTvEndLocation ;
    private Button mBtnCallCar;
    private ImageView mImgLocation;
    private MapView mMapView;
    private AMap mAmap;
    private BelvoviaApp myApp;
    private Context mContext;
    private LocationTask mLocationTask;
    private RegeocodeTask mRegeocodeTask;
    /**
     * Route distance and time from RouteTask. Both are sent to the price and order requests, and
     * the distance is shown with a km suffix in the budget text.
     */
    private float mDistance;
    private int mUseTime;
    private Marker mPositionMark;
    private Handler handler;
    private BroadcastReceiver mReceiver;
    private TaxiHomeDao taxiHomeDao;
    // 推送间隔、推送计时以及等待倒计时
    private int pushTime, pushTimeFirst, timeFirst;
    /**
     * The userInfo preferences hold the JPush alias and tags and the last login fields that
     * OnMessageResponse copies back into the passenger.
     */
    private SharedPreferences shared;
    /**
     * Set by the first location fix; until then the call button refuses to open the destination
     * picker.
     */
    private boolean isLocated=false;
    // 判断是否已经路径规划成功
    private boolean mIsRouteSuccess = false;
    // 标识是否停止等待司机回应
    private boolean mHasReceiving = false;
    //判断是否展示取消弹窗
    private boolean isActivity;
    // 经度纬度
    private double slog, slat, elog, elat;
    // 判断是否已点击过呼叫
    private boolean mIsSubmirOrder = false;
    // 判断是否等待中
    private boolean mIsCallCarWaiting = false;
    private boolean mIsFirstEnd = true;
    /**
     * When true, the next order-details reply opens the payment screen instead of the trip
     * screens. It comes from intent extras or from the receive_car_price broadcast.
     */
    private boolean isGoPay;
    // 默认等待时长（秒）
    private int defaultLimit = 120;
    // 判断是否刷新车
    private boolean mIsRefreshCar = true;
    // 获取价格是否成功
    private boolean mIsGetPriceSuccess = false;
    // 记录预算文本
    private String mBudgetHint = "";
    // 记录车型名字和ID
    private String mCarTypeId = "1";
    private String mCarTypeName = "舒适型";
    /**
     * Raw price string from the countPrice reply; setdata replaces an empty value with "0" before
     * parsing it.
     */
    private String mCountPrice = "";
    private int mPushIndex = 0;
    // 判断是在线司机还是自己接单
    private String typeok = "0";
    // 进度框
    private ProgressDialog dialog = null;

    private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
    /**
     * Baidu GeoCoder created in the regeo reply or in message 12345; the end-point geocode reuses
     * that same instance.
     */
    private GeoCoder mSearch;
    /**
     * Number of timed pushes of the current order, passed to pushorder. It is reset to 0 on a new
     * order, on recall and on cancel.
     */
    private int pushCount = 0;
    /**
     * Wait limit in seconds from the passenger profile; 0 selects the default of 120.
     */
    private long waitTime;
    /**
     * Time of the last accepted or rejected submit tap, used by the one-second debounce in
     * submitOrder.
     */
    private long lastClickTime = 0;
    private Timer mTimer;

    /**
     * ZhiYOnMessageResponse posts price results through this Handler. The Handler is built in
     * onCreate with this activity as its callback, so the messages are handled by handleMessage on
     * the main thread.
     */
    public Handler getHandler() {
        return this.handler;
    }

    /**
     * Order matters here: the passenger settings are read first, then the views are bound, and
     * only then are listeners and receivers attached and the launch intent examined, because the
     * restore branch touches views created in initLayout.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_taxi_home);
        myApp = (BelvoviaApp) getApplication();
        taxiHomeDao = new TaxiHomeDao(this);
        taxiHomeDao.addResponseListener(this);
        shared = getSharedPreferences("userInfo", MODE_PRIVATE);

        // Example: a profile wait time of 90 makes both defaultLimit and timeFirst 90, so the
        // countdown starts at 90; a value of 0 keeps 120.
        waitTime = myApp.getCurPassenger().getWaitTime();
        if(0==waitTime){
            defaultLimit=120;
            timeFirst=defaultLimit;
        }else{
            timeFirst =  defaultLimit = (int)waitTime;
        }

        // The push frequency is counted in ticks of the one-second push loop. A value of 0 becomes
        // 10, meaning one push every ten seconds.
        pushTime = new Long(myApp.getCurPassenger().getTimeFrequency()).intValue();
        if(pushTime==0){
            pushTime=10;
        }

        mContext = this;
        handler = new Handler(this);
        String tags = shared.getString("JPushAlias", "");
        shared.getString("last_login_id","");
        tags.equals(myApp.getCurPassenger().getTaxiPushToken());
        // Must run before the restore branch below, which sets visibility and text on mBtnRight
        // and the layouts.
        initLayout(bundle);
        // The LocationTask singleton reports to this activity; the first fix is requested only
        // once the map has loaded.
        mLocationTask = LocationTask.getInstance(getApplicationContext());
        mLocationTask.setOnLocationGetListener(this);
        mRegeocodeTask = new RegeocodeTask(getApplicationContext());
        // This activity joins the RouteTask singleton's listeners and leaves them in onDestroy,
        // because the singleton outlives the activity.
        RouteTask.getInstance(getApplicationContext()).addRouteCalculateListener(this);
        initReceiver();
        registerReceiver();
        initPeopleCountList();
        // 获取订单号
        String orderId = getIntent().getStringExtra("orderId");
        // 获取车型id
        long carTypeId = getIntent().getLongExtra("carTypeId", -1);
        isGoPay = getIntent().getBooleanExtra("isGoPay", false);
        // With both extras present, the screen resumes a pending order. It builds a TaxiOrder
        // holding only the id, shows the waiting state with mHasReceiving true so no countdown
        // runs, and offers recall or cancel through the no-driver dialog. With only an orderId, it
        // fetches the details, and the reply reaches driverResponse.
        if (orderId != null && carTypeId != -1) {
            TaxiOrder order = new TaxiOrder();
            order.setOrderId(orderId);
            mCarTypeId = String.valueOf(carTypeId);
            myApp.setCurTaxiOrder(order);
            mIsCallCarWaiting = true;
            mBtnRight.setVisibility(View.VISIBLE);
            mBtnRight.setText("取消");
            isActivity = true;
            mLayoutSubmitWaiting.setVisibility(View.VISIBLE);
            mLayoutMyLocation.setVisibility(View.GONE);
            mLayoutCallCar.setVisibility(View.INVISIBLE);
            mHasReceiving = true;
            mIsSubmirOrder = true;
            showDialogNoDriverResponseInfo();
        } else if (orderId != null) {
            taxiHomeDao.getOrderDetalis(orderId);
        }
    }

    /**
     * The right button starts as the order-history entry (isActivity false). The destination row
     * and the car-type row stay hidden until a route has been computed.
     */
    private void initLayout(Bundle bundle) {

        ImageButton back = (ImageButton) findViewById(R.id.leftBtn);
        back.setOnClickListener(this);
        mBtnRight = (Button) findViewById(R.id.rightBtn);
        mBtnRight.setOnClickListener(this);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText("订单");

        isActivity=false;
        mLayoutSubmitWaiting = (LinearLayout) findViewById(R.id.llSubmitWaiting);
        mTvTimeWait = (TextView) findViewById(R.id.timeWait);
        mTvPushDriverCount = (TextView) findViewById(R.id.pushDriverCount);
        mLayoutMyLocation = (LinearLayout) findViewById(R.id.llMyLocation);
        mTvMyLocation = (TextView) findViewById(R.id.tvMyLocation);
        mTvMyLocation.setOnClickListener(this);
        mLayoutEndLocation = (LinearLayout) findViewById(R.id.llEndLocation);
        mLayoutEndLocation.setVisibility(View.GONE);
        mTvEndLocation = (TextView) findViewById(R.id.tvEndLocation);
        mTvEndLocation.setOnClickListener(this);
        mTvBudget = (TextView) findViewById(R.id.tvBudget);
        mImgLocation = (ImageView) findViewById(R.id.imgLocation);
        mImgLocation.setOnClickListener(this);
        mLayoutCallCar = (LinearLayout) findViewById(R.id.llCallCar);
        mBtnCallCar = (Button) findViewById(R.id.btnCallCar);
        mBtnCallCar.setOnClickListener(this);
        mLayoutCarTypeAndPeople = (LinearLayout) findViewById(R.id.llChooserCarTypeAndPeople);
        mLayoutCarTypeAndPeople.setVisibility(View.GONE);
        mBtnChooseCarType = (Button) findViewById(R.id.btnChooseCarType);
        mBtnChooseCarType.setOnClickListener(this);
        mBtnChoosePeopleCount = (Button) findViewById(R.id.btnChoosePeopleCount);
        mBtnChoosePeopleCount.setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.mapView);
        // The MapView needs onCreate with the saved bundle before getMap. Its other lifecycle
        // calls are forwarded from onResume, onPause, onSaveInstanceState and onDestroy.
        mMapView.onCreate(bundle);
        mAmap = mMapView.getMap();
        mAmap.getUiSettings().setZoomControlsEnabled(true);
        mAmap.getUiSettings().setZoomPosition(1);
        // Initial zoom only; later camera moves keep whatever zoom the user has set.
        mAmap.moveCamera(CameraUpdateFactory.zoomTo(15));
        mAmap.setOnMapLoadedListener(this);
        mAmap.setOnCameraChangeListener(this);
    }

    /**
     * Both handled actions carry the order id in response_for_new_order and ask for the order
     * details, whose reply goes to driverResponse. The price action first sets isGoPay so that the
     * reply opens the payment screen.
     */
    private void initReceiver() {

        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("reveive_driver_resopnse_success")) {
                    String order = intent.getStringExtra("response_for_new_order");
                    System.out.println("司机接单情况result====:" + order);
                    taxiHomeDao.getOrderDetalis(order);
                } else if (action.equals("receive_car_price")) {
                    String order = intent.getStringExtra("response_for_new_order");
                    isGoPay = true;
                    taxiHomeDao.getOrderDetalis(order);
                }
            }
        };
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so driver broadcasts are heard for the
     * activity's whole life.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_order");
        filter.addAction("reveive_driver_resopnse_success");
        filter.addAction("receive_car_price");    //司机一口价（进入支付界面）
        filter.addAction("receive_driver_cancel_order"); //司机取消订单
        filter.addAction("receive_driver_finish_order"); //司机已送达，结束行程
        // On API 33 and later the receiver is registered as not exported, so only broadcasts sent
        // from inside the app reach it; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    /*
     * 注册JPush
     */
    public void registerMessageReceiver() {
        // The high priority matters only for ordered broadcasts, where it lets this receiver see
        // the JPush message before lower-priority receivers.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_ACTION_RECEIVED);
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * 初始化PeopleCountUtil数据源
     */
    private void initPeopleCountList() {
        // Holds "1" to "10", so index i holds the value i+1; the default mIndex 0 maps to "1".
        for (int i = 1; i < 11; i++) {
            peopleCount.add(i + "");
        }
    }

    /**
     * While the map is dragged, the location row and call controls are hidden, but only before an
     * order is submitted; onCameraChangeFinish brings them back, and the car-type row returns only
     * once a route exists.
     */
    @Override
    public void onCameraChange(CameraPosition position) {
        if (!mIsSubmirOrder) {
            mLayoutMyLocation.setVisibility(View.GONE);
            mBtnCallCar.setVisibility(View.GONE);
            mLayoutCarTypeAndPeople.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        if (!mIsSubmirOrder) {
            mLayoutMyLocation.setVisibility(View.VISIBLE);
            mBtnCallCar.setVisibility(View.VISIBLE);
            if(mIsRouteSuccess){
                mLayoutCarTypeAndPeople.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The first location fix is requested here; everything that needs mStartPosition, such as the
     * driver list and routes, waits for onLocationGet.
     */
    @Override
    public void onMapLoaded() {
        // 地图加载好调用一次定位
        mLocationTask.startSingleLocate();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.leftBtn://返回
                onBackPressed();
                break;
            case R.id.rightBtn://取消或查看订单
                // While an order is waiting (isActivity true), the right button cancels it.
                // Otherwise it runs PromotionDAO.isValid2, whose reply lands in OnMessageResponse
                // and opens the order history.
                if (isActivity) {
                    showCannelDialog();
                } else {
                    PromotionDAO promotionDAO = new PromotionDAO(this);
                    promotionDAO.addResponseListener(this);
                    promotionDAO.isValid2();
                }
                break;
            case R.id.tvEndLocation://目的地
                startActivity(new Intent(this, ChooseEndPositionActivity.class));
                break;
            case R.id.tvMyLocation://出发位置
                // The start picker receives the current address and returns under request 1001,
                // handled in onActivityResult.
                Intent intent = new Intent(this,StartingChooseActivity.class);
                intent.putExtra("str",mTvMyLocation.getText().toString().trim());
                startActivityForResult(intent,1001);
                break;
            case R.id.btnCallCar://呼叫
                // 所填字段默认已经存在数据则就开始呼叫
                if (mBtnCallCar.getText().toString().equals("我要用车")) {
                    // 价格获取失败时不允许呼叫
                    if (!mIsGetPriceSuccess) {
                        Util.showToastView(this, "连接服务器失败");
                        return;
                    }
                    // The label check that follows rejects a call while a newly picked destination
                    // is still being routed. mTvEndLocation only takes RouteTask's end address
                    // inside onRouteCalculate.
                    if (mStartPosition != null && mEndPosition != null) {
                        // 当前地址是否和规划路线后给出的地址相等
                        if (mTvEndLocation.getText().toString()
                                .equals(RouteTask.getInstance(this).getEndPoint().address)) {
                            // Freezes the camera-driven show and hide and stops the five-second
                            // driver refresh. Both flags stay set even if the choice dialog is
                            // dismissed, until cancelOrderSuccess resets them.
                            mIsSubmirOrder = true;
                            mIsRefreshCar = false;
                            showChooseDriverDialog();
                        } else {
                            Util.showToastView(this, "正在规划路线，请稍后");
                        }
                    } else {
                        Util.showToastView(this, "请选择起点/终点");
                    }
                } else {
                    // Any other button label means no route yet. The destination picker is opened
                    // under request 0, and its result code 1000 starts route planning in
                    // onActivityResult.
                    if (isLocated){
                        startActivityForResult(new Intent(this,ChooseEndPositionActivity.class),0);

                    }else {
                        myApp.displayToast("正在定位中");
                    }
                }
                break;
            case R.id.btnChooseCarType:
                // 价格获取成功才能选择车型
                if (mIsGetPriceSuccess) {
                    chooseCarType();
                } else {
                    Util.showToastView(this, "连接服务器失败");
                }
                break;
            case R.id.btnChoosePeopleCount:
                choosePeopleCount(v);
                break;
            case R.id.imgLocation:
                // Triggers a new fix, which moves the start back to the device position through
                // onLocationGet.
                mLocationTask.startSingleLocate();
                break;
        }
    }

    /**
     * Each fix resets the start to the device position, replacing a start picked in the start
     * picker. It moves the camera at the current zoom, adds a start marker and requests the driver
     * list, which starts the refresh loop.
     */
    @Override
    public void onLocationGet(PositionEntity positionEntity) {
        isLocated=true;
        mTvMyLocation.setText(positionEntity.address);
        RouteTask.getInstance(getApplicationContext()).setStartPoint(positionEntity);
        mMyPosition = new LatLng(positionEntity.latitue, positionEntity.longitude);
        mStartPosition= mMyPosition;
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(mStartPosition, mAmap.getCameraPosition().zoom);
        mAmap.animateCamera(update);
        mPositionMark = startLocation();
        mPositionMark.setPosition(mStartPosition);
        getCarList(typeok);
    }

    /**
     * Reached only through mRegeocodeTask after a start is picked while a destination exists. The
     * picked coordinates replace the reverse-geocoded ones, then the route is searched again and
     * ends in onRouteCalculate.
     */
    @Override
    public void onRegecodeGet(PositionEntity positionEntity) {
        mTvMyLocation.setText(positionEntity.address);
        positionEntity.latitue = mStartPosition.latitude;
        positionEntity.longitude = mStartPosition.longitude;
        RouteTask.getInstance(getApplicationContext()).setStartPoint(positionEntity);
        RouteTask.getInstance(getApplicationContext()).search();
    }

    /**
     * The map is cleared first, so drivers disappear. When RouteTask has no end point, for example
     * after cancelOrderSuccess, it returns with an empty map.
     */
    @Override
    public void onRouteCalculate(float dis, float distance, int time) {
        mAmap.clear();
        if (RouteTask.getInstance(getApplicationContext()).getEndPoint() == null) {
            return;
        }
        mLayoutEndLocation.setVisibility(View.VISIBLE);
        mIsRouteSuccess = true;
        mDistance = distance;
        mUseTime = time;
        // The price request is asynchronous. The call and car-type buttons stay blocked until a
        // COUNT_PRICE message sets mIsGetPriceSuccess.
        this.countPriceFromUrl(mDistance + "", mCarTypeId,
                mUseTime);
        mTvEndLocation.setText(RouteTask.getInstance(getApplicationContext()).getEndPoint().address);
        mEndPosition = new LatLng(RouteTask.getInstance(getApplicationContext()).getEndPoint().latitue, RouteTask
                .getInstance(getApplicationContext()).getEndPoint().longitude);
        // This label switches the call button from opening the destination picker to placing the
        // order.
        mBtnCallCar.setText("我要用车");
        mLayoutCarTypeAndPeople.setVisibility(View.VISIBLE);
        mPositionMark = startLocation();
        mPositionMark.setPosition(mStartPosition);
        if (mEndPosition != null) {
            Utils.markerLocation(mAmap, mEndPosition, 4);
        }

    }

    /**
     * The start icon is anchored at its centre. The marker is created at (0,0), so every caller
     * moves it with setPosition, and each call adds a new marker to the map.
     */
    @SuppressWarnings("deprecation")
    private Marker startLocation() {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(new LatLng(0, 0));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                this.getResources(), R.drawable.start)));

        return mAmap.addMarker(markerOptions);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 4000 and 4110 are the one-second countdown and push loops, 9000 is the five-second
        // driver refresh, 9002 is the delayed refresh after a car-type change, and 5555 is the
        // JPush alias retry.
        switch (msg.what) {
            case 4000:// 启动倒计时
                startTimerHandle();
                break;
            case 4110:// 启动推送
                startPushHandle();
                break;
            case 9000:
                getCarList(typeok);
                break;
            case 9002:
                // Second driver refresh after a car-type change, scheduled 1.5 s after the first;
                // it also closes the progress dialog.
                int carTypeId = Integer.parseInt(mCarTypeId);
                String lat = String.valueOf(mStartPosition.latitude);
                String log = String.valueOf(mStartPosition.longitude);
                taxiHomeDao.refreshDriver(carTypeId, lat, log,typeok);
                closeProgressDialog();
                break;
            case 100089:// 获取价格失败
                mIsGetPriceSuccess = false;
                Util.showToastView(this, "连接服务器失败");
                break;
            // Example: price "23.5" and mDistance 5.2 give "预估费用23.5元，距离5.2km". The text is kept
            // in mBudgetHint.
            case Constant.COUNT_PRICE:// 获取价格成功
                mIsGetPriceSuccess = true;
                mTvBudget.setVisibility(View.VISIBLE);
                mCountPrice = msg.getData().getString("price");
                mTvBudget.setText(String.format("预估费用%s元，距离%skm", mCountPrice, mDistance));
                mBudgetHint = mTvBudget.getText().toString();
                break;
            case 5555:
                // Posted by mAliasCallback 60 s after a 6002 result, carrying the alias to set
                // again.
                String alias = (String) msg.obj;
                JPushInterface.setAliasAndTags(getApplicationContext(), alias, null, mAliasCallback);
                break;
            case 12345:
                // Geocodes the start address in the start city from GetAddressForBaidu, then falls
                // through to 12245 for the end. Case 12245 on its own relies on mSearch already
                // existing. Results arrive in onGetGeoCodeResult.
                if (GetAddressForBaidu.startcity != null){
                    mSearch = GeoCoder.newInstance();
                    mSearch.setOnGetGeoCodeResultListener(this);
                    mSearch
                            .geocode(new GeoCodeOption().city(
                                    GetAddressForBaidu.startcity).address(
                                    mTvMyLocation.getText().toString()));}
                // 继续处理终点
            case 12245:
                if (GetAddressForBaidu.endcity != null){
                    mSearch.geocode(new GeoCodeOption().city(GetAddressForBaidu.endcity)
                            .address(mTvEndLocation.getText().toString()));
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a Handler built only with a callback.
        return false;
    }

    /**
     * 获取司机信息
     */
    private void getCarList(String typeok) {
        // 获取车俩
        int carTypeId = Integer.parseInt(mCarTypeId);
        // mStartPosition must already be set, so callers run after the first fix. The reply
        // arrives as onlineDrivers.jhtml and feeds refreshCarList(true), which continues the loop.
        String lat = String.valueOf(mStartPosition.latitude);
        String log = String.valueOf(mStartPosition.longitude);
        taxiHomeDao.getdriver(carTypeId,lat, log,typeok);
    }

    /**
     * 显示刷新车俩
     *
     * @param isRetry
     */
    private void refreshCarList(boolean isRetry) {
        // clear() removes every marker, including the start marker. That is why the start and end
        // markers are drawn again after the drivers. Driver positions come in Baidu coordinates
        // and are converted for the AMap map.
        mAmap.clear();
        List<Driver> emulateDatas = myApp.getCurDriverList();
        for (int i = 0; i < emulateDatas.size(); i++) {
            LatLng bd = new LatLng(emulateDatas.get(i).getLati(), emulateDatas.get(i).getLongi());
            // 百度坐标转换为高德坐标
            LatLng latlng = BdToGcjencryptUtils.BdToGcj(bd);
            Utils.addEmulateData(mAmap, latlng, emulateDatas.get(i));
        }
        // 重置起点
        mPositionMark = startLocation();
        mPositionMark.setPosition(mStartPosition);
        // 标记终点
        if (mEndPosition != null) {
            Utils.markerLocation(mAmap, mEndPosition, 4);
        }
        // The loop is getdriver, then the onlineDrivers reply, then this method, then message 9000
        // five seconds later, then getCarList again. It stops once mIsRefreshCar is false, and
        // setting it true again in onResume does not restart it by itself.
        if (isRetry) {
            if (mIsRefreshCar) {
                handler.sendEmptyMessageDelayed(9000, 5 * 1000);
            }
        }
    }

    /**
     * 选择车型
     */
    private void chooseCarType() {
        // A positive distance means a route exists; the car-type screen gets the distance, time
        // and current type, and returns under request 1073.
        if (mDistance > 0) {
            Intent intent = new Intent(this, CarTypeActivity.class);
            intent.putExtra("distance", (double) mDistance);
            intent.putExtra("useSecond", mUseTime);
            intent.putExtra("carTypeId", mCarTypeId);
            startActivityForResult(intent, 1073);
        } else {
            Toast.makeText(getApplicationContext(), "请先选择目的地", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 选择乘客人数
     *
     * @param v
     */
    private void choosePeopleCount(View v) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.choose_people_count_popwidown, null);
        final PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(LayoutParams.FILL_PARENT);
        popupWindow.setHeight(LayoutParams.FILL_PARENT);
        Button tvConfirm = (Button) contentView.findViewById(R.id.tvConfirm);
        ChoosePeopleCountUtil choosePeopleCount = (ChoosePeopleCountUtil) contentView.findViewById(R.id.choosePeopleCount);
        choosePeopleCount.setData(peopleCount);
        // Shows the last wheel position, which may differ from the confirmed count if the popup
        // was closed without confirming.
        choosePeopleCount.setSelected(mIndex);
        choosePeopleCount.setOnSelectListener(new ChoosePeopleCountUtil.onSelectListener() {

            @Override
            public void onSelect(String text, int position) {
                mIndex = position;
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only the confirm button commits the wheel position to mPeopleCount and the
                // button label.
                mPeopleCount = peopleCount.get(mIndex);
                mBtnChoosePeopleCount.setText("乘客人数：" + mPeopleCount + "人");
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        popupWindow.getBackground().setAlpha(100);
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

    }

    /**
     * 算费用
     *
     * @param distance
     * @param carTypeId
     * @param useTime
     */
    private void countPriceFromUrl(String distance, String carTypeId, int useTime) {
        // The DAO takes car type, time and distance, in a different order from this method's own
        // parameters.
        taxiHomeDao.getprice(carTypeId, useTime + "", distance);
    }

    private void submitOrder(String typeok) {
        // A tap within 1000 ms of the previous one is dropped, and it also moves lastClickTime
        // forward. Example: taps at 0, 600 and 1300 ms: the first passes, the 600 ms tap is
        // dropped, and the 1300 ms tap is dropped too because it comes 700 ms after the 600 ms
        // tap.
        if (System.currentTimeMillis() - lastClickTime <= 1000) {
            lastClickTime = System.currentTimeMillis();
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Zero coordinates and null cities are the "start not yet resolved" markers that
        // onGetGeoCodeResult and the regeo branch of ZhiYOnMessageResponse test.
        slog = 0.0;
        slat = 0.0;
        elog = 0.0;
        elat = 0.0;
        startcity = null;
        endcity = null;
        if (!myApp.isNetworkAvailable()) {
            myApp.displayToast(getResources().getString(R.string.no_network));
            return;
        } else if (mTvMyLocation.getText().toString().equals("")) {
            myApp.displayToast("请先定位出发地");
        } else if (mTvEndLocation.getText().toString().equals("")) {
            myApp.displayToast("请选择目的地");
        } else {
            // Both ends are converted from AMap to Baidu coordinates for the server; index 0 is
            // latitude and index 1 is longitude.
            double[] ss = Utils.gaoDeToBaidu(mStartPosition.latitude, mStartPosition.longitude);
            slat = ss[0];
            slog = ss[1];
            double[] se = Utils.gaoDeToBaidu(mEndPosition.latitude, mEndPosition.longitude);
            elat = se[0];
            elog = se[1];
            setdata();
        }
    }

    /*
     * 司机应答提示
     */
    private void driverResponse(TaxiOrderDetails details) {
        // In the payment path, the current order is cleared and the payment screen gets the price,
        // driver id, sn and order id; the activity then finishes.
        if (isGoPay) {
            myApp.setCurTaxiOrder(null);
            Intent intent = new Intent(this, WallectPayWayActivity.class);
            intent.putExtra("payModel", "taxi_price");//车费标识
            intent.putExtra("payPrice", details.price);//车费价格
            intent.putExtra("driverId", "" + details.driverId);//司机id
            intent.putExtra("sn", details.sn);//司机编号
            intent.putExtra("orderId", "" + details.id);//订单id
            startActivity(intent);
            finish();
            return;
        }
        // Stops the driver refresh and both waiting loops before leaving the screen.
        mIsRefreshCar = false;
        mHasReceiving = true;
        if ("UNCOMPLETE".equals(details.sstatus)) {
            playDingDong();
            Intent intent = new Intent(this, SubmitSuccessActivity.class);
            // The server returns Baidu coordinates, and they are converted back to AMap
            // coordinates for the trip screen.
            double[] gd = Utils.baiduToGaoDe(Double.parseDouble(details.lati), Double.parseDouble(details.longti));
            double slat = gd[0];
            double slog = gd[1];
            double[] ed = Utils.baiduToGaoDe(Double.parseDouble(details.endLati),
                    Double.parseDouble(details.endLongti));
            double elat = ed[0];
            double elog = ed[1];
            intent.putExtra("orderId", "" + details.id);
            intent.putExtra("slat", slat);
            intent.putExtra("slog", slog);
            intent.putExtra("elat", elat);
            intent.putExtra("elog", elog);
            intent.putExtra("details", details);
            intent.putExtra("prePos", 1);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CallCarOrderDetailActivity.class);
            intent.putExtra("orderId", "" + details.id);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 订单取消后重置数据
     */
    private void cancelOrderSuccess() {
        // Returns the screen to its pre-route state. mHasReceiving true stops the loops, the null
        // RouteTask end point makes onRouteCalculate return early, and the closing location fix
        // restores the start and restarts the driver list through onLocationGet.
        mIsRouteSuccess = false;
        mIsSubmirOrder = false;
        mIsCallCarWaiting = false;
        mIsFirstEnd = true;
        mIsRefreshCar = true;
        mHasReceiving = true;
        mIsGetPriceSuccess = false;
        mAmap.clear();
        timeFirst = defaultLimit;
        mTvTimeWait.setText(timeFirst + "");
        mTvPushDriverCount.setText("0");
        mLayoutSubmitWaiting.setVisibility(View.GONE);
        mLayoutMyLocation.setVisibility(View.VISIBLE);
        mLayoutEndLocation.setVisibility(View.GONE);
        mLayoutCallCar.setVisibility(View.VISIBLE);
        mTvBudget.setVisibility(View.GONE);
        mImgLocation.setVisibility(View.VISIBLE);
        mLayoutCarTypeAndPeople.setVisibility(View.GONE);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText("订单");
        isActivity=false;
        mBtnCallCar.setText("请输入目的地");
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
        }
        RouteTask.getInstance(getApplicationContext()).setEndPoint(null);
        mEndPosition = null;
        mLocationTask.startSingleLocate();
    }

    /**
     * 接单铃声
     */
    private void playDingDong() {
        // The notification sound is played on a separate thread; the player is released when it
        // completes or reports an error.
        Thread playSoundThread = new Thread() {
            @Override
            public void run() {
                MediaPlayer mPlayer = MediaPlayer.create(TaxiHomeActivity.this, R.raw.order_success);
                mPlayer.start();
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });

                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mp.release();
                        return false;
                    }
                });
            }
        };
        playSoundThread.start();
    }

    private void startTimerHandle() {

        // The next tick is scheduled before the decrement. Example: with timeFirst 3, the label
        // shows 2, 1 and 0, and the following tick sees 0, shows the toast and opens the no-driver
        // dialog, about defaultLimit seconds after the start.
        if (!mHasReceiving) {
            if (timeFirst == 0) {
                myApp.displayToast("附近没有司机应答！");
                mHasReceiving = true;
                showDialogNoDriverResponseInfo();
            } else {
                handler.sendEmptyMessageDelayed(4000, 1000);
                timeFirst--;
                mTvTimeWait.setText(timeFirst + "");
            }
        }
    }

    private void startPushHandle() {
        if (!mHasReceiving) {
            // Example with pushTime 10: on the tenth tick pushTimeFirst equals 10, so pushCount
            // rises by one, the order is pushed again and the counter restarts at 0.
            pushTimeFirst++;
            if (pushTimeFirst == pushTime) {
                pushCount = pushCount + 1;
                taxiHomeDao.pushorder(myApp.getCurTaxiOrder().getOrderId(), mCarTypeId, "",pushCount);
                pushTimeFirst = 0;
            }
            handler.sendEmptyMessageDelayed(4110, 1000);
        }
    }

    private Thread mThread;

    private void showCannelDialog() {
        // Asks for confirmation; only the positive button sends the cancel request.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定取消用车？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelOrder();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends the cancel request for the current order; the cancelOrder.jhtml reply shows a toast
     * and runs cancelOrderSuccess.
     */
    public void cancelOrder() {
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
        }
        TaxiOrder tmporder = myApp.getCurTaxiOrder();
        if (tmporder == null) {
            myApp.displayToast("当前没有订单进行中...");
        } else {
            taxiHomeDao.cancelOrder(tmporder.getOrderId());
        }
    }

    private void showDialogNoDriverResponseInfo() {
        // The custom layout is applied after show(), once the dialog's window exists. Outside
        // touches are ignored, so the user must pick recall or cancel.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        Window window = dlg.getWindow();
        // 设置自定义的对话框界面
        window.setContentView(R.layout.taxi_no_driver_response);
        // 设置监听事件
        LinearLayout cancelLayout = (LinearLayout) window.findViewById(R.id.cancelLayout);
        LinearLayout recallLayout = (LinearLayout) window.findViewById(R.id.recallLayout);
        recallLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
                // Recall starts a fresh wait: the countdown returns to defaultLimit, the
                // pushed-driver label to 0, and pushCount to 0.
                timeFirst = defaultLimit;
                mHasReceiving = false;
                mTvPushDriverCount.setText("0");
                mTvTimeWait.setText(timeFirst + "");
                pushCount = 0;
                // With mHasReceiving false, this restarts the countdown loop. The order is pushed
                // at once with count 0, and the periodic push loop runs only in online-driver mode
                // ("0").
                startTimerHandle();
                pushTimeFirst=0;
                taxiHomeDao.pushorder(myApp.getCurTaxiOrder().getOrderId(), mCarTypeId, "", pushCount);
                if("0".equals(typeok)){
                    startPushHandle();
                }
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
                cancelOrder();
            }
        });
    }

    /**
     * 选择在线司机还是自己接单
     */
    private void showChooseDriverDialog() {
        // "0" selects online drivers and "1" selects the passenger's own driver account. typeok is
        // also passed to every later driver-list request.
        new AlertDialog.Builder(this).setTitle("司机选择")
                .setPositiveButton("在线司机", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        typeok = "0";
                        submitOrder(typeok);
                    }
                }).setNegativeButton("自己", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                typeok = "1";
                submitOrder(typeok);
            }
        }).show();

    }

    /**
     * The dialog closes itself after 500 ms through a main-thread Handler, and back or cancel
     * dismisses it earlier.
     */
    protected void showProgressDialog() {
        dialog = ProgressDialog.show(this, null, "正在发送，请稍后…");
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                arg0.dismiss();
            }
        });
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                closeProgressDialog();
            }
        }, 500);
    }

    /**
     * Sets the field to null, so later calls do nothing until a new dialog is shown.
     */
    protected void closeProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Request 1073 is the car-type screen and request 1001 is the start picker. A result code of
     * 1000 from any other request, such as the destination picker's request 0, plans the route
     * again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1073) {
            if (resultCode == RESULT_OK) {
                String carTypeId = data.getStringExtra("carTypeId");
                String carTypeName = data.getStringExtra("carTypeName");
                if (!CommMethod.isEmpty(carTypeId)) {
                    // Drivers are reloaded only when the type changed: once now and again 1.5 s
                    // later through message 9002. The label and the price are updated even when
                    // the same type comes back.
                    if (!carTypeId.equals(mCarTypeId)) {
                        mCarTypeId = carTypeId;
                        showProgressDialog();
                        int type = Integer.parseInt(mCarTypeId);
                        String lat = String.valueOf(mStartPosition.latitude);
                        String log = String.valueOf(mStartPosition.longitude);
                        taxiHomeDao.refreshDriver(type, lat, log,typeok);
                        handler.sendEmptyMessageDelayed(9002, 1500);
                    }
                    mCarTypeName = carTypeName;
                    mBtnChooseCarType.setText("车型（" + mCarTypeName + "）");
                    countPriceFromUrl(mDistance + "", mCarTypeId,
                            mUseTime);
                }
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                String name = data.getStringExtra("startLocation");
                 // Falls back to the current start when the extras are missing. mPositionMark must
                 // already exist, which holds after the first fix.
                 double latitude = data.getDoubleExtra("latitue", mStartPosition.latitude);
                 double longitude = data.getDoubleExtra("longitude", mStartPosition.longitude);
                 mStartPosition = new LatLng(latitude, longitude);
                 mPositionMark.setPosition(mStartPosition);
                 CameraUpdate update = CameraUpdateFactory.newLatLngZoom(mStartPosition, mAmap.getCameraPosition().zoom);
                 mAmap.animateCamera(update);
                  // With a destination set, the new start is reverse geocoded; onRegecodeGet then
                  // plans the route again from it.
                  if (mEndPosition != null) {
                  mRegeocodeTask.setOnLocationGetListener(this);
                  mRegeocodeTask.search(mStartPosition.latitude, mStartPosition.longitude);
                  }
                mTvMyLocation.setText(name);
            }
        }else if (resultCode == 1000){
             // 规划路线
              RouteTask.getInstance(getApplicationContext()).search();
           }
    }

    /**
     * Allows the driver refresh loop again; isForeground is a static flag other classes can read.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        mIsRefreshCar = true;
        isForeground = true;
    }

    /**
     * Stops the five-second driver refresh while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        mIsRefreshCar = false;
        isForeground = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * mHasReceiving true keeps pending 4000 and 4110 messages from rescheduling. The RouteTask
     * singleton loses its end point and this listener because it outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHasReceiving = true;
        mMapView.onDestroy();
        mLocationTask.onDestroy();
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
        }
        unregisterReceiver(mReceiver);
        RouteTask.getInstance(getApplicationContext()).setEndPoint(null);
        RouteTask.getInstance(getApplicationContext()).removeRouteCalculateListener(this);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, whatever state the screen is in.
        finish();
    }

    /**
     *@param val 未使用，固定保留6位小数
     *@param data 要保留精度的数据
     *@return 数据
     */
    static double dataDigit (int val,double data){
        // BigDecimal(double) takes the exact binary value, and then HALF_UP at six places.
        // Example: 1.23456789 becomes 1.234568.
        BigDecimal bd = new BigDecimal(data);
//	       数据保留小数点后6 位数
//	       舍入模式采用ROUND_HALF_UP，即四舍五入
        bd = bd.setScale(6,BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Two stages, keyed on slog. While slog is 0.0, the start is taken from the result, or from
     * converting mStartPosition when the result has no location, and then the end is reverse
     * geocoded. On a later call, the end comes from converting mEndPosition and setdata runs.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (slog == 0.0) {
            if (result.getLocation() != null) {
                slog = result.getLocation().longitude;
                slat = result.getLocation().latitude;
            } else {
                double[] ss = Utils.gaoDeToBaidu(mStartPosition.latitude, mStartPosition.longitude);
                slat = ss[0];
                slog = ss[1];
            }
            // The AMap reverse-geocode reply for the end point comes back in the regeo branch of
            // ZhiYOnMessageResponse; note the longitude-first argument order.
            taxiHomeDao.gaodePosToAddress(mEndPosition.longitude, mEndPosition.latitude);
        } else {
            double[] se = Utils.gaoDeToBaidu(mEndPosition.latitude, mEndPosition.longitude);
            elat = se[0];
            elog = se[1];
            setdata();
        }
    }

    /**
     * 数据存储
     */
    private void setdata(){
        // In own-driver mode, the order goes ahead only if a driver in the current list has the
        // passenger's phone number. An empty or null list fails the check.
        if(!"0".equals(typeok)){
            List<Driver> emulateDatas = myApp.getCurDriverList();

            String phoneNum=myApp.getCurPassenger().getPhoneNum(); //电话号码

            boolean driverOnline=false;
            if(emulateDatas != null && emulateDatas.size()>0){
                for(int i=0;i<emulateDatas.size();i++){
                    if(phoneNum.equals(emulateDatas.get(i).getTel())){

                        driverOnline=true;
                        break;
                    }else {
                        driverOnline=false;
                    }

                }
            }else driverOnline=false;
            if(!driverOnline){
                Utils.showToastView(TaxiHomeActivity.this, "与自己同手机号司机未在线，请确定司机端是否在上班状态");
                return;
            }
        }

        // The previous order is cleared before the new one is built, and the new one is stored on
        // the app before the request, so the newOrder reply can read its id.
        myApp.setCurTaxiOrder(null);
        TaxiOrder order = new TaxiOrder();
        order.setStartAddr(mTvMyLocation.getText().toString());
        // Locale.US keeps a dot as the decimal separator; example 39.915 becomes "39.915000".
        order.setStartLat(String.format(Locale.US, "%.6f", slat));
        order.setStartLng(String.format(Locale.US, "%.6f", slog));
        order.setEndAddr(mTvEndLocation.getText().toString());
        order.setEndLat(String.format(Locale.US, "%.6f", elat));
        order.setEndLng(String.format(Locale.US, "%.6f", elog));
        order.setPeopleCount(mPeopleCount);
        order.setCarTypeId(mCarTypeId);
        order.setUseTime(mUseTime + "");
        if ("".equals(mCountPrice)) {
            mCountPrice = "0";
        }
        // mCountPrice must parse as a number here; the empty case has just been mapped to "0".
        order.setPrice(Double.valueOf(mCountPrice));
        myApp.setCurTaxiOrder(order);
        showProgressDialog();
        // The newOrder.jhtml reply starts the countdown and push loops in ZhiYOnMessageResponse.
        taxiHomeDao.setorder(String.valueOf(mDistance), typeok);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 获取订单详情
        String orderId = intent.getStringExtra("orderId");
        isGoPay = intent.getBooleanExtra("isGoPay", false);
        if (orderId != null) {
            taxiHomeDao.getOrderDetalis(orderId);
        }
    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        super.ZhiYOnMessageResponse(url, jo);
        if (url.endsWith("/mobile/passenger/order/countPrice.jhtml")) {
            // Failure (100089) is the default; only a non-null reply with msg "success" becomes
            // COUNT_PRICE, carrying the price string from "data".
            Message msg = new Message();
            msg.what = 100089;
            if (jo != null) {
                if ("success".equals(jo.optString("msg"))) {
                    msg.what = Constant.COUNT_PRICE;
                    Bundle bundle = new Bundle();
                    bundle.putString("price", jo.optString("data"));
                    msg.setData(bundle);
                } else {
                    msg.what = 100089;
                }
            } else {
                msg.what = 100089;
            }
            getHandler().sendMessage(msg);
        } else if ((url.endsWith("/mobile/passenger/order/newOrder.jhtml"))) {
            // The order is accepted: the countdown and immediate push start, and the screen
            // switches to waiting with the right button acting as cancel.
            mHasReceiving = false;
            if("0".equals(typeok)){
                startPushHandle();
            }
            timeFirst = defaultLimit;
            pushCount = 0;
            pushTimeFirst=0;
            // The first push goes out at once with count 0; timed pushes follow from the 4110
            // loop.
            taxiHomeDao.pushorder(myApp.getCurTaxiOrder().getOrderId(), mCarTypeId, "",pushCount);
            startTimerHandle();
            mIsCallCarWaiting = true;
            mBtnRight.setVisibility(View.VISIBLE);
            mBtnRight.setText("取消");
            isActivity=true;

            mLayoutSubmitWaiting.setVisibility(View.VISIBLE);
            mLayoutMyLocation.setVisibility(View.GONE);
            mLayoutCallCar.setVisibility(View.INVISIBLE);

        } else if ((url.endsWith("/mobile/passenger/order/pushOrderToDriver.jhtml"))) {
            // Adds this push's driver count to the label. Example: label "3" and count 2 give "5";
            // an empty label counts as 0.
            JSONObject object = jo.optJSONObject("data");
            int pushCount = object.optInt("count");
            String countTxt1 = mTvPushDriverCount.getText().toString();
            if ("".equals(countTxt1)) {
                countTxt1 = "0";
            }
            int pushDriverCount = Integer.parseInt(countTxt1);
            pushDriverCount = pushDriverCount + pushCount;
            mTvPushDriverCount.setText(pushDriverCount + "");
        } else if (url.endsWith("/mobile/passenger/order/taxiOrder.jhtml")) {
            JSONObject data = jo.optJSONObject("data");
            Gson gson = new Gson();
            // Gson maps the "data" object onto TaxiOrderDetails, and driverResponse then picks the
            // next screen.
            TaxiOrderDetails taxiOrder = gson.fromJson(data.toString(), TaxiOrderDetails.class);
            driverResponse(taxiOrder);
        } else if (url.endsWith("/mobile/passenger/order/cancelOrder.jhtml")) {
            pushCount = 0;
            myApp.setCurTaxiOrder(null);
            Util.showToastView(getApplicationContext(), "取消订单成功");
            cancelOrderSuccess();
        } else if (url.endsWith("/mobile/passenger/order/onlineDrivers.jhtml")) {
            // Status 401 closes the screen; because refreshCarList is skipped, the refresh loop
            // ends too.
            int status = jo.optInt("status");
            if (status == 401) {
                Utils.showToastView(this, "登录超时，请重新进入呼车页面");
                finish();
                return;
            }
            refreshCarList(true);
        } else if(url.startsWith("http://restapi.amap.com/v3/geocode/regeo")){
            // The first reply after submitOrder fills the start address and city and geocodes the
            // start; a later reply fills the end and geocodes the destination text.
            if(startcity==null){
                startaddress =jo.optJSONObject("regeocode").optString("formatted_address") ;
                startcity=  jo.optJSONObject("regeocode").optJSONObject("addressComponent").optString("city");
                mSearch = GeoCoder.newInstance();
                mSearch.setOnGetGeoCodeResultListener(this);
                mSearch
                        .geocode(new GeoCodeOption().city(
                                startcity).address(
                                mTvMyLocation.getText().toString()));
            }else{
                endaddress = jo.optJSONObject("regeocode").optString("formatted_address");
                endcity=jo.optJSONObject("regeocode").optJSONObject("addressComponent").optString("city");
                mSearch.geocode(new GeoCodeOption().city(endcity)
                        .address(mTvEndLocation.getText().toString()));
            }
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }

    /**
     * JPush 设置别名与标签的回调，超时后60秒重试
     **/
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        // Code 0 stores the tags and alias in userInfo, and 6002 schedules MSG_SET_ALIAS to retry
        // after 60 s; other codes are ignored.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putStringSet("JPushTags", tags);
                    editor.putString("JPushAlias", alias);
                    editor.commit();
                    break;
                case 6002:
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias),
                            1000 * 60);
                    break;
            }
        }

    };

    /**
     * Must stay equal to the 5555 case in handleMessage, which performs the retry.
     */
    private static final int MSG_SET_ALIAS = 5555;

    public static boolean isForeground = false;

    public interface OnGetLocationListener {
        void getLocation(String location);
    }

    public class MessageReceiver extends BroadcastReceiver {
        /**
         * Prints the JPush message text, with the extras appended only when they are not empty.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_ACTION_RECEIVED.equals(intent.getAction())) {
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

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        SharedPreferences shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        BelvoviaApp myApp = (BelvoviaApp) getApplication();
        Passenger tmpPass = myApp.getCurPassenger();
        tmpPass.setPhoneNum(shared.getString("last_login_id", ""));
        tmpPass.setName(shared.getString("last_login_name", ""));
        tmpPass.setCompanyId(shared.getString("last_company_id", ""));
        tmpPass.setPassword(shared.getString(tmpPass.getPhoneNum(), ""));
        myApp.SetCurPassenger(tmpPass);

        startActivity(new Intent(this, MyOrderHistoryListActivity.class));
    }
}
