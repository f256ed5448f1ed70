/*
 * Lets the passenger choose a trip destination, then builds the current taxi order and moves on to
 * order confirmation. Typing in the search box asks the map suggestion service for matches in the
 * current city, a chosen suggestion is geocoded, and the geocode callback fills a TaxiOrder with
 * the app's current position as start and the result as end. A row from the history list fills the
 * order directly from that stored address instead. Both paths store the order on the application
 * object and call submitOrder, which closes this screen and opens OrderComfirmActivity with no
 * extras. The search and geocoder objects are created in findViews and released in onDestroy.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.adapter.AdapterHistoryEndAddrss;
import com.belvovia.taxi.adapter.AdapterSuggestionAddress;
import com.belvovia.taxi.entity.AddressInfo;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.util.ClearEditTextAddSearchSign;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class EndPlaceActivity extends Activity implements Constant,Handler.Callback{

    /**
     * Built in onCreate with this activity as callback, so its messages reach handleMessage, which
     * only closes the progress dialog.
     */
    private Handler handler ;
    private Button backBtn;
    private TextView tvTitle;
    GeoCoder mSearch;
    private ClearEditTextAddSearchSign keywordEdit;//输入搜索关键字
    private ListView listView;//搜索关键字时候的匹配地址
    private ListView historyAddrListView;//历史下单地址
    private AdapterSuggestionAddress adapterSuggestion;
    private AdapterHistoryEndAddrss adapterHistory;
    SuggestionSearch mSuggestionSearch;
    /**
     * Starts with the single string saved under "adress"; shown through a plain ArrayAdapter until
     * setListView swaps in the suggestion adapter.
     */
    private List<String> adressList;
    private LinearLayout myAddressLayout,homeLayout,companyLayout,otherLayout,backLayout;
    private AddressInfo addressInfo;
    AddressInfo homeAddress,companyAddress,otherAddress;

    private BelvoviaApp myApp ;
    private String carCode;
    View view;
    InputMethodManager manager;

    public Handler getHandler() {
        return handler;
    }
    private SharedPreferences sp;
    private ImageView addressTypeImage;


    ProgressDialog dialog = null;

    Thread thread;
    PopupWindow pop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_end_place);
        if(adressList==null){
            adressList = new ArrayList<>();
        }
        sp=getSharedPreferences("sp", MODE_PRIVATE);
        String string = sp.getString("adress", "");
        // When nothing was saved the empty default is still added, so the list shows one blank
        // row.
        adressList.add(string);
        myApp = (BelvoviaApp)getApplication();
        handler = new Handler(this);
        findViews();
        setListeners();
        // Needed by onTouchEvent, so it must be set before the first touch reaches the activity.
        manager =  (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        carCode = getIntent().getStringExtra("carCode");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches the activity receives itself, not ones a child view consumed, hide the soft
        // keyboard of the focused view.
        if(event.getAction()==android.view.MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }


    private void findViews() {
        tvTitle = (TextView)findViewById(R.id.title);
        myAddressLayout = (LinearLayout)findViewById(R.id.myAddressLayout);
        homeLayout = (LinearLayout)findViewById(R.id.homeLayout);
        companyLayout = (LinearLayout)findViewById(R.id.companyLayout);
        otherLayout = (LinearLayout)findViewById(R.id.other33Layout);
        backLayout = (LinearLayout)findViewById(R.id.leftLayout);
        backBtn = (Button)findViewById(R.id.leftBtn);
        keywordEdit = (ClearEditTextAddSearchSign)findViewById(R.id.keywordEdit);
        tvTitle.setText(getResources().getString(R.string.goal));
        listView = (ListView)findViewById(R.id.listView);
        historyAddrListView = (ListView)findViewById(R.id.historyAddrListView);
        addressInfo = (AddressInfo) getIntent().getSerializableExtra("address");
        addressTypeImage = (ImageView) findViewById(R.id.addressTypeImage);

        mSuggestionSearch = SuggestionSearch.newInstance();
        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                if (suggestionResult != null
                        && suggestionResult.getAllSuggestions() == null) {
                }
            }
        };
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        mSearch = GeoCoder.newInstance();
        OnGetGeoCoderResultListener reverseListener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // A null or failed geocode shows a toast and builds no order.
                if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    myApp.displayToast("无法获取地址位置信息，请稍后再试");
                    return;
                }else{
                    // An order needs a start point, so without a current address nothing is built.
                    if(myApp.getCurAddressInfo()==null){
                        myApp.displayToast("无当前位置，请先定位。");
                        return;
                    }else {
                        System.out.println(geoCodeResult.getAddress());
                        // The app's order is cleared, then a new one is filled with the current
                        // address as start and the geocoded place as end; coordinates are stored
                        // as strings through +"".
                        myApp.setCurTaxiOrder(null);
                        TaxiOrder taxiOrder = new TaxiOrder();
                        taxiOrder.setStartAddr(myApp.getCurAddressInfo().getName());
                        taxiOrder.setStartLat(myApp.getCurAddressInfo().getLati() + "");
                        taxiOrder.setStartLng(myApp.getCurAddressInfo().getLongi() + "");
                        taxiOrder.setEndAddr(geoCodeResult.getAddress());
                        taxiOrder.setEndLat(geoCodeResult.getLocation().latitude + "");
                        taxiOrder.setEndLng(geoCodeResult.getLocation().longitude + "");
                        myApp.setCurTaxiOrder(taxiOrder);
                        submitOrder(taxiOrder);
                        return;
                    }
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                Log.d("TAXI_PASSENGER","onGetReverseGeoCodeResult");
                if(reverseGeoCodeResult!=null){
                    if(reverseGeoCodeResult.error== SearchResult.ERRORNO.NO_ERROR){
                    }
                }
            }
        };
        mSearch.setOnGetGeoCodeResultListener(reverseListener);
        // Binds the saved-address list to the same ListView that setListView later reuses for
        // suggestions.
        final ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, adressList);
        listView.setAdapter(adapter);


    }

    /**
     * 输入关键字后匹配到的地址列表
     */
    public void setListView(final List<SuggestionResult.SuggestionInfo> list) {
        // Each call replaces the adapter; the click listener closes over this list, so position
        // indexes the rows just shown.
        adapterSuggestion = new AdapterSuggestionAddress(this, list);
        listView.setAdapter(adapterSuggestion);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long rowId) {
                SuggestionResult.SuggestionInfo selectedAddress = list.get(position);
                System.out.println("关键字解析：" + selectedAddress.key);
                // The geocode runs asynchronously; its outcome arrives in onGetGeoCodeResult set
                // up in findViews.
                mSearch.geocode(new GeoCodeOption().city(selectedAddress.city).address(selectedAddress.key));
            }
        });
    }
    /**
     * 历史下单地址列表
     */
    public void setHistoryListView(final List<AddressInfo> list) {
        adapterHistory = new AdapterHistoryEndAddrss(this, list);
        historyAddrListView.setAdapter(adapterHistory);
        historyAddrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long rowId) {
                // The current position is checked first, since the start fields are read from it.
                if(myApp.getCurAddressInfo()==null){
                    myApp.displayToast("无当前位置，请先定位。");
                    return;
                }
                AddressInfo selectedAddress = list.get(position);
                if(selectedAddress==null){
                    return;
                }else {
                    myApp.setCurTaxiOrder(null);
                    // The order object held by the app is filled with the current position as
                    // start and the history row as end, then stored back.
                    TaxiOrder taxiOrder = myApp.getCurTaxiOrder();
                    taxiOrder.setStartAddr(myApp.getCurAddressInfo().getName());
                    taxiOrder.setStartLat(myApp.getCurAddressInfo().getLati() + "");
                    taxiOrder.setStartLng(myApp.getCurAddressInfo().getLongi() + "");
                    taxiOrder.setEndAddr(selectedAddress.getName());
                    taxiOrder.setEndLat(selectedAddress.getLati() + "");
                    taxiOrder.setEndLng(selectedAddress.getLongi() + "");
                    myApp.setCurTaxiOrder(taxiOrder);
                    submitOrder(taxiOrder);
                }
            }
        });
    }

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
        //EditText动态监听内容变化(文本搜索框)
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int start, int before,
                                      int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                String keyword = editable.toString().trim();
                // The keyword is trimmed, so spaces alone count as empty: the shortcut panel shows
                // again and no request is sent.
                if(keyword.equals("")){
                    myAddressLayout.setVisibility(View.VISIBLE);
                }else{
                    myAddressLayout.setVisibility(View.GONE);
                    // City comes from the current location; when there is none, or getCity gives
                    // null or the text "null", a fixed city name is used instead.
                    String city = null;
                    if(myApp.getCurLocation()!=null){
                        city = myApp.getCurLocation().getCity();
                    }
                    if(city==null || city.equals("null")){
                        city = "三亚";
                    }
                    // The request is asynchronous and its result goes to the suggestion listener
                    // set in findViews.
                    mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyword).city(city));
                }
            }
        });
    }

    /**
     * 提交打车单。
     */
    public void submitOrder(TaxiOrder order){
        // A blank start address means no position yet, so the screen stays open with a toast.
        if(CommMethod.isEmpty(order.getStartAddr())){
            myApp.displayToast("当前无位置信息，请先定位。");
            return;
        }
        // The order travels through the application object, which is why the intent carries no
        // extras; this screen finishes before the next opens.
        finish();
        Intent intent = new Intent(EndPlaceActivity.this,OrderComfirmActivity.class);
        startActivity(intent);

    }
    protected void showProgressDialog() {
        // The dialog can be cancelled by the user, and a timer closes it after 10000 ms if nothing
        // else has.
        dialog = ProgressDialog.show(this, null, "正在发送，请稍后…");
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        //10秒取消loading
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("10秒没有回复，关闭loading");
                closeProgressDialog();
            }
        }, 10000);
    }

    protected void closeProgressDialog() {
        // The null check and reset make a second close, such as from the timer after a reply, do
        // nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setData() {

    }


    @Override
    public boolean handleMessage(Message msg) {
        // Any message closes the dialog; returning false lets the Handler's own handleMessage run
        // as well.
        closeProgressDialog();
        return false;
    }

    @Override
    protected void onDestroy() {
        // Both search objects are released here, before the base class teardown.
        mSearch.destroy();
        mSuggestionSearch.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onResume(){
        Log.d("TAXI_PASSENGER", "onResume");
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
