/*
 * Confirms a taxi order before it is sent: the screen shows the start and end addresses, optional
 * start and end booking times, passenger count, car type and price, and draws a driving route
 * between the two points on a map. The address, time and car type pickers are separate activities
 * launched for a result, and onActivityResult uses their answers to refresh the texts and start a
 * route search or a price request. The route callback stores the distance in kilometres and the
 * duration divided by 60, then starts a CountPriceTask thread whose price comes back as a
 * COUNT_PRICE message. The order itself is kept by the application and read through
 * getCurTaxiOrder; chioceDriver fills it from the form and submitOrder hands it to a NewOrderTask
 * thread, whose outcome handleMessage turns into a toast or a move to the waiting screen.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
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
import com.belvovia.taxi.entity.AddressInfo;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.task.CountPriceTask;
import com.belvovia.taxi.task.NewOrderTask;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own Handler.Callback, so every message sent to the handler field is handled by
 * handleMessage on the thread that created the handler in onCreate. Constant supplies the
 * HOME_OPTION request codes, COUNT_PRICE and LOGIN_ERROR used below.
 */
public class OrderComfirmActivity extends Activity implements Constant, Handler.Callback {
    private BelvoviaApp myApp;
    private Handler handler;
    private LinearLayout reserveEndPlaceLayout;
    private LinearLayout reserveStartPlaceLayout;
    private LinearLayout reserveSubmitLayout;
    private LinearLayout priceLayout;
    private LinearLayout reserveTimeLayout;
    private LinearLayout useEndTimeLayout;
    private LinearLayout backLayout;
    private Button backBtn;
    private TextView reserveStartText;
    private TextView reserveEndText;
    private TextView reserveTimeText;
    private TextView useEndTimeText;
    private TextView priceTv;
    private TextView carTypetv;
    private EditText peopleCountEdit;
    private String peopleCount = "1";
    private String reserveTimeStr;
    private String useEndTimeStr;
    private Date reserveStartTimeDate;
    private Date reserveEndTimeDate;
    private TextView tvTitle;
    private String tip;
    /**
     * Kilometres, written only through setDistance. It stays 0 until a route search or the
     * latitude estimate in searchD sets it, and while it is 0 the price row ignores clicks and the
     * submit check rejects the order.
     */
    private double distance;
    /**
     * Route duration after integer division by 60 in the route callback; for example, 754 becomes
     * 12. It is passed on to the car type screen and to the price task.
     */
    private int useSecond;
    /**
     * Price text written by setCountPrice and parsed when a COUNT_PRICE message arrives; it is
     * null until the first price comes back.
     */
    private String countPrice;
    InputMethodManager manager;

    private RadioGroup radioGroup;

    /**
     * Sent once from onCreate so that the map centres on the application's current location after
     * the layout is ready.
     */
    private final int WHAT_NEW_LOCATION = 107;
    private BaiduMap mBaiduMap;
    private MapView mMapView = null;
    private RoutePlanSearch mRoutePlanSearch;

    View view;
    int width, height;
    private TextView distanceTxt;
    private ProgressBar progressBar;
    private TextView reserveDriverSign;

    Thread thread;
    private int BAIDU_MAP_DEFAULT_ZOOM_LEVEL = 16; // 地图默认缩放等级
    private final int MAP_ANIMATION_DEFAULT_DURATION = 300;
    /**
     * Sent with each price request and copied into the order; it stays "1" until CarTypeActivity
     * returns a non-empty id.
     */
    private String carTypeId = "1";
    private String carTypeName = "舒适型";

    /**
     * Holds "0" or "1" from the radio group and is passed to OrderWaitingActivity as the "typeok"
     * extra once an order succeeds.
     */
    private String typeok = "0";

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    /**
     * Updates both the shown text and the field, so it must run where views may be touched; the
     * text uses convertMoneyString's formatting, not the raw double.
     */
    public void setDistance(double distance) {
        String temp = CommMethod.convertMoneyString(distance, null);
        distanceTxt.setText(temp);
        this.distance = distance;
    }

    public void setUseSecond(int useSecond) {
        this.useSecond = useSecond;
    }

    /**
     * Only stores the value; priceTv changes when a COUNT_PRICE message reaches handleMessage, so
     * the value has to be set before that message is sent.
     */
    public void setCountPrice(String countPrice) {
        this.countPrice = countPrice;
    }

