/*
 * Lets a passenger pick a place and hands the choice back through the app object. The place comes
 * either from the spots around the app's current address or from name suggestions for what the
 * passenger types. findViews creates the suggestion and geocoding clients with their listeners,
 * and setListeners turns each text change into a suggestion request. initMyLoctionOptionPlaces
 * reverse-geocodes the current address into a nearby-places list; it must run last in onCreate
 * because it uses the GeoCoder made in findViews. Picking an entry stores an AddressInfo with the
 * app, sets RESULT_OK with an empty Intent and finishes, and onDestroy releases both clients.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.adapter.AdapterPoiInfoAddress;
import com.belvovia.taxi.adapter.AdapterSuggestionAddress;
import com.belvovia.taxi.entity.AddressInfo;
import com.belvovia.taxi.util.ClearEditText;
import com.belvovia.taxi.util.Constant;

import java.util.List;

public class MyOptionLocationActivity extends Activity implements Constant,Handler.Callback {
    private AdapterSuggestionAddress adapterSuggestion;
    private AdapterPoiInfoAddress adapterPoiI;
    private ListView listView;
    private ClearEditText keywordEdit;
    private Button backBtn;
    private BelvoviaApp myApp;
    private LinearLayout backLayout;
    Thread thread;
    private TextView tvTitle;
    private AddressInfo addressInfo;
    private ImageView addressTypeImage;
    PopupWindow pop;
    View view;
    private Handler handler;
    GeoCoder mSearch;
    SuggestionSearch mSuggestionSearch;
    InputMethodManager manager;


    public Handler getHandler() {
        return handler;
    }

    ProgressDialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_my_option_address);
        myApp = (BelvoviaApp) getApplication();
        // Built on the main thread with this as the callback, so posted messages run handleMessage
        // on the UI thread.
        handler = new Handler(this);

        findViews();
        setListeners();
        initMyLoctionOptionPlaces();
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed reach here, so tapping empty space hides the
        // keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Shows the current address and looks up the places around it.
     */
    public void initMyLoctionOptionPlaces() {
        // With no current address nothing is looked up, and the list stays empty until the user
        // types.
        if (myApp.getCurAddressInfo() != null) {
            // Setting the text also fires the TextWatcher added in setListeners, so a suggestion
            // request for this name goes out alongside the reverse geocode.
            keywordEdit.setText(myApp.getCurAddressInfo().getName());
            // Coordinates are kept as strings and parsed here, and text that is not a number makes
            // parseDouble throw; for example "18.25" becomes 18.25.
            final LatLng latLng = new LatLng(Double.parseDouble(myApp.getCurAddressInfo().getLati()), Double.parseDouble(myApp.getCurAddressInfo().getLongi()));
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            reverseGeoCodeOption.location(latLng);
            mSearch.reverseGeoCode(reverseGeoCodeOption);
        }
    }

    private void findViews() {
        tvTitle = (TextView) findViewById(R.id.title);
        backBtn = (Button) findViewById(R.id.leftBtn);
        backLayout = (LinearLayout) findViewById(R.id.leftLayout);
        keywordEdit = (ClearEditText) findViewById(R.id.keywordEdit);
        tvTitle.setText(getResources().getString(R.string.my_place_title));
        listView = (ListView) findViewById(R.id.listView);
        // The AddressInfo passed in the extra named address is used only until a list item is
        // tapped, which replaces it with a new object.
        addressInfo = (AddressInfo) getIntent().getSerializableExtra("address");
        addressTypeImage = (ImageView) findViewById(R.id.addressTypeImage);
        BDLocation curLocation = myApp.curLocation;

        mSuggestionSearch = SuggestionSearch.newInstance();
        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
            public void onGetSuggestionResult(SuggestionResult res) {
                // A missing result or a missing suggestion list leaves the current list untouched.
                if (res == null || res.getAllSuggestions() == null) {
                    return;
                } else {
                    setListView(res.getAllSuggestions());
                }

            }
        };
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        mSearch = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener1 = new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // On failure the user sees a toast and the screen stays open, so another entry can
                // be chosen.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    myApp.displayToast("无法获取地址位置信息，请稍后再试");
                    return;
                } else {
                    System.out.println(result.getAddress());
                    System.out.println("latlng:" + result.getLocation());
                    // The coordinates go into whichever AddressInfo the last suggestion tap
                    // created, turned into strings by appending an empty string.
                    addressInfo.setLati(result.getLocation().latitude + "");
                    addressInfo.setLongi(result.getLocation().longitude + "");
                    myApp.setCurAddressInfo(addressInfo);
                    Intent data = new Intent();
                    // The result Intent carries no data; the choice is passed only through the
                    // app's current address.
                    setResult(RESULT_OK, data);
                    MyOptionLocationActivity.this.finish();
                }
            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                Log.d("TAXI_PASSENGER", "onGetReverseGeoCodeResult");
                // A failed reverse geocode is ignored without a message, leaving the list as it
                // was.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                } else {
                    List<PoiInfo> list = result.getPoiList();
                    setPoiInfoListView(list);
                }
            }

        };
        mSearch.setOnGetGeoCodeResultListener(listener1);
    }

    public void setPoiInfoListView(final List<PoiInfo> list) {
        // Each call replaces both the adapter and the item listener, so a tap uses the list from
        // whichever result came last, nearby places or suggestions.
        adapterPoiI = new AdapterPoiInfoAddress(MyOptionLocationActivity.this, list);
        listView.setAdapter(adapterPoiI);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                PoiInfo poiInfo = list.get(position);
                addressInfo = new AddressInfo();
                addressInfo.setName(poiInfo.name);
                // A nearby place already has coordinates, so it is stored and returned at once
                // without a geocode.
                addressInfo.setLati(poiInfo.location.latitude + "");
                addressInfo.setLongi(poiInfo.location.longitude + "");
                myApp.setCurAddressInfo(addressInfo);
                Intent dataIntent = new Intent();
                setResult(RESULT_OK, dataIntent);
                MyOptionLocationActivity.this.finish();
            }
        });
    }

    public void setListView(final List<SuggestionResult.SuggestionInfo> list) {
        adapterSuggestion = new AdapterSuggestionAddress(MyOptionLocationActivity.this, list);
        listView.setAdapter(adapterSuggestion);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                SuggestionResult.SuggestionInfo ret = list.get(position);
                // Unlike a nearby place, a suggestion does not close the screen here; the screen
                // closes only when onGetGeoCodeResult succeeds.
                addressInfo = new AddressInfo();
                addressInfo.setName(ret.key);
                // Coordinates are filled in when the geocode result arrives
                mSearch.geocode(new GeoCodeOption().city(ret.city).address(ret.key));
            }

        });
    }

    private void setListeners() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyOptionLocationActivity.this.finish();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyOptionLocationActivity.this.finish();
            }
        });
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyWord = s.toString().trim();
                // Blank or whitespace-only input sends no request, so clearing the field keeps the
                // last list on screen.
                if (keyWord.equals(""))
                    return;

                String cityName = null;
                if (myApp.getCurLocation() != null)
                    cityName = myApp.getCurLocation().getCity();
                // The city falls back to 三亚 when there is no current location, or its city is null
                // or the text "null".
                if (cityName == null || cityName.equals("null"))
                    cityName = "三亚";
                mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                        .keyword(keyWord).city(cityName));

            }
        });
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
    public boolean handleMessage(Message msg) {
        // Any message just closes the dialog; returning false lets the Handler run its own
        // handleMessage too.
        closeProgressDialog();
        return false;
    }

    @Override
    protected void onDestroy() {
        // Both search clients are released here; they are created in findViews, so this relies on
        // onCreate having completed.
        mSearch.destroy();
        mSuggestionSearch.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
