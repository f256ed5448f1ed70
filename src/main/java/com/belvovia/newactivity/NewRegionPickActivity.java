/*
 * Shows a searchable list of regions, grouped and sorted by the pinyin of their names, and returns
 * the chosen area to the calling screen. onCreate reads the launch extras, binds views, wires
 * listeners and asks RegionDAO for regions. Each DAO response reaches OnMessageResponse, which
 * calls setadapeter to tag and sort regionslist on a worker thread; a main-thread handler then
 * binds the adapter. A pick from the list or the located-city row stores the area id and finishes
 * with result code 200 when PEIPAN was passed, otherwise 100.
 */
package com.belvovia.newactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyProgressDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.NewRegionPickAdapter;
import com.belvovia.dao.RegionDAO;
import com.belvovia.fragment.support.customer.ClearEditText;
import com.belvovia.fragment.support.customer.Hanyu;
import com.belvovia.fragment.support.customer.PingyinComparator;
import com.belvovia.fragment.support.customer.SideBar;
import com.belvovia.model.Regions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRegionPickActivity extends BaseActivity implements
        BusinessResponse {
    public String Ctity;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private ImageView back;
    private ClearEditText mClearEditText;
    public EditText searchInputEditText;
    public ImageView searchClearImageView;
    public ImageView searchImageView;
    MyProgressDialog myProgressDialog;
    Regions region;
    /**
     * 上一个页面的 标记code
     */
    private int RealtyMoreActivity;
    /**
     * Any non-null value makes picks return code 200. The value "diqu" also switches the initial
     * load to the regions of the passed cityId.
     */
    private String PEIPAN;

    private TextView city;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Rebuilt by setadapeter on a worker thread and sorted in place. The handler reads it after
     * the message that follows each rebuild.
     */
    public List<Regions> regionslist;

    public View view;
    private Resources resource;
    private NewRegionPickAdapter adapter;
    private String parentId = "1";
    private String areaName = "全国";
    private LinearLayout layout_region;
    private String areaId = "";

    private TextView thiscity;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PingyinComparator pinyinComparator;
    private RegionDAO regionDao;

    private SharedPreferences areaIdsp;
    private SharedPreferences cityshared;
    private String uid;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    /**
     * Comes from the "isNeedChange" extra, default true. When false, a pick in the default branch
     * returns the area without calling Util.setArea.
     */
    private boolean isNeedChange=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_chosen_list);
        // Both preference files must be opened before doaction, which reads cityshared to fill the
        // located-city row.
        areaIdsp = getSharedPreferences("areaIdsp", Activity.MODE_PRIVATE);
        cityshared = getSharedPreferences("city", Activity.MODE_PRIVATE);


        Intent intent = getIntent();
        RealtyMoreActivity = intent.getIntExtra("RealtyMoreActivity", 0);
        /** 判断是否是从配盘过来  */
        PEIPAN = intent.getStringExtra("PEIPAN");

        isNeedChange = intent.getBooleanExtra("isNeedChange",true);

        findview();
        doaction();
        IntentFilter myFilter = new IntentFilter();
        myFilter.addAction("action.customer.refresh");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(mRefreshBroadcastReceiver, myFilter);

        resource = getResources();
        pinyinComparator = new PingyinComparator();
        if (regionDao == null) {
            regionDao = new RegionDAO(this);
            regionDao.addResponseListener(this);
        }

        /** 判断是否是从配盘过来  */
        if (PEIPAN != null) {
            if (PEIPAN.equals("diqu")) {
                String cityId = intent.getStringExtra("cityId");
                System.out.println("QWQWQW+++===" + cityId);
                regionDao.getRegionsList(cityId);
                // This runs after doaction, which may have enabled the row, so in this mode the
                // located-city shortcut ends up disabled.
                city.setEnabled(false);
            } else {
                regionDao.newlist();
            }
        } else {
            regionDao.newlist();
        }


        // Called right away and again after each DAO response, so the first build uses whatever
        // regionDao.regionsList already holds.
        setadapeter();
    }

    private void findview() {
        searchInputEditText = (EditText) findViewById(R.id.search_input);
        searchClearImageView = (ImageView) findViewById(R.id.search_clear);
        searchImageView = (ImageView) findViewById(R.id.search);
        characterParser = CharacterParser.getInstance();
        back = (ImageView) findViewById(R.id.img_chengshi);
        sortListView = (ListView) findViewById(R.id.customer_list);
        sideBar = (SideBar) findViewById(R.id.sidebar);
        dialog = (TextView) findViewById(R.id.customer_dialog);
        sideBar.setTextView(dialog);
        thiscity = (TextView) findViewById(R.id.catalog);
        city = (TextView) findViewById(R.id.title);


        view = findViewById(R.id.view);
        layout_region = (LinearLayout) findViewById(R.id.layout_region);
    }

    /**
     * Fills the located-city row from the "city" preference and attaches every listener. List data
     * is needed only when a listener fires.
     */
    private void doaction() {
        thiscity.setText("当前定位城市");
        String city = cityshared.getString("city", "当前无定位城市");
        this.city.setText(city);
        view.setVisibility(View.GONE);
        // The row is enabled only when a located city was stored; the placeholder text means none
        // was.
        if (this.city.getText().toString().equals("当前无定位城市")) {
            this.city.setEnabled(false);
        } else {
            this.city.setEnabled(true);
        }


        /** 当前定位城市的点击事件 */
        this.city.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String cityidString = cityshared.getString("cityid", "1");
                String cityName = cityshared.getString("city", "当前无定位城市");
                // Keeps the last region whose areaId is a suffix of the stored id. For example,
                // with id "0101", areas "101" and "01" both match, and whichever comes later in
                // the list wins. With no match, region keeps its earlier value, which is null on
                // the first click.
                for (int i = 0; i < regionDao.regionsList.size(); i++) {
                    if (cityidString.endsWith(regionDao.regionsList.get(i).areaId)) {
                        region = regionDao.regionsList.get(i);
                    }
                }

                // commit writes synchronously, so the id is stored before finish closes the
                // screen.
                areaIdsp.edit().putString("areaId", cityidString).commit();
                cityshared.edit().putString("areaId", cityidString);


                /** 判断是否是从配盘过来 */
                if (PEIPAN != null) {
                    Intent i = new Intent();
                    i.putExtra("areaName", cityName);
                    i.putExtra("areaId", cityidString);
                    setResult(200, i);
                    finish();
                } else if (RealtyMoreActivity == 1) {

                    Intent i = new Intent();
                    i.putExtra("areaName", cityName);
                    i.putExtra("areaId", cityidString);
                    NewRegionPickActivity.this.setResult(100, i);
                    finish();
                } else {
                    // Only this default path needs a matched region. Without one, a toast is shown
                    // and the screen stays open with no result set.
                    if (isNeedChange) {
                        if (region == null) {
                            Util.showToastView(NewRegionPickActivity.this, "盘客宝与当前城市无合作业务");
                            return;
                        }
                        Util.setArea(NewRegionPickActivity.this, region);
                    }


                    Intent i = new Intent();
                    i.putExtra("areaName", cityName);
                    i.putExtra("areaId", cityidString);
                    NewRegionPickActivity.this.setResult(100, i);
                    // Resets the stored "isNeedChange" flag to true before closing.
                    cityshared.edit().putBoolean("isNeedChange",true).commit();
                    finish();
                }


            }
        });

        /** 显示全国的点击事件 */
        layout_region.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller receives RESULT_CANCELED and no area.
                finish();
            }
        });

        //软键盘搜索接口
        searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the IME search action is consumed; other actions return false so default
                // handling continues. Whitespace-only input clears the box and restores the full
                // list. An exception is printed and leaves the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    /* 当点击'搜索'按钮的时候 隐藏软键盘 */
                    try {
                        InputMethodManager inputMethodManager = (InputMethodManager) v
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager.isActive()) {

                            inputMethodManager.hideSoftInputFromWindow(v
                                    .getApplicationWindowToken(), 0);
                        }
                        String searchKey = searchInputEditText.getText()
                                .toString();
                        if (searchKey.trim().length() < 1) {
                            searchInputEditText.setText("");
                            filterData("");
                        } else {
                            filterData(searchKey);
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        //取消
        searchClearImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any press restores the full list, clearing the box first if it has text.
                String searchString = searchInputEditText.getText().toString();
                if (searchString != null && searchString.length() > 0) {
                    searchInputEditText.setText("");
                }
                if (searchString != null) {
                    filterData("");
                }
            }
        });

        //搜索
        searchImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String searchString = searchInputEditText.getText()
                        .toString();
                // Same rule as the keyboard search: whitespace-only text is cleared and the full
                // list is shown.
                if (searchString.trim().length() < 1) {
                    searchInputEditText.setText("");
                    filterData("");
                } else {
                    filterData(searchString);
                }
            }
        });

        /** 域拼音A-Z 点击事件 */
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        /** 城市item */
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The entry is read through the adapter, so the position refers to the currently
                // filtered list.
                final String cityid = ((Regions) adapter.getItem(position)).areaId;
                final String cityname = ((Regions) adapter.getItem(position)).areaName;

                Regions mRegions = ((Regions) adapter.getItem(position));

                areaIdsp.edit().putString("areaId", cityid).commit();


                /** 判断是否是从配盘过来 */
                if (PEIPAN != null) {
                    Intent i = new Intent();
                    i.putExtra("areaName", cityname);
                    i.putExtra("areaId", cityid);
                    setResult(200, i);
                    finish();
                } else if (RealtyMoreActivity == 1) {

                    Intent i = new Intent();
                    i.putExtra("areaName", cityname);
                    i.putExtra("areaId", cityid);
                    NewRegionPickActivity.this.setResult(100, i);
                    finish();
                } else {
                    // The tapped region itself goes to Util.setArea, so no lookup or null check is
                    // done here, unlike the located-city row.
                    if (isNeedChange) {
                        Util.setArea(NewRegionPickActivity.this, mRegions);
                    }


                    Intent i = new Intent();
                    i.putExtra("areaName", cityname);
                    i.putExtra("areaId", cityid);
                    NewRegionPickActivity.this.setResult(100, i);
                    cityshared.edit().putBoolean("isNeedChange", true).commit();
                    finish();
                }
            }
        });
    }

    /**
     * 为ListView填充数据
     */
    private List<Regions> filledData(List<Regions> regions) {
        List<Regions> mSortList = new ArrayList<Regions>();

        for (Regions sortModel : regions) {
            if (TextUtil.isEmpty(sortModel.areaName))
                continue;
            String comString = Hanyu.getInstance().getStringPinYin(
                    sortModel.areaName);
            String sortString = comString.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                sortModel.setSortKey(sortString.toUpperCase());
            } else {

                sortModel.setSortKey("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<Regions> filterDateList = new ArrayList<Regions>();

        if (TextUtil.isEmpty(filterStr)) {
            // This takes regionslist itself, not a copy, so the sort below reorders the shared
            // list.
            filterDateList = regionslist;
        } else {
            filterDateList.clear();
            for (Regions sortModel : regionslist) {
                String areaName = sortModel.areaName;
                if (TextUtil.isEmpty(areaName))
                    continue;
                if (areaName.indexOf(filterStr.toString()) != -1
                        || Hanyu.getInstance().getStringPinYin(areaName)
                        .startsWith(filterStr.toString())
                        || Hanyu.getInstance().getFirstLeter(areaName)
                        .startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        if (pinyinComparator == null) {
            pinyinComparator = new PingyinComparator();
        }
        if (filterDateList == null) {
            filterDateList = new ArrayList<Regions>();
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        getAdapter().updateListView(filterDateList);
    }

    /**
     * Creates the adapter on first use when a filter runs before the handler has built one.
     */
    private NewRegionPickAdapter getAdapter() {

        if (adapter == null) {
            adapter = new NewRegionPickAdapter(NewRegionPickActivity.this,
                    regionslist);
        }
        return adapter;
    }

    @Override
    public void OnMessageResponse(String url,
                                  org.json.JSONObject jo, AjaxStatus status) throws JSONException {

        setadapeter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mRefreshBroadcastReceiver);
    }

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Re-requests the full region list. The DAO response then rebuilds the view through
            // OnMessageResponse.
            if (action.equals("action.customer.refresh")) {
                regionDao.newlist();
            }
        }
    };


    @SuppressWarnings("unused")
    private static String number(String actual) {
        String[] val_actual = actual.split("[^\\d]");
        String originalPhone = "";
        for (int i = 0; i < val_actual.length; i++) {
            originalPhone += val_actual[i];
        }
        if (originalPhone.length() > 11) {
            originalPhone = originalPhone.substring(
                    originalPhone.length() - 11, originalPhone.length());
        }
        return originalPhone;
    }

    /**
     * Shows a progress dialog, then tags and sorts the regions on a new thread and posts message
     * 1. The handler binds the list and dismisses the dialog.
     */
    private void setadapeter() {

        myProgressDialog = new MyProgressDialog(NewRegionPickActivity.this, "请稍等");
        myProgressDialog.show();

        // 在后台线程中排序并标记每组的最后一项
        new Thread(new Runnable() {
            @Override
            public void run() {
                regionslist = filledData(regionDao.regionsList);
                Collections.sort(regionslist, pinyinComparator);

                // Marks the last region of each run of equal sort keys as groupEnd. With keys A,
                // A, B, the B differs from the second A, so that A is marked; after the loop the
                // final B is marked too.
                Regions sc = null;
                for (Regions s : regionslist) {
                    if (null != sc && !s.getSortKey().equals(sc.getSortKey())) {
                        sc.groupEnd = true;
                    }
                    sc = s;
                }
                if (null != sc && !sc.groupEnd) {
                    sc.groupEnd = true;
                }
                // The result goes through the handler because views may only be touched on the
                // main thread.
                Message mes = new Message();
                mes.what = 1;
                handler.sendMessage(mes);
            }
        }).start();
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages run there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The first message creates the adapter with the application context. Later
                // messages push the rebuilt list into the existing adapter.
                if (adapter == null) {
                    adapter = new NewRegionPickAdapter(getApplication(),
                            regionslist);
                } else
                    adapter.updateListView(regionslist);
                sortListView.setAdapter(adapter);
                myProgressDialog.dismiss();
            }
        }
    };
}
