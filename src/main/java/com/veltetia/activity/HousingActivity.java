/*
 * Runs a housing search screen with two modes chosen by isFirstSearch: a name search that posts
 * straight to the apartment query endpoint and parses the reply in getinitList, and a filtered
 * list mode that calls realtyDAO.getHousesList and gets results through the OnMapDataLoaderSucceed
 * callback. Both paths put one page into realtyDAO.houseList and end in setData, which appends
 * that page to InfoBeanListAll behind the list adapter, so pager and isRefresh decide whether a
 * batch replaces or extends what is shown. Hot words come from the server, and search history is
 * kept as one comma-joined string in the "search" preferences; tapping either reruns search.
 * onCreate must load history before initData1 builds the history adapter, and must bind views
 * before any reply arrives.
 */
package com.veltetia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.view.ToastView;
import com.baidu.mapapi.map.OverlayOptions;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.view.FlowLayout;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.adapter.HousingAdapter;
import com.veltetia.dao.RealtyDAO;
import com.veltetia.modle.ListInfoBean;
import com.veltetia.modle.MoneyList;
import com.veltetia.modle.RentBea;
import com.veltetia.view.CustomPopupWindow;
import com.veltetia.view.MyTextView;
import com.veltetia.view.WordWrapView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HousingActivity extends MapBaseActivity implements OnClickListener, IXListViewListener {
    private ImageView top_right_black;
    private RelativeLayout linear_top_first, layout_tworow_parent2;
    private EditText search, search1;
    private ImageView search_img, clean, ditu;
    private String search_text;

    private ListView history_list;
    private LinearLayout top_left_button, search_nohouse;
    private Myadapter historyAdapt;
    private TextView history_clear, xiala_text, quxiao;

    private WordWrapView layout_hotsearch_text;
    private Dialog imgdialong;

    private boolean is_xiala = false;
    private String type;
    private SharedPreferences.Editor mEditor;
    /**
     * Preference key for the history string, stored newest first as "key,older,...", for example
     * "B,A," after searching A and then B.
     */
    public static final String SEARCH_HISTORY_KEYWORD = "search_history_keyword";
    /**
     * mPref is the "search" preferences file holding only the history; CityId supplies "cityid"
     * (sent as regionId) and "cityname" (shown on radio_1).
     */
    private SharedPreferences mPref, CityId;
    /**
     * Shared with Myadapter by reference; getHistory replaces this list object, so it has to run
     * before initData1 creates the adapter or the adapter would keep the old empty list.
     */
    private List<String> mHistory = new ArrayList<String>();
    /**
     * pager is the 1-based page index sent with every list request; pageSize is sent only by the
     * direct name query, the DAO path takes no size.
     */
    private int pager = 1, pageSize = 10;
    /**
     * list receives the hot words parsed in intSearchJson.
     */
    List<String> setlist = new ArrayList<>(), list;
    List<MyTextView> alllist = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * isFirstSearch stays true until onCreate opens in list mode; while true, searches go through
     * getSearchData, otherwise through realtyDAO.getHousesList.
     */
    private Boolean isSearch = false, isFirstSearch = true;
    /**
     * Set by pull-to-refresh and the date result so the next batch replaces InfoBeanListAll
     * instead of being appended; cleared once that batch is handled.
     */
    private boolean isRefresh = false;
    /**
     * Request body reused by getHotSearchDates and getSearchData; each clears it before filling so
     * no keys carry over between the two requests.
     */
    Map<String, String> map = new HashMap<>();
    private CustomPopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.housingactivity_layout);
        launcherType = 0;
        initData();
        setPrice();
        rili = (ImageView) findViewById(R.id.rili);
        rili.setOnClickListener(this);
        rili.setVisibility(View.GONE);
        quxiao = (TextView) findViewById(R.id.quxiao);
        quxiao.setOnClickListener(this);
        mPref = getSharedPreferences("search", MODE_PRIVATE);
        CityId = getSharedPreferences("CityId", MODE_PRIVATE);
        mEditor = mPref.edit();
        Intent intent = getIntent();
        // An empty string when no city has been saved; it is still sent as regionId.
        areaid = CityId.getString("cityid", "");
        // Asynchronous; the hot words appear whenever the reply arrives, independent of the rest
        // of onCreate.
        getHotSearchDates();
        // Must precede initData1, which wraps mHistory in the history adapter.
        getHistory();
        initData1();
        xiala_text.setText("短租");
        realtyDAO.getDates();
        // Receives every realtyDAO result; data is a result code and status carries either a
        // paging flag or a JSON payload depending on that code.
        realtyDAO.setOnMapDataLoaderSucceed(new RealtyDAO.OnMapDataLoaderSucceed() {
            @Override
            public void initMap(int data, List<OverlayOptions> datas, String status) {
                // Code 4 means a house page is in realtyDAO.houseList; the status string "hasNext"
                // is the only value that enables load-more.
                if (data == 4) {
                    if (isRefresh) {
                        InfoBeanListAll.clear();
                        isRefresh = false;
                    }
                    if (status.equals("hasNext")) {
                        xlistview.setPullLoadEnable(true);
                    } else {
                        xlistview.setPullLoadEnable(false);
                    }
                    // The type label names a rent type only when exactly one type is selected:
                    // ["1"] gives 中长租, ["2"] gives 短租, an empty list or two entries give 类型.
                    if (roommatelist.size() == 0) {
                        radio_0.setText("类型");
                    } else if (roommatelist.size() > 1) {
                        radio_0.setText("类型");
                    } else {
                        if (roommatelist.get(0).equals("1")) {
                            radio_0.setText("中长租");
                        } else if (roommatelist.get(0).equals("2")) {
                            radio_0.setText("短租");
                        } else {
                            radio_0.setText("类型");
                        }
                    }
                    search_nohouse.setVisibility(View.GONE);
                    xlistview.setVisibility(View.VISIBLE);
                    setData();
                    dialog.dismiss();
                } else if (data == -15) {
                    search_nohouse.setVisibility(View.VISIBLE);
                    xlistview.setVisibility(View.GONE);
                    dialog.dismiss();
                } else if (data == -15) {
                    ToastView toast = new ToastView(HousingActivity.this, "获取网络数据出错");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (data == -100) {
                    renbea = new Gson().fromJson(status, new TypeToken<RentBea>() {
                    }.getType());
                    setRoomtames();
                    setScreening();
                }
            }
        });
        // Dates come from the intent only when a startTime extra is present; otherwise startDate
        // and endDate keep their earlier values.
        if (intent.getStringExtra("startTime") != null) {
            startDate = intent.getStringExtra("startTime");
            endDate = intent.getStringExtra("endTime");
        }
        // Defaults to true, so an intent without this extra opens straight into list mode.
        boolean searchtype = intent.getBooleanExtra("searchtype", true);
        type = intent.getStringExtra("type");
        roommatelist.clear();
        // Maps the caller's type label to rentType and the type selection: "中长租" gives "1", "短租"
        // gives "2", any other label leaves the selection empty and rentType "".
        switch (type) {
            case "中长租":
                rentType = "1";
                roommatelist.add("1");
                radio_0.setText("中长租");
                break;
            case "短租":
                rentType = "2";
                roommatelist.add("2");
                radio_0.setText("短租");
                break;
            default:
                rentType = "";
                radio_0.setText("类型");
                break;
        }
        // List mode switches isFirstSearch off, so all later searches, refreshes and page loads
        // use the DAO query, and page 1 is requested right away.
        if (searchtype) {
            showView();
            isFirstSearch = false;
            quxiao.setVisibility(View.INVISIBLE);
            realtyDAO.getHousesList(pager, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
            radio_1.setText(CityId.getString("cityname", ""));
        } else {
            // Search-entry mode keeps the hot word and history panel visible until the user
            // searches.
            quxiao.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts {"regionId": areaid} with a 2000 ms connect timeout; on error only a log line is
     * written, so the hot word area stays empty.
     */
    private void getHotSearchDates() {
        map.clear();
        map.put("regionId", areaid);
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json")).url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/apartmentQueryApi")
                .content(new Gson().toJson(map)).build().connTimeOut(2000).execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                intSearchJson(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("eee", "eee");
            }
        });
    }

    /**
     * Expects {"data":{"hotWords":[...]}}; a missing "data" object throws and is caught, while a
     * missing hotWords array yields an empty list and no boxes.
     */
    protected void intSearchJson(String response) {
        try {
            JSONObject jobj = new JSONObject(response);
            JSONObject job = jobj.getJSONObject("data");
            JSONArray jAry = job.optJSONArray("hotWords");
            list = new ArrayList<>();
            if (null != jAry) {
                for (int i = 0; i < jAry.length(); i++) {
                    list.add(jAry.getString(i));
                }
            }
            setadddata(layout_hotsearch_text, list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses one page of the direct name query into realtyDAO.houseList, which is cleared first
     * because it holds only the current page; setData then appends it to the shown list.
     */
    public void getinitList(String jsonString) {
        xlistview.stopRefresh();
        xlistview.stopLoadMore();
        realtyDAO.houseList.clear();
        Log.i("Housing", jsonString);
        try {
            JSONObject jobj = new JSONObject(jsonString);
            JSONArray jAry = (JSONArray) jobj.get("list");
            // "isNext" missing or not boolean reads as false, which disables load-more.
            boolean hasNext = new JSONObject(jsonString).optBoolean("isNext");
            if (hasNext) {
                xlistview.setPullLoadEnable(true);
            } else {
                xlistview.setPullLoadEnable(false);
            }
            for (int i = 0; i < jAry.length(); i++) {
                MoneyList moneyList = null;
                JSONObject obj = (JSONObject) jAry.opt(i);
                // Absent keys become "", but org.json's opt returns JSONObject.NULL for an
                // explicit JSON null, so such a field becomes the text "null".
                String id = obj.opt("id") != null ? obj.opt("id").toString() : "";
                String name = obj.opt("name") != null ? obj.opt("name").toString() : "";
                String rentType = obj.opt("rentType") != null ? obj.opt("rentType").toString() : "";
                String floor = obj.opt("floor") != null ? obj.opt("floor").toString() : "";
                String url = obj.opt("url") != null ? obj.opt("url").toString() : "";
                String address = obj.opt("address") != null ? obj.opt("address").toString() : "";
                String unit = obj.opt("unit") != null ? obj.opt("unit").toString() : "";
                // Without a moneyList object, moneyList stays null and the row shows an empty
                // price.
                JSONObject mob = obj.optJSONObject("moneyList");
                if (null != mob) {
                    String isNewRecord = mob.opt("isNewRecord").toString();
                    String rentPrice = mob.opt("rentPrice").toString();
                    moneyList = new MoneyList();
                    moneyList.isNewRecord = isNewRecord;
                    moneyList.rentPrice = rentPrice;
                }
                // Only items that carry a featureList array are added, so an item without one is
                // left out of the page entirely; empty or null tags inside the array are skipped.
                JSONArray jarray = obj.optJSONArray("featureList");
                if (null != jarray) {
                    List<String> featureList = new ArrayList<String>();
                    for (int j = 0; j < jarray.length(); j++) {
                        if (!"".equals(jarray.opt(j)) && null != jarray.opt(j)) {
                            featureList.add(jarray.opt(j).toString());
                        }
                    }
                    ListInfoBean infoBean = new ListInfoBean(id, name, rentType, floor, url, address, moneyList, featureList, unit);
                    realtyDAO.houseList.add(infoBean);
                }
            }
            search_nohouse.setVisibility(View.GONE);
            xlistview.setVisibility(View.VISIBLE);
            // Any empty batch, including an empty later page, swaps the list for the no-house
            // panel.
            if (realtyDAO.houseList.size() == 0) {
                search_nohouse.setVisibility(View.VISIBLE);
                xlistview.setVisibility(View.GONE);
            }
            setData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData1() {
        top_right_black = (ImageView) findViewById(R.id.top_right_black);
        top_left_button = (LinearLayout) findViewById(R.id.top_left_button);
        top_left_button.setVisibility(View.GONE);
        xlistview = (XListView) findViewById(R.id.list_housing);
        // The 0 passed here comes back as the id argument of onRefresh and onLoadMore.
        xlistview.setXListViewListener(this, 0);
        // Load-more stays off until a reply reports a next page.
        xlistview.setPullLoadEnable(false);
        xlistview.setPullRefreshEnable(true);
        xlistview.setRefreshTime();
        xlistview.setVisibility(View.GONE);
        layout_tworow_parent2 = (RelativeLayout)findViewById(R.id.layout_tworow_parent2);
        layout_tworow_parent2.setVisibility(View.VISIBLE);
        layout_hotsearch_text = (WordWrapView) findViewById(R.id.layout_hotsearch_text);
        search = (EditText) findViewById(R.id.search_input);
        search1 = (EditText) findViewById(R.id.search_input1);
        search_img = (ImageView) findViewById(R.id.search);
        history_list = (ListView) findViewById(R.id.history_list);
        // Wraps the mHistory list that getHistory has just loaded.
        historyAdapt = new Myadapter(mHistory);
        history_list.setAdapter(historyAdapt);
        history_clear = (TextView) findViewById(R.id.history_clear);
        xiala_text = (TextView) findViewById(R.id.xiala_text);
        linear_top_first = (RelativeLayout) findViewById(R.id.linear_top_first);
        search_nohouse = (LinearLayout) findViewById(R.id.search_nohouse);
        clean = (ImageView) findViewById(R.id.clean);
        addonclick();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void addonclick() {
        top_right_black.setOnClickListener(this);
        history_clear.setOnClickListener(this);
        xiala_text.setOnClickListener(this);
        // Clearing the field fires the watcher below, which hides the list and brings back the hot
        // word and history panel.
        clean.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
            }
        });

        // onTextChanged keeps the raw text in search_text for refresh and paging, while
        // afterTextChanged stores the trimmed text in key.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search_text = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                key = search.getText().toString().trim();
                if (key.equals("")) {
                    clean.setVisibility(View.GONE);
                    xlistview.setVisibility(View.GONE);
                    layout_tworow_parent2.setVisibility(View.VISIBLE);
                } else {
                    clean.setVisibility(View.VISIBLE);
                }
            }
        });

        // Emptying search1 reloads page 1 with an empty key through the DAO, dropping the
        // accumulated rows first.
        search1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search_text = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                key = search1.getText().toString().trim();
                if (key.equals("")) {
                    InfoBeanListAll.clear();
                    pager = 1;
                    realtyDAO.getHousesList(pager, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
                }
            }
        });

        // Both editor listeners run the same steps; which field's text is used depends on
        // isFirstSearch, not on which field fired. toggleSoftInput flips the keyboard state rather
        // than only hiding it.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    if (isFirstSearch) {
                        InfoBeanListAll.clear();
                        pager = 1;
                        key = search.getText().toString().trim();
                        // A blank key shows a toast and returns false, leaving the query and list
                        // untouched.
                        if (key.equals("")) {
                            Toast.makeText(HousingActivity.this, "请输入房源名称", Toast.LENGTH_LONG).show();
                            return false;
                        }
                        xlistview.setPullLoadEnable(false);
                        search(key);
                        // search has already set the text; writing search_text back and moving the
                        // cursor to its end keeps the caret after the query.
                        search.setText(search_text);
                        search.setSelection(search_text.length());
                    } else {
                        key = search1.getText().toString().trim();
                        if (key.equals("")) {
                            Toast.makeText(HousingActivity.this, "请输入房源名称", Toast.LENGTH_LONG).show();
                            return false;
                        }
                        xlistview.setPullLoadEnable(false);
                        InfoBeanListAll.clear();
                        pager = 1;
                        search(key);
                        search1.setText(search_text);
                        search1.setSelection(search_text.length());
                        // In list mode the filter panels are closed so the new results are
                        // visible.
                        layou_roomates.setVisibility(View.GONE);
                        layout_adress.setVisibility(View.GONE);
                        layout_housing_prices.setVisibility(View.GONE);
                        layou_screening_screening.setVisibility(View.GONE);
                    }
                    return true;
                }

                return false;
            }

        });
        search1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    if (isFirstSearch) {
                        InfoBeanListAll.clear();
                        pager = 1;
                        key = search.getText().toString().trim();
                        if (key.equals("")) {
                            Toast.makeText(HousingActivity.this, "请输入房源名称", Toast.LENGTH_LONG).show();
                            return false;
                        }
                        xlistview.setPullLoadEnable(false);
                        search(key);
                        search.setText(search_text);
                        search.setSelection(search_text.length());
                    } else {
                        key = search1.getText().toString().trim();
                        if (key.equals("")) {
                            Toast.makeText(HousingActivity.this, "请输入房源名称", Toast.LENGTH_LONG).show();
                            return false;
                        }
                        xlistview.setPullLoadEnable(false);
                        InfoBeanListAll.clear();
                        pager = 1;
                        search(key);
                        search1.setText(search_text);
                        search1.setSelection(search_text.length());
                        layou_roomates.setVisibility(View.GONE);
                        layout_adress.setVisibility(View.GONE);
                        layout_housing_prices.setVisibility(View.GONE);
                        layou_screening_screening.setVisibility(View.GONE);
                    }
                    return true;
                }

                return false;
            }

        });
    }

    /**
     * In name-search mode the mode label is passed along so getSearchData can turn it into a type
     * code; in list mode the DAO query uses the key field instead of the argument. Either way, a
     * new non-empty key is then prepended to the saved history.
     */
    public void search(String key) {
        if (isFirstSearch) {
            showView2();
            search_text = key;
            search.setText(search_text);
            getSearchData(key, xiala_text.getText().toString());
        } else {
            search_text = key;
            showView();
            // the list query uses the current filter keyword, not the argument
            realtyDAO.getHousesList(pager, areaid, lowerLimit, amountCap, this.key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
        }

        String elem = mPref.getString(SEARCH_HISTORY_KEYWORD, "");
        // The duplicate test is a substring check on the whole stored string: with "abc," stored,
        // searching "ab" is not recorded. A first key with nothing stored saves "key," and split
        // later drops the trailing empty piece.
        if (!TextUtils.isEmpty(key) && !elem.contains(key)) {
            String elemAll = key + "," + elem;
            mEditor.putString(SEARCH_HISTORY_KEYWORD, elemAll);
            mEditor.commit();
            // Updates the in-memory list at the front; the adapter shows it on its next redraw.
            mHistory.add(0, key);
        }
    }
    
    /**
     * Posts name, type, regionId, pageNo and pageSize to the query endpoint; housetype is the mode
     * label, "中长租" giving type "1", "短租" giving "2", anything else "".
     */
    @SuppressWarnings("static-access")
    private void getSearchData(String key, String housetype) {
        isSearch = true;
        String type = "";
        // Clearing here and again in onResponse means a refresh drops the old rows even before the
        // reply arrives.
        if (isRefresh) {
            InfoBeanListAll.clear();
            isRefresh = false;
        }
        if (housetype.equals("中长租")) {
            type = "1";
        } else if (housetype.equals("短租")) {
            type = "2";
        } else {
            type = "";
        }
        map.clear();
        map.put("name", key);
        map.put("type", type);
        map.put("regionId", areaid);
        map.put("pageNo", pager + "");
        map.put("pageSize", pageSize + "");
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json")).url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/apartmentQueryApi/query")
                .content(gson.toJson(map)).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                if (isRefresh) {
                    InfoBeanListAll.clear();
                    isRefresh = false;
                }
                getinitList(response);
                dialog.dismiss();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                baseDao.onError(e.getMessage());
                dialog.dismiss();
                // Steps the page back after a failed request so the next load-more asks for the
                // same page again: pager 3 fails, becomes 2, and onLoadMore raises it to 3 again.
                if (pager > 1) {
                    pager -= 1;
                }
                xlistview.stopRefresh();
                xlistview.stopLoadMore();
            }
        });
    }
    

    /**
     * Overload that sends only name, pageNo and pageSize in a fresh local map, with no type or
     * region; errors do not roll back pager.
     */
    private void getSearchData(String key) {
        isSearch = true;
        Map<String, String> map = new HashMap<>();
        map.put("name", key);
        map.put("pageNo", pager + "");
        map.put("pageSize", pageSize + "");
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json")).url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/apartmentQueryApi/query")
                .content(gson.toJson(map)).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                getinitList(response);
                dialog.dismiss();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                baseDao.onError(e.getMessage());

            }
        });
    }

    private CommonAdapter<ListInfoBean> adapter;
    private HousingAdapter housingAdapter;

    /**
     * Appends the current page in realtyDAO.houseList to InfoBeanListAll and redraws; isrizu is
     * true only when the type selection is exactly ["2"].
     */
    public void setData() {
        if (roommatelist.size() == 1 && roommatelist.get(0).equals("2")) {
            isrizu = true;
        } else {
            isrizu = false;
        }
        // The adapter is built once; later calls only swap in InfoBeanListAll and notify.
        if (adapter == null) {
            adapter = new CommonAdapter<ListInfoBean>(this, realtyDAO.houseList, R.layout.zhiyumainlist_item) {
                @Override
                public void convert(ViewHolder helper, ListInfoBean item) {
                    ImageView img = (ImageView) helper.getConvertView().findViewById(R.id.img);
                    MyUtils.setImag(HousingActivity.this, item.url.toString(), img);

                    helper.setText(R.id.name, item.name + " " + item.unit);
                    helper.setText(R.id.info, item.rentType + "|" + item.floor);
                    helper.setText(R.id.address, item.address);
                    helper.setText(R.id.price, item.moneyList != null ? item.moneyList.rentPrice : "");

                    FlowLayout id_flowlayout = (FlowLayout) helper.getConvertView().findViewById(R.id.id_flowlayout);
                    id_flowlayout.removeAllViews();
                    // Shows at most the first three tags; the loop stops at index 3 even if some
                    // of those three were empty and skipped, so ["", "A", "B", "C"] shows only A
                    // and B.
                    if (null != item.featureList && item.featureList.size() > 0) {
                        for (int i = 0; i < item.featureList.size(); i++) {
                            if (i == 3) {
                                break;
                            }
                            TextView tv = (TextView) mInflater.inflate(R.layout.zhiyutext, id_flowlayout, false);
                            if (!"".equals(item.featureList.get(i))) {
                                tv.setText(item.featureList.get(i));
                                id_flowlayout.addView(tv);
                            }
                        }
                    }

                }
            };
             xlistview.setAdapter(adapter);
        }

        // Appending is why refreshes must clear InfoBeanListAll first, otherwise page 1 would be
        // added after the old rows.
        InfoBeanListAll.addAll(realtyDAO.houseList);
        adapter.setData(InfoBeanListAll);
        adapter.notifyDataSetChanged();

        xlistview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are shifted down by one before indexing InfoBeanListAll: position
                // 3 opens item 2, and position 0 also maps to item 0.
                int postion = 0;
                if (position > 0) {
                    postion = position - 1;
                } else {
                    postion = position;
                }
                Intent intent = new Intent(HousingActivity.this, HouseDetailLongActivity.class);

                intent.putExtra("id", InfoBeanListAll.get(postion).id);

                startActivity(intent);
            }
        });

    }

    @Override
    public void onRefresh(int id) {
        pager = 1;
        isRefresh = true;
        if (isFirstSearch) {
            search(search_text);
        } else {
            key = search_text;
            realtyDAO.getHousesList(pager, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
        }

    }

    @Override
    public void onLoadMore(int id) {
        pager++;
        if (isFirstSearch) {
            search(search_text);
        } else {
            key = search_text;
            realtyDAO.getHousesList(pager, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches that reach the activity, down or move, hide the keyboard; the event still goes
        // on to the default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
            }
            break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10 with result code 66 carries the "inday" and "outday" dates; page 1
        // is requested directly while pager keeps its value.
        if (requestCode == 10 && resultCode == 66) {
            startDate = data.getStringExtra("inday");
            endDate = data.getStringExtra("outday");
            isRefresh = true;
            realtyDAO.getHousesList(1, areaid, lowerLimit, amountCap,
                    key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
        }
    }

    @Override
    public void onClick(View v) {
        // The parent's handling runs first for every click, before the ids handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.history_clear:
                mHistory.clear();
                // Clears the whole "search" preferences file and starts a fresh editor, since this
                // file holds only the history.
                mEditor.clear();
                mEditor.commit();
                mEditor = mPref.edit();
                historyAdapt.notifyDataSetChanged();
                break;
            // Each tap builds a new popup; picking a type resets paging and the list, sets the
            // label, selection and rentType, then reruns search with key. The label is set before
            // search because name-search mode reads it.
            case R.id.xiala_text:
                popupWindow = new CustomPopupWindow(this);
                popupWindow.setViewContext(R.id.text_forgive_psw, "短租");
                popupWindow.setViewContext(R.id.text_number_shenshu, "中长租");
                popupWindow.setViewContext(R.id.text_canlce, "取消");

                popupWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {
                    @Override
                    public void setOnItemClick(View v) {
                        switch (v.getId()) {
                            case R.id.text_forgive_psw:
                                pager = 1;
                                InfoBeanListAll.clear();
                                xiala_text.setText("短租");
                                roommatelist.clear();
                                roommatelist.add("2");
                                rentType = "2";
                                search(key);
                                popupWindow.dismiss();
                                break;
                            case R.id.text_number_shenshu:
                                pager = 1;
                                InfoBeanListAll.clear();
                                xiala_text.setText("中长租");
                                roommatelist.clear();
                                roommatelist.add("1");
                                rentType = "1";
                                search(key);
                                popupWindow.dismiss();
                                break;
                            case R.id.text_canlce:
                                popupWindow.dismiss();
                                break;
                            default:
                                popupWindow.dismiss();
                                break;
                        }
                    }
                });
                popupWindow.showAtLocation(xlistview, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.top_right_black:
            case R.id.quxiao:
                finish();
                break;
            case R.id.ly_ff:
                // popupWindow is null until the type popup has been opened once.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Adds one tappable box per word without removing earlier boxes; a box is built for an empty
     * word too, but only non-empty words are added to the layout. A tap restarts at page 1 and
     * searches that word.
     */
    public void setadddata(final WordWrapView layout, List<String> set) {
        for (int i = 0; i < set.size(); i++) {
            final MyTextView box = new MyTextView(this);
            box.setTextSize(12);
            box.setBackgroundResource(R.drawable.huise_10px);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#919191"));
            box.setText(set.get(i));
            box.setId(i);
            box.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager = 1;
                    InfoBeanListAll.clear();
                    search(box.getText().toString());
                    search_text = box.getText().toString();
                }
            });
            if (!"".equals(set.get(i))) {
                layout.addView(box);
            }
        }
    }

    /**
     * Splits the stored string on commas and keeps at most six entries, the newest ones: each add
     * beyond six removes the entry just added, so eight stored keys leave the first six.
     */
    private void getHistory() {
        String result = mPref.getString(SEARCH_HISTORY_KEYWORD, "");
        if (TextUtils.isEmpty(result)) {
            return;
        } else {
            List<String> strList = new ArrayList<String>();
            String[] strs = result.split(",");
            for (int i = 0; i < strs.length; i++) {
                strList.add(strs[i]);
                if (strList.size() > 6) {
                    strList.remove(strList.size() - 1);
                }
            }
            mHistory = strList;
        }
    }

    /**
     * Removes a single trailing entry per call, so one call trims the list to ten only when it has
     * eleven.
     */
    public void changer() {
        if (mHistory.size() > 10) {
            mHistory.remove(mHistory.size() - 1);
        }
    }

    /**
     * Feeds the history list from the shared tList; getItem returns null and ids are all 0.
     */
    private class Myadapter extends BaseAdapter {
        List<String> tList;

        public Myadapter(List<String> tList) {
            this.tList = tList;
        }

        @Override
        public int getCount() {
            return tList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = View.inflate(HousingActivity.this, R.layout.activity_housing_history, null);
            }
            ((TextView) convertView.findViewById(R.id.id)).setText(tList.get(position));
            // The listener is set on every bind, so a recycled row searches its current entry.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager = 1;
                    InfoBeanListAll.clear();
                    search(tList.get(position));
                    search_text = tList.get(position);
                }
            });
            return convertView;
        }
    }

    /**
     * List mode: the second search field, the filter bar and the list are shown, and the entry
     * header and hot word panel are hidden.
     */
    void showView() {
        search.setVisibility(View.GONE);
        search1.setVisibility(View.VISIBLE);
        search_img.setVisibility(View.VISIBLE);
        linear_top_first.setVisibility(View.GONE);
        top_left_button.setVisibility(View.VISIBLE);
        xlistview.setVisibility(View.VISIBLE);
        layout_tworow_parent.setVisibility(View.VISIBLE);
        layout_tworow_parent2.setVisibility(View.GONE);
    }

    /**
     * Name-search results: only the list is shown, with both the filter bar and the hot word panel
     * hidden.
     */
    void showView2() {
        xlistview.setVisibility(View.VISIBLE);
        layout_tworow_parent.setVisibility(View.GONE);
        layout_tworow_parent2.setVisibility(View.GONE);
    }
    
    /**
     * Relabels the three text views in v to 整租, 合租 and 日租 and sends their clicks to onClick, which
     * has no case for their ids, so only the parent's handling and the default branch apply.
     */
    public void lookId(View v){
        TextView txt_left = (TextView)v.findViewById(R.id.text_forgive_psw);
        TextView txt_center = (TextView)v.findViewById(R.id.text_number_shenshu);
        TextView txt_right = (TextView)v.findViewById(R.id.text_canlce);
        txt_left.setText("整租");
        txt_center.setText("合租");
        txt_right.setText("日租");
        txt_left.setOnClickListener(this);
        txt_center.setOnClickListener(this);
        txt_right.setOnClickListener(this);
    }
}