    /**
     * Gives code outside this class, such as the tasks built with this activity, a way to reach
     * handleMessage.
     */
    public Handler getHandler() {
        return handler;
    }


    /**
     * The handler and the route listener are set up before findViews and setListeners, and
     * findViews needs myApp to be set. Because the location message is queued rather than handled
     * at once, map centring runs only after onCreate has returned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_order_comfirm);
        myApp = (BelvoviaApp) this.getApplication();
        handler = new Handler(this);
        mMapView = (MapView) findViewById(R.id.bmapsView);
        mBaiduMap = mMapView.getMap();
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        mRoutePlanSearch.setOnGetRoutePlanResultListener(routePlanResultlistener);
        findViews();
        setListeners();
        // The literal is the input method service name; the manager is used only to hide the
        // keyboard in onTouchEvent.
        manager = ((InputMethodManager) this.getSystemService("input_method"));
        handler.sendEmptyMessage(WHAT_NEW_LOCATION);
    }

    /**
     * Only touches that no child view consumes reach here; a press down hides the keyboard from
     * the focused window, and the event is then passed on to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        // HIDE_NOT_ALWAYS hides the keyboard only if it was not forced open.
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
            if ((getCurrentFocus() != null) && (getCurrentFocus().getWindowToken() != null)) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        return super.onTouchEvent(paramMotionEvent);
    }

    /**
     * Besides binding views, this builds a new TaxiOrder from the current address and stores it in
     * the application, replacing any earlier order. When no current address exists, nothing is
     * stored, and later reads of getCurTaxiOrder return whatever the application already held.
     */
    private void findViews() {

        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("信息确认");

        backLayout = (LinearLayout) findViewById(R.id.leftLayout);
        backBtn = (Button) findViewById(R.id.leftBtn);
        reserveEndPlaceLayout = (LinearLayout) findViewById(R.id.reserveEndPlaceLayout);
        reserveStartPlaceLayout = (LinearLayout) findViewById(R.id.reserveStartPlaceLayout);
        reserveSubmitLayout = (LinearLayout) findViewById(R.id.reserveSubmitLayout);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        reserveTimeLayout = (LinearLayout) findViewById(R.id.reserveTimeLayout);
        useEndTimeLayout = (LinearLayout) findViewById(R.id.useEndTimeLayout);
        priceLayout = (LinearLayout) findViewById(R.id.priceLayout);

        reserveStartText = (TextView) findViewById(R.id.reserveStartText);
        reserveStartText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        reserveEndText = (TextView) findViewById(R.id.reserveEndText);
        reserveEndText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        distanceTxt = (TextView) findViewById(R.id.distanceTxt);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        reserveTimeText = (TextView) findViewById(R.id.reserveTimeText);
        reserveTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        useEndTimeText = (TextView) findViewById(R.id.useEndTimeText);
        useEndTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        priceTv = (TextView) findViewById(R.id.priceTv);
        carTypetv = (TextView) findViewById(R.id.carTypetv);

        peopleCountEdit = (EditText) findViewById(R.id.peopleCountEdit);

        TaxiOrder taxiOrder;

        AddressInfo currentLocationInfo = myApp.getCurAddressInfo();
        taxiOrder = new TaxiOrder();
        if (currentLocationInfo != null) {
            reserveStartText.setText(currentLocationInfo.getName());
            taxiOrder.setStartAddr(currentLocationInfo.getName());
            taxiOrder.setStartLat(currentLocationInfo.getLati());
            taxiOrder.setStartLng(currentLocationInfo.getLongi());
            myApp.setCurTaxiOrder(taxiOrder);
        }

        if (!CommMethod.isEmpty(taxiOrder.getEndAddr()))
            reserveEndText.setText(taxiOrder.getEndAddr());

        // The "useTime" extra decides whether the time rows are used: "no_usetime" hides both
        // rows, any other value shows them, and without extras they keep the layout's visibility.
        // That visibility later controls both the submit checks and whether chioceDriver copies
        // the times.
        Bundle extras = getIntent().getExtras();
        String useTime = null;
        if (extras != null) {
            useTime = extras.getString("useTime");
            if (useTime != null && useTime.equals("no_usetime")) {
                reserveTimeLayout.setVisibility(View.GONE);
                useEndTimeLayout.setVisibility(View.GONE);
            } else {
                reserveTimeLayout.setVisibility(View.VISIBLE);
                useEndTimeLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    private void setListeners() {


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {    //选择器事件监听
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current checked id instead of checkedId. The default case
                // leaves typeok as it was, for example when the check is cleared and the id is -1.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radioMale:                //选中男, typeok = 0;
                        typeok = "0";
                        break;
                    case R.id.radioFemale:        //选中女, typeok = 1;
                        typeok = "1";
                        break;
                    default:
                        break;
                }
            }
        });
        // Checks run in this order: network, start time if its row is visible, end time and time
        // order if that row is visible, start address, end address, then distance. The first check
        // that fails shows a toast and stops the submit.
        reserveSubmitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!myApp.isNetworkAvailable()) {
                    myApp.displayToast(getResources().getString(R.string.no_network));
                    return;
                } else {
                    if (reserveTimeLayout.getVisibility() == View.VISIBLE) {
                        if (CommMethod.isEmpty(reserveTimeStr)) {
                            myApp.displayToast("请输入时间");
                            return;
                        }
                    }

                    if (useEndTimeLayout.getVisibility() == View.VISIBLE) {
                        if (CommMethod.isEmpty(useEndTimeStr)) {
                            myApp.displayToast("请预约结束时间");
                            return;
                        }

                        // Reduces to rejecting only when a start date exists and is after the end
                        // date; for example, a start of 10:00 and an end of 09:00 shows the toast,
                        // while an unset start date lets the check pass.
                        if (!(reserveStartTimeDate == null || !reserveStartTimeDate.after(reserveEndTimeDate))) {
                            myApp.displayToast("结束时间不能早于出发时间");
                            return;
                        }
                    }

                    String startAddr = reserveStartText.getText().toString();
                    if (TextUtils.isEmpty(reserveStartText.getText())) {
                        myApp.displayToast("请输入出发地");
                        return;
                    }

                    String endAddr = reserveEndText.getText().toString();
                    if (TextUtils.isEmpty(reserveEndText.getText())) {
                        myApp.displayToast("请输入目的地");
                        return;
                    }

                    // The route callback divides by 1000, so 0.1 here corresponds to the 100
                    // metres in the message; a distance still at 0 also stops here.
                    if (distance < 0.1) {
                        myApp.displayToast("起点终点距离小于100米，距离过小，建议步行！");
                        return;
                    }
                    chioceDriver(startAddr, endAddr, typeok);
                }
            }
        });

        reserveEndPlaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderComfirmActivity.this, ReserveEndPlaceActivity.class);                  // 弹出目的地选择界面
                // onActivityResult reads the new address from the application's shared order
                // rather than from the returned intent, so the picker has to write it there.
                startActivityForResult(intent, HOME_OPTION.RESERVE_END_PLACE_SELECT);
            }
        });

        reserveStartPlaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderComfirmActivity.this, ReserveStartPlaceActivity.class);                  // 弹出出发地选择界面
                startActivityForResult(intent, HOME_OPTION.RESERVE_START_PLACE_SELECT);
            }
        });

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

        reserveTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderComfirmActivity.this, SelectTimeDialogActivity.class);
                // Both time rows open the same dialog; the request code decides whether the
                // returned "reservetime" fills the start time or the end time.
                startActivityForResult(intent, HOME_OPTION.RESERVE_TIME_SELECT);
            }
        });

        useEndTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderComfirmActivity.this, SelectTimeDialogActivity.class);
                startActivityForResult(intent, HOME_OPTION.USE_END_TIME_SELECT);
            }
        });

        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The car type screen opens only after a positive distance is known; 1073 is the
                // request code that onActivityResult matches to apply the chosen type and fetch a
                // new price.
                if (distance > (double) 0) {
                    Intent intent = new Intent(OrderComfirmActivity.this, CarTypeActivity.class);                 // 弹出车型选择界面
                    intent.putExtra("distance", distance);
                    intent.putExtra("useSecond", useSecond);
                    intent.putExtra("carTypeId", carTypeId);
                    startActivityForResult(intent, 1073);
                }
            }
        });

    }

    /**
     * Copies the form into the application's shared order and submits it; when either address is
     * empty, nothing happens and no toast is shown. The passenger count comes from the edit text
     * at call time, and the times are copied only for visible rows.
     */
    public void chioceDriver(String startAddr, String endAddr, String typeok) {
        String peopleCount = peopleCountEdit.getText().toString();

        if (!CommMethod.isEmpty(startAddr) && !CommMethod.isEmpty(endAddr)) {
            TaxiOrder taxiOrder = myApp.getCurTaxiOrder();
            taxiOrder.setPeopleCount(peopleCount);
            taxiOrder.setTip(tip);
            if (reserveTimeLayout.getVisibility() == View.VISIBLE) {
                taxiOrder.setUseTime(reserveTimeStr);
            }
            if (useEndTimeLayout.getVisibility() == View.VISIBLE) {
                taxiOrder.setUseEndTime(useEndTimeStr);
            }
            // The price text must parse as a plain double, otherwise Double.parseDouble throws
            // NumberFormatException; it holds whatever the layout or the COUNT_PRICE branch last
            // wrote.
            taxiOrder.setPrice(Double.parseDouble(priceTv.getText().toString()));
            taxiOrder.setCarTypeId(carTypeId);
            taxiOrder.setPeopleCount(peopleCount);

            submitOrder(taxiOrder);

        }
    }

    /**
     * 产生一个进度框
     */
    protected void showProgressDialog() {
        // The dialog can be cancelled with back, and cancelling only dismisses it; the field still
        // holds the reference until closeProgressDialog runs.
        dialog = ProgressDialog.show(this, null, "正在发送，请稍后…");
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        // A new handler separate from the field; its runnable waits 10000 ms and then closes
        // whatever dialog the field holds at that moment, whether or not a reply has already
        // arrived.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                System.out.println("10秒没有回复，关闭loading");
                closeProgressDialog();
            }
        }, 10000);

    }

    /**
     * Null whenever no dialog is showing; closeProgressDialog resets it, so calling close again
     * has no effect.
     */
    ProgressDialog dialog = null;

    /**
     * 关闭之前产生的进度框
     */
    protected void closeProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Every message first closes the progress dialog, including price and map messages. The codes
     * 10086, LOGIN_ERROR and 4003 show a toast, 4001 moves to the waiting screen, COUNT_PRICE
     * shows the price and WHAT_NEW_LOCATION centres the map. Returning false lets Handler run its
     * own handleMessage as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        closeProgressDialog();

        switch (msg.what) {
            case 10086:
                myApp.displayToast("司机没有在上班或者没有注册随手车账号");
                break;
            case LOGIN_ERROR:
                myApp.displayToast("登录失败。");
                break;

            case 4001:
                // finish only marks the activity to close, so the intent below still starts the
                // waiting screen.
                finish();
                Intent intent = new Intent(this, OrderWaitingActivity.class);
                intent.putExtra("typeok", typeok);
                startActivity(intent);
                break;

            case 4003:
                myApp.displayToast("请求失败。");
                break;

            case COUNT_PRICE:
                if (countPrice != null) {
                    // For example, "23.5" parses to 23.5 and is shown through convertMoneyString;
                    // text that is not a number throws NumberFormatException here.
                    double price = Double.parseDouble(countPrice);
                    priceTv.setText(CommMethod.convertMoneyString(price, null));
                }
                break;
            case WHAT_NEW_LOCATION:
                // Requires the application to hold a current location, because both coordinates
                // are read from it without a null check.
                mapAnimateTo(myApp.getCurLocation().getLatitude(), myApp.getCurLocation().getLongitude(),
                        BAIDU_MAP_DEFAULT_ZOOM_LEVEL, MAP_ANIMATION_DEFAULT_DURATION);
                break;
        }


        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view and the route search created in onCreate, after the superclass
        // call.
        mMapView.onDestroy();
        mRoutePlanSearch.destroy();
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        Log.d("TAXI_PASSENGER", "onActivityResult");
        if (reqCode == HOME_OPTION.RESERVE_START_PLACE_SELECT) {
            if (resultCode == RESULT_OK) {
                reserveStartText.setText(myApp.getCurTaxiOrder().getStartAddr());
                searchDistance();
            }
        } else if (reqCode == HOME_OPTION.RESERVE_END_PLACE_SELECT) {
            if (resultCode == RESULT_OK) {
                reserveEndText.setText(myApp.getCurTaxiOrder().getEndAddr());
                searchDistance();
            } else if (resultCode == 10010) {
                reserveEndText.setText(myApp.getCurTaxiOrder().getEndAddr());
                searchD();
            }
        } else if (reqCode == HOME_OPTION.RESERVE_TIME_SELECT) {
            if (resultCode == RESULT_OK) {
                String reservetime = data.getStringExtra("reservetime");
                System.out.println("reservetime==" + reservetime);
                if (!CommMethod.isEmpty(reservetime)) {
                    reserveStartTimeDate = CommMethod.convertStrToDate(reservetime, "yyyy-MM-dd HH:mm");
                    // Parsing and formatting with the same pattern gives the string sent with the
                    // order, while the Date is kept for the time order check in the submit
                    // listener.
                    reserveTimeStr = CommMethod.formatDate(reserveStartTimeDate, "yyyy-MM-dd HH:mm");

                    String timeStr = CommMethod.getDateStr(reserveStartTimeDate);
                    reserveTimeText.setText(timeStr);
                }
            }
        } else if (reqCode == HOME_OPTION.USE_END_TIME_SELECT) {
            if (resultCode == RESULT_OK) {
                String reservetime = data.getStringExtra("reservetime");
                System.out.println("reservetime useEndTime==" + reservetime);
                if (!CommMethod.isEmpty(reservetime)) {
                    reserveEndTimeDate = CommMethod.convertStrToDate(reservetime, "yyyy-MM-dd HH:mm");
                    useEndTimeStr = CommMethod.formatDate(reserveEndTimeDate, "yyyy-MM-dd HH:mm");

                    String timeStr = CommMethod.getDateStr(reserveEndTimeDate);
                    useEndTimeText.setText(timeStr);
                }
            }
        } else if (reqCode == 1073) {
            if (resultCode == RESULT_OK) {
                String carTypeId = data.getStringExtra("carTypeId");
                String typeName = data.getStringExtra("carTypeName");
                if (!CommMethod.isEmpty(carTypeId)) {
                    this.carTypeId = carTypeId;
                    carTypetv.setText(typeName);
                    // Concatenating turns the double into Java's default text, for example 3.2
                    // into "3.2"; the price then arrives later as a COUNT_PRICE message.
                    countPriceFromUrl(distance + "", carTypeId, useSecond);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("TAXI_PASSENGER", "onResume");

        // When an activity returns, onActivityResult runs before onResume, so this sees addresses
        // set from the picker results; the background is only ever set here, never reset.
        if (!TextUtils.isEmpty(reserveStartText.getText()) && !TextUtils.isEmpty(reserveEndText.getText()))
            reserveSubmitLayout.setBackgroundResource(R.drawable.rect_green_left_layout_selector);
        mMapView.onResume();
        mBaiduMap.setMyLocationEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        mBaiduMap.setMyLocationEnabled(false);
    }


    /**
     * The thread field is shared with submitOrder, so starting a price request interrupts
     * whichever of the two threads is still alive. An interrupt only asks the running code to
     * stop, so it does not stop a task that ignores it.
     */
    private void countPriceFromUrl(String distance, String carTypeId, int useSecond) {
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
        }

        // CountPriceTask is expected to report through setCountPrice and message COUNT_PRICE on this
        // activity's handler.
        thread = new Thread(new CountPriceTask(this, distance, carTypeId, useSecond));
        thread.start();
    }

    /**
     * Requires a start address in the order. The dialog is closed by the next message that reaches
     * handleMessage or by the 10 second timeout, whichever comes first. The distance travels to
     * the task as String.valueOf text.
     */
    public void submitOrder(TaxiOrder taxiOrder) {
        System.out.println("------submitOrder-----");

        if (CommMethod.isEmpty(taxiOrder.getStartAddr())) {
            myApp.displayToast("当前无位置信息，请先定位。");
            return;
        }

        showProgressDialog();

        if (thread != null && thread.isAlive()) {
            thread.interrupt();
        }

        thread = new Thread(new NewOrderTask(this, String.valueOf(distance)));

        thread.start();
    }

    /**
     * Only the driving callback does any work, because the driving searches in searchDistance and
     * searchD are the only route searches started here.
     */
    OnGetRoutePlanResultListener routePlanResultlistener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
            //公交路线查询结果回调
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
            //跨城公交的查询结果回调
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            // The spinner is hidden before the checks, so a failed or empty result also clears it.
            progressBar.setVisibility(View.GONE);
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || mBaiduMap == null) {
                return;
            }
            //for debug
            int i = 1;
            for (DrivingRouteLine item : result.getRouteLines()) {
                System.out.println("====" + i++ + " title :" + item.getTitle() + " distance:" + item.getDistance());
            }
            double distance;
            // The first route line is used; for example, a distance of 5234 becomes 5.234 and a
            // duration of 754 becomes 12, and the price is then requested with "5.234".
            DrivingRouteLine one = result.getRouteLines().get(0);
            distance = one.getDistance() / (double) 1000;
            setDistance(distance);
            setUseSecond(one.getDuration() / 60);
            countPriceFromUrl(distance + "", carTypeId, useSecond);       // 计算价格。

            // Draws the chosen line on the map and zooms so the whole route is in view.
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
            overlay.setData(one);
            overlay.addToMap();
            overlay.zoomToSpan();

        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult result) {
            //室内路线查询结果回调
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
            //骑行路线的查询结果回调
        }

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            //步行路线的查询结果回调
        }
    };

    /**
     * Starts an asynchronous driving search between the coordinates stored in the shared order;
     * results arrive in onGetDrivingRouteResult.
     */
    private void searchDistance() {
        TaxiOrder taxiOrder = myApp.getCurTaxiOrder();
        // Returns early only when both values of a pair are null. Coordinates are strings parsed
        // by Double.parseDouble outside the try block, so a bad value throws from this method.
        if (taxiOrder.getStartLat() == null && taxiOrder.getStartLng() == null) {
            return;
        }
        if (taxiOrder.getEndLat() == null && taxiOrder.getEndLng() == null) {
            return;
        }

        double slat = Double.parseDouble(taxiOrder.getStartLat());
        double slng = Double.parseDouble(taxiOrder.getStartLng());
        PlanNode stNode = PlanNode.withLocation(new LatLng(slat, slng));
        double elat = Double.parseDouble(taxiOrder.getEndLat());
        double elng = Double.parseDouble(taxiOrder.getEndLng());
        PlanNode enNode = PlanNode.withLocation(new LatLng(elat, elng));

        // The try block covers only the search call; if it throws, the exception is printed and
        // the spinner stays visible.
        if (mRoutePlanSearch != null) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(stNode)
                        .to(enNode)
                        .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setListView(List<SuggestionResult.SuggestionInfo> info) {

    }

    /**
     * Works like searchDistance, but first sets a rough distance so that submission and the car
     * type screen can proceed before any route arrives.
     */
    private void searchD() {
        TaxiOrder taxiOrder = myApp.getCurTaxiOrder();
        if (taxiOrder.getStartLat() == null && taxiOrder.getStartLng() == null) {
            return;
        }
        if (taxiOrder.getEndLat() == null && taxiOrder.getEndLng() == null) {
            return;
        }

        double slat = Double.parseDouble(taxiOrder.getStartLat());
        double slng = Double.parseDouble(taxiOrder.getStartLng());
        PlanNode stNode = PlanNode.withLocation(new LatLng(slat, slng));
        double elat = Double.parseDouble(taxiOrder.getEndLat());
        double elng = Double.parseDouble(taxiOrder.getEndLng());

        BigDecimal a1 = new BigDecimal(elat);
        BigDecimal b1 = new BigDecimal(slat);

        // Straight-line estimate from the latitude difference only; longitude is ignored. For
        // example, 0.01 degrees of latitude gives 0.01 * 111 = 1.11 kilometres. A successful route search
        // later overwrites this value with the route distance in kilometres.
        double count = Math.abs(a1.subtract(b1).doubleValue()) * 111;

        setDistance(count);
        PlanNode enNode = PlanNode.withLocation(new LatLng(elat, elng));

        if (mRoutePlanSearch != null) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(stNode)
                        .to(enNode)
                        .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs two animations: first a zoom alone when zoomLevel is positive, then a move to the
     * target at that zoom over animateDuration milliseconds. Any exception is printed and the
     * method returns normally.
     */
    public void mapAnimateTo(double lat, double lon, int zoomLevel, int animateDuration) {
        try {
            if (zoomLevel > 0) {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(zoomLevel);
                if (mapStatusUpdate != null && mBaiduMap != null)
                    mBaiduMap.animateMapStatus(mapStatusUpdate);
            }

            LatLng latlng = new LatLng(lat, lon);
            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .zoom(zoomLevel)
                    .target(latlng)
                    .build());
            if (update != null && mBaiduMap != null)
                mBaiduMap.animateMapStatus(update, animateDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
