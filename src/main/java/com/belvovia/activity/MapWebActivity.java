/*
 * Shows property listings for one area on a Baidu map and switches between city, district and
 * building marker layers by zoom, with dropdown filters for region, price and house type plus a
 * keyword search. onCreate reads the area id from the intent and wires RealtyDAO's initMap
 * callback, which draws whatever marker layer a load produced and records it in TYPE; it then
 * starts the first load. Filter picks and searches call realtyDAO.getProductByArea with the shared
 * areaid, price, house and key fields. Card taps recenter the map by reverse geocoding a marker
 * position, and location fixes recenter it directly. Map resources are released once through
 * destroy_2, either from onPause when finishing or from onDestroy.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.CfdAdapter;
import com.belvovia.adapter.CfdAdaptertwo;
import com.belvovia.adapter.HouseAdapter;
import com.belvovia.adapter.MapHousesAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.RegionDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Realty;
import com.belvovia.model.Regions;
import com.belvovia.model.chose;
import com.belvovia.taxicall.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the reverse-geocode listener, whose result only recenters the map, and as the
 * BusinessResponse listener for RegionDAO, whose area-list replies fill the district dropdowns.
 */
public class MapWebActivity extends BaseActivity implements OnGetGeoCoderResultListener, BusinessResponse {
    private MapView mapView;
    private BaiduMap baiduMap;
    private ImageView fangda, suoxiao;
    private TextView Bname;
    private LinearLayout back_map;
    private View mapview;
    private String name;
    private TextView mianji;
    private String areaId, checkareaid, checkareaname;
    /**
     * Numeric area id that every listing load uses; it is replaced when a selectable region is
     * picked from the district dropdown.
     */
    private long areaid;
    private RealtyDAO realtyDAO;
    private RecyclerView recyclerView;
    private MapHousesAdapter housesAdapter;

    /**
     * Area id of the last district marker tapped; tapping the same district again passes
     * noRequestHttp instead of fff to getRealtyList1.
     */
    private long clickID;
    /**
     * Which marker layer is on the map, and so how onMarkerClick reads a tap: 0 reloads the area,
     * 1 treats the marker title as an index into realtyDAO.AreaList, and any other value treats it
     * as an index for setCheckStatus. initMap sets it from its arg, onMapStatusChangeFinish from
     * the zoom band, and a keyword search sets 3.
     */
    private int TYPE;
    private CfdAdaptertwo adaptertwo;
    private CfdAdapter listadapter;
    private LinearLayout district, house_price, house_type;
    private ListView listview3;
    private ListView listView1, listView2;
    private EditText search_input;
    public TextView house_pricet, house_typet, tdistrict;
    public TextView map, top_right_choice;
    /**
     * Frame holding the dropdown lists; it is hidden whenever a pick is made, the map is touched
     * or the search box is tapped.
     */
    private FrameLayout show;
    private SharedPreferences cityshared;
    private boolean isshow;
    private boolean ishow = true;
    /**
     * Set when a first-level region with selectable 0 is tapped, so the next data(0), built from
     * the child-region reply, uses the second-level adapter that also copies parentId and resets
     * tag_id.
     */
    private boolean choose;
    private ImageView search;
    private int page = 1;
    /**
     * selectPosition1 marks the highlighted first-level region row and selectprice the highlighted
     * price row, with -1 meaning none; price holds the code of the chosen price row, 0 for the
     * first row.
     */
    public int selectPosition1 = -1, price = 0, selectprice = -1;
    /**
     * selectPosition2 is the highlighted second-level region row and selsecthouse the highlighted
     * house-type row, both -1 until a row is tapped.
     */
    public int selectPosition2 = -1, selsecthouse = -1;
    private String parentId = "1";
    public int type = 0, islogintype = 5;
    public String areaname;
    /**
     * Price dropdown rows, filled once by setdata; the chosen row's price code is what ends up in
     * price.
     */
    public List<chose> list = new ArrayList<chose>();
    private HouseAdapter houseAdapter;
    /**
     * House-type filter passed to every getProductByArea call; it starts empty and becomes null
     * when the 不限 row is picked.
     */
    private String house = "";
    private int collectpostion;
    private int isdianjierji;
    /**
     * Query state kept alongside price, house and key; picks and searches update its areaId,
     * parentId, keywords and tag_id.
     */
    private Filter filter;
    private RegionDAO regionDao;
    public Handler handler;

    public ArrayList<Regions> regions = new ArrayList<>();
    /**
     * Which dropdown tab is open; at most one is true, because opening any tab clears the other
     * two.
     */
    private boolean isdistrict, ishousetype, ishouseprice;
    private ImageView qy, jg, hx, imgpaixu;
    private LinearLayout close;
    private LocationClient mLocClient;

    /**
     * Created in onCreate before any load starts, so every reverseGeoCode call made from initMap
     * or a card tap reaches this activity's listener; it is destroyed in destroy_2.
     */
    GeoCoder mSearch = null;
    /**
     * Trimmed search text sent as the keyword to getProductByArea; empty means no keyword.
     */
    private String key = "";

    /**
     * Startup order matters here: area id first, then data and views, then the map, the DAO
     * callbacks and the first load, and only then the listeners that depend on baiduMap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baidu_map);
        Intent intent = getIntent();
        // A missing or empty areaid extra closes the screen before anything else is built; a
        // non-empty value must parse as a long, or parseLong throws.
        if (TextUtil.isEmpty(intent.getStringExtra("areaid"))) {
            Utils.showToastView(MapWebActivity.this, "数据获取失败");
            finish();
            return;
        }
        areaid = Long.parseLong(intent.getStringExtra("areaid"));
        name = intent.getStringExtra("name");

        // realtyDAO has to exist before initData, which calls realtyDAO.getAttribute, and initData
        // in turn needs areaid for filter.areaId.
        realtyDAO = new RealtyDAO(this);
        initData();
        setdata();
        // findview must run before addoncilk, whose listeners use the views it looks up.
        findview();

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.map_recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // Horizontal card strip under the map; MoveToPosition scrolls it to the selected building.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);

        mapView = (MapView) findViewById(R.id.bmapView);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(true);

        mapview = LayoutInflater.from(this).inflate(R.layout.baidumap_poi, null);
        Bname = (TextView) mapview.findViewById(R.id.name);
        mianji = (TextView) mapview.findViewById(R.id.mianji);
        back_map = (LinearLayout) mapview.findViewById(R.id.back_map);

        // Created here so setOnItemClickListener further down has an adapter; the arg 2 branch of
        // initMap then only swaps its data with setData.
        housesAdapter = new MapHousesAdapter(this);

        findViewById(R.id.dingwei).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location client is started only by this button; MyLocationListenner then
                // recenters the map on each fix.
                mLocClient.start();
            }
        });

        realtyDAO.setOnMapDataLoaderSucceed(new RealtyDAO.OnMapDataLoaderSucceed() {
            @Override
            public void initMap(int arg, List<OverlayOptions> optionst, Realty realty) {
                // arg 0 draws the city layer, and -50 does the same after clearing the map while
                // storing TYPE 0. Zoom 11 falls in the "at most 11" band of
                // onMapStatusChangeFinish, so the layer matches the zoom.
                if (arg == 0 || arg == -50) {
                    TYPE = arg;
                    if (arg == -50) {
                        TYPE = 0;
                        baiduMap.clear();
                    }
                    MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(11.0f);
                    baiduMap.setMapStatus(msu);
                    baiduMap.addOverlays(optionst);
                    // Recenters on the first marker: the reverseGeoCode result arrives in
                    // onGetReverseGeoCodeResult, which animates the map to its location.
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(((MarkerOptions) optionst.get(0)).getPosition()));
                    // Raising FLG2 and FLG3 lets the district and building layers redraw once the
                    // zoom later enters their bands.
                    FLG2 = true;
                    FLG3 = true;
                } else if (arg == 1 || arg == -60) {
                    if (optionst.size() > 0) {
                        TYPE = arg;
                        if (arg == -60) {
                            TYPE = 1;
                            baiduMap.clear();
                        }
                        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(12.5f);
                        baiduMap.setMapStatus(msu);
                        baiduMap.addOverlays(optionst);
                        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(((MarkerOptions) optionst.get(0)).getPosition()));
                        FLG3 = true;
                        FLG1 = true;
                    } else {
                        ToastView t = new ToastView(MapWebActivity.this, "没有找到匹配数据");
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    }
                } else {
                    // arg 2 draws the building layer at zoom 14 and shows realtyDAO.realtyList as
                    // cards in the horizontal strip.
                    if (arg == 2) {
                        if (optionst.size() > 0) {
                            TYPE = arg;
                            baiduMap.clear();
                            if (housesAdapter == null) {
                                housesAdapter = new MapHousesAdapter(MapWebActivity.this, realtyDAO.realtyList);
                            } else {
                                housesAdapter.setData(realtyDAO.realtyList);
                            }
                            recyclerView.setAdapter(housesAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            housesAdapter.notifyDataSetChanged();

                            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14f);
                            baiduMap.setMapStatus(msu);
                            baiduMap.addOverlays(optionst);
                            // Recenters on the first non-null option only, then stops looking.
                            for (int i = 0; i < optionst.size(); i++) {
                                if (optionst.get(i) != null) {
                                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(((MarkerOptions) optionst.get(i)).getPosition()));
                                    break;
                                }
                            }
                            FLG2 = true;
                            FLG1 = true;
                        } else {
                            ToastView t = new ToastView(MapWebActivity.this, "没有找到匹配数据");
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                        }
                    } else if (arg == -1) {
                        realtyDAO.getRealtyList1(1, filter, true, areaid, 0, price, house, "rrr");
                    } else if (arg == -10) {
                        baiduMap.clear();
                        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(11f);
                        baiduMap.setMapStatus(msu);
                        baiduMap.addOverlays(optionst);
                        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(((MarkerOptions) optionst.get(0)).getPosition()));

                        FLG2 = true;
                        FLG3 = true;
                    } else if (arg == -15) {
                        baiduMap.clear();
                        ToastView t = new ToastView(MapWebActivity.this, "没有找到匹配数据");
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    } else {
                        TYPE = arg;
                        MapStatusUpdate msu = MapStatusUpdateFactory
                                .zoomTo(16f);
                        if (msu == null) {
                            finish();
                            return;
                        }
                        baiduMap.setMapStatus(msu);
                        baiduMap.clear();
                        baiduMap.addOverlays(optionst);
                        // indexOf finds the card only when realty is an object that realtyList
                        // also holds, by its equals.
                        int pos = realtyDAO.realtyList.indexOf(realty);
                        recyclerView.setVisibility(View.VISIBLE);
                        MoveToPosition(mLayoutManager, recyclerView, pos);

                        if (optionst.get(arg - 3) != null) {
                            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(((MarkerOptions) optionst.get(arg - 3)).getPosition()));
                        }
                        FLG2 = true;
                        FLG1 = true;
                    }
                }
            }
        });

        housesAdapter.setOnItemClickListener(new MapHousesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The card position indexes both realtyList and loupanOptions, so the two lists
                // must stay in the same order.
                Realty realty = realtyDAO.realtyList.get(postion);
                // Only entries with both coordinates are selected and recentered; entries without
                // coordinates just get a toast.
                if (realty.getLongti() != null && realty.getLati() != null) {

                    System.out.println("@@@@@@@@@###########==" + postion);
                    realtyDAO.setCheckStatus(postion);
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(((MarkerOptions) realtyDAO.loupanOptions.get(postion)).getPosition()));
                } else {
                    ToastView t = new ToastView(MapWebActivity.this, "没有坐标数据");
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
            }
        });

        // First load for the intent's area, with price 0, an empty house type and an empty
        // keyword; its reply reaches initMap.
        realtyDAO.getProductByArea(areaid, 100, price, house, key);

        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new MyLocationListenner());
        // Fixes come back in bd09ll coordinates, which MyLocationListenner passes straight into
        // LatLng without conversion.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);

        // Runs after baiduMap is fetched, because it registers the map touch listener.
        addoncilk();

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker arg) {
                // TYPE 0: any city marker tap reloads the whole area, passing 0 where the other
                // calls pass 100.
                if (TYPE == 0) {
                    realtyDAO.getProductByArea(areaid, 0, price, house, key);
                } else if (TYPE == 1) {
                    // District markers carry their index into realtyDAO.AreaList as their title; a
                    // title that is not numeric makes parseInt throw NumberFormatException.
                    long aid = realtyDAO.AreaList.get(Integer.parseInt(arg.getTitle())).areaId;
                    filter.areaId = "" + aid;
                    filter.tag_id = -1;
                    // Both paths first set filter.areaId to the tapped district and clear tag_id;
                    // a repeat tap passes noRequestHttp, while a new district records clickID and
                    // passes fff.
                    if (aid == clickID) {
                        realtyDAO.getRealtyList1(1, filter, true, aid, type, price, house, "noRequestHttp");
                    } else {
                        clickID = aid;
                        realtyDAO.getRealtyList1(1, filter, true, aid, type, price, house, "fff");
                    }
                } else {
                    // Building markers: a numeric title is the index passed to setCheckStatus, and
                    // untitled markers are ignored.
                    if (arg.getTitle() != null) {
                        int index = Integer.parseInt(arg.getTitle());
                        realtyDAO.setCheckStatus(index);
                    }
                }
                return false;
            }
        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus arg0, int arg1) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // Switch overlay layer (city / district / buildings) by zoom level
                if (status.zoom <= 11f) {
                    // A band redraws only when its cached options exist and its flag is up.
                    // Drawing clears that band's flag and raises the other two, so panning within
                    // a band does nothing and crossing into another band redraws once. Example:
                    // the zoom settles at 12.5 with FLG2 true, the district layer is drawn and
                    // FLG2 drops; a later pan at 12.5 skips; zooming to 15 draws buildings and
                    // raises FLG2 again.
                    if (realtyDAO.cityOptions != null && realtyDAO.cityOptions.size() > 0) {
                        if (FLG1) {
                            FLG1 = false;
                            TYPE = 0;
                            baiduMap.clear();
                            baiduMap.addOverlays(realtyDAO.cityOptions);
                            FLG2 = true;
                            FLG3 = true;
                        }
                    }
                } else if (status.zoom <= 13f) {
                    if (realtyDAO.quOptions != null && realtyDAO.quOptions.size() > 0) {
                        if (FLG2 & true) {
                            System.out.println("@@@@@@@@@########!onMapStatusChange");
                            FLG2 = false;
                            TYPE = 1;
                            baiduMap.clear();
                            baiduMap.addOverlays(realtyDAO.quOptions);
                            FLG3 = true;
                            FLG1 = true;
                        }
                    }
                } else {
                    // Above 13 the building layer is used, so the zoom 14 and zoom 16 views drawn
                    // by initMap both fall in this band.
                    if (realtyDAO.loupanOptions != null && realtyDAO.loupanOptions.size() > 0) {
                        if (FLG3 & true) {
                            FLG3 = false;
                            TYPE = 2;
                            baiduMap.clear();
                            baiduMap.addOverlays(realtyDAO.loupanOptions);
                            FLG2 = true;
                            FLG1 = true;
                        }
                    }
                }
            }

            @Override
            public void onMapStatusChange(MapStatus arg0) {
            }
        });
    }

    /**
     * Makes destroy_2 run its teardown only once, whether onPause (when finishing) or onDestroy
     * reaches it first.
     */
    private boolean isDestroyed = false;

    /**
     * Stops location updates and geocoding before tearing down the map; mapView is set to null so
     * MyLocationListenner ignores fixes that arrive late.
     */
    private void destroy_2() {
        if (isDestroyed) {
            return;
        }
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;

        baiduMap.clear();
        baiduMap = null;
        isDestroyed = true;
    }

    /**
     * Passes the resume on to the MapView, which must follow the activity lifecycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the screen is finishing, the map is released here rather than paused, before
        // onDestroy runs.
        if (isFinishing()) {
            destroy_2();
        } else {
            mapView.onPause();
        }
    }

    /**
     * Puts card n at the leading edge with offset 0 and marks it as the adapter's selected item.
     * It returns without doing anything when the list, the layout manager or the adapter is
     * missing, and the cast assumes a MapHousesAdapter.
     */
    public void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        if (mRecyclerView == null) {
            return;
        }
        if (manager == null) {
            return;
        }
        MapHousesAdapter adapter = (MapHousesAdapter) mRecyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        manager.scrollToPositionWithOffset(n, 0);
        adapter.setDefSelect(n);
    }

    /**
     * Because of the isDestroyed flag, the teardown does nothing if onPause already released the
     * map.
     */
    @Override
    protected void onDestroy() {
        destroy_2();
        super.onDestroy();
    }

    /**
     * Sets up the filter from the stored current area and starts the region-list request; its
     * reply, through OnMessageResponse, fills the district dropdown.
     */
    private void initData() {
        cityshared = getSharedPreferences("city", MODE_PRIVATE);
        filter = new Filter();
        filter.tag_id = -1;
        if (regionDao == null) regionDao = new RegionDAO(this);
        regionDao.addResponseListener(this);
        price = 0;
        type = 0;

        filter.areaName = Util.getArea(this).areaName;
        filter.parentId = Util.getArea(this).parentId;
        filter.areaId = areaid + "";
        realtyDAO.getAttribute();
        // isremove must be true when the region reply arrives, or OnMessageResponse does not build
        // the dropdown lists.
        isremove = true;
        // When isNeedChange is set, the top-level regions under parent 1 are loaded and the flag
        // is written back as false with commit.
        if (cityshared.getBoolean("isNeedChange", false)) {
            regionDao.getRegionsList("1", "ditu");
            SharedPreferences.Editor edtior = cityshared.edit();
            edtior.putBoolean("isNeedChange", false).commit();
        } else {
            // parentId starts as 1, so on the first run both paths request parent 1.
            if (parentId != "1") {
                regionDao.getRegionsList(parentId, "ditu");
            } else {
                regionDao.getRegionsList("1", "ditu");
            }
        }
    }

    /**
     * Fills the price dropdown with the display text, the price code 0 to 6 that is sent as price,
     * and 0 for the third field.
     */
    private void setdata() {
        list.add(new chose("不限", 0, 0));
        list.add(new chose("5000以下", 1, 0));
        list.add(new chose("5000-8000", 2, 0));
        list.add(new chose("8000-12000", 3, 0));
        list.add(new chose("12000-20000", 4, 0));
        list.add(new chose("20000-30000", 5, 0));
        list.add(new chose("30000以上", 6, 0));

    }

    private void findview() {
        search = (ImageView) findViewById(R.id.search);
        search_input = (EditText) findViewById(R.id.search_input);
        // With state saving off, the field comes back empty after recreation, so no restored text
        // reaches the text watcher.
        search_input.setSaveEnabled(false);
        search_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search box folds any open dropdown panel.
                if (show.getVisibility() == View.VISIBLE) {
                    show.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        house_price = (LinearLayout) findViewById(R.id.house_price);
        house_type = (LinearLayout) findViewById(R.id.house_type);
        district = (LinearLayout) findViewById(R.id.district);
        house_pricet = (TextView) findViewById(R.id.house_pricet);
        house_typet = (TextView) findViewById(R.id.house_typet);
        tdistrict = (TextView) findViewById(R.id.tdistrict);
        show = (FrameLayout) findViewById(R.id.showlist);
        listView1 = (ListView) findViewById(R.id.listView1);
        listView2 = (ListView) findViewById(R.id.listView2);
        listview3 = (ListView) findViewById(R.id.listView3);
        fangda = (ImageView) findViewById(R.id.fangda);
        suoxiao = (ImageView) findViewById(R.id.suoxiao);
        qy = (ImageView) findViewById(R.id.qy);
        jg = (ImageView) findViewById(R.id.jg);
        hx = (ImageView) findViewById(R.id.hx);
        // Resets the three tab labels to their defaults when the isNeedChange preference is set.
        if (cityshared.getBoolean("isNeedChange", false)) {
            house_typet.setText("户型");
            tdistrict.setText("区域");
            house_pricet.setText("价格");
        }
    }

    private void addoncilk() {
        //点击放大事件
        fangda.setOnClickListener(new View.OnClickListener() {//放大
            @Override
            public void onClick(View arg0) {
                // The zoom buttons also hide the card strip; the new zoom then reaches
                // onMapStatusChangeFinish, which may swap the marker layer.
                MapStatusUpdate msu = MapStatusUpdateFactory.zoomIn();
                baiduMap.setMapStatus(msu);
                recyclerView.setVisibility(View.GONE);
            }
        });
        //点击缩小事件
        suoxiao.setOnClickListener(new View.OnClickListener() {//缩小
            @Override
            public void onClick(View arg0) {
                MapStatusUpdate msu = MapStatusUpdateFactory.zoomOut();
                baiduMap.setMapStatus(msu);
                recyclerView.setVisibility(View.GONE);
            }
        });

        search_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit hides the card strip before the change is applied.
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box reloads the area without a keyword at once; typed text only
                // folds the dropdown, and the query waits for the IME search action.
                if (search_input.getText().toString().length() == 0) {
                    filter.keywords = "";
                    key = "";
                    realtyDAO.getProductByArea(areaid, 100, price, house, key);
                } else {
                    if (show.getVisibility() == View.VISIBLE) {
                        show.setVisibility(View.GONE);
                    }
                }
                // key is refreshed on every edit, so a later price, type or region pick already
                // sends the typed text even before a search is submitted; the search icon shows
                // only while the trimmed text is empty.
                key = search_input.getText().toString().trim();
                if (key.isEmpty() || key == null || "".equals(key)) {
                    search.setVisibility(View.VISIBLE);
                } else {
                    search.setVisibility(View.GONE);
                }
            }
        });


        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled: it hides the keyboard and returns true to
                // consume the action, while other actions and any caught exception fall through to
                // false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String searchString = search_input.getText().toString();
                        // Blank input clears the box and reloads without a keyword; real input
                        // becomes both filter.keywords and key, and TYPE is set to 3 before the
                        // load.
                        if (searchString.trim().length() < 1) {
                            search_input.setText("");
                            if (filter != null) {
                                filter.keywords = "";
                                filter.tag_id = -1;
                                key = "";
                                page = 1;
                                realtyDAO.getProductByArea(areaid, 100, price, house, key);
                            }
                        } else {
                            filter.keywords = searchString.trim();
                            filter.tag_id = -1;
                            key = searchString.trim();
                            page = 1;
                            TYPE = 3;
                            realtyDAO.getProductByArea(areaid, 100, price, house, key);
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        // Any touch on the map collapses every dropdown, greys all three tabs and hides the card
        // strip.
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                house_typet.setTextColor(getResources().getColor(R.color.gray1));
                house_pricet.setTextColor(getResources().getColor(R.color.gray1));
                tdistrict.setTextColor(getResources().getColor(R.color.gray1));
                isremove = true;
                ishousetype = false;
                hx.setBackgroundResource(R.drawable.sanjianhui);
                jg.setBackgroundResource(R.drawable.sanjianhui);
                ishouseprice = false;
                isdistrict = false;
                listview3.setVisibility(View.GONE);
                listView1.setVisibility(View.GONE);
                listView2.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                show.setVisibility(View.GONE);
                qy.setBackgroundResource(R.drawable.sanjianhui);
            }
        });

        // The three tab handlers share one pattern. Tapping the open tab closes the panel; tapping
        // another tab opens the panel, highlights that tab, greys the other two and hides the card
        // strip. The district tab shows listView1 and listView2, while price and type share
        // listview3.
        district.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
                if (isdistrict) {
                    show.setVisibility(View.GONE);
                    isdistrict = false;
                    qy.setBackgroundResource(R.drawable.sanjianhui);
                    tdistrict.setTextColor(getResources().getColor(R.color.gray1));
                } else {
                    house_typet.setTextColor(getResources().getColor(R.color.gray1));
                    house_pricet.setTextColor(getResources().getColor(R.color.gray1));
                    tdistrict.setTextColor(getResources().getColor(R.color.tab_text_pressed));
                    isremove = true;
                    ishousetype = false;
                    hx.setBackgroundResource(R.drawable.sanjianhui);
                    jg.setBackgroundResource(R.drawable.sanjianhui);
                    ishouseprice = false;
                    isdistrict = true;
                    listview3.setVisibility(View.GONE);
                    listView1.setVisibility(View.VISIBLE);
                    listView2.setVisibility(View.VISIBLE);
                    show.setVisibility(View.VISIBLE);
                    qy.setBackgroundResource(R.drawable.sanjiaolan);
                }

            }
        });
        house_price.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
                if (ishouseprice) {
                    ishouseprice = false;
                    show.setVisibility(View.GONE);
                    jg.setBackgroundResource(R.drawable.sanjianhui);
                    house_pricet.setTextColor(getResources().getColor(R.color.gray1));
                } else {
                    house_typet.setTextColor(getResources().getColor(R.color.gray1));
                    house_pricet.setTextColor(getResources().getColor(R.color.tab_text_pressed));
                    tdistrict.setTextColor(getResources().getColor(R.color.gray1));
                    ishouseprice = true;
                    isdistrict = false;
                    qy.setBackgroundResource(R.drawable.sanjianhui);
                    ishousetype = false;
                    hx.setBackgroundResource(R.drawable.sanjianhui);
                    show.setVisibility(View.VISIBLE);
                    listview3.setVisibility(View.VISIBLE);
                    listView1.setVisibility(View.GONE);
                    listView2.setVisibility(View.GONE);
                    // Rebuilds listview3 with the price rows each time this tab opens.
                    data(1);
                    jg.setBackgroundResource(R.drawable.sanjiaolan);
                }
            }
        });
        house_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
                if (ishousetype) {
                    ishousetype = false;
                    show.setVisibility(View.GONE);
                    hx.setBackgroundResource(R.drawable.sanjianhui);
                    house_typet.setTextColor(getResources().getColor(R.color.gray1));
                } else {
                    house_typet.setTextColor(getResources().getColor(R.color.tab_text_pressed));
                    house_pricet.setTextColor(getResources().getColor(R.color.gray1));
                    tdistrict.setTextColor(getResources().getColor(R.color.gray1));
                    ishouseprice = false;
                    jg.setBackgroundResource(R.drawable.sanjianhui);
                    ishousetype = true;
                    isdistrict = false;
                    qy.setBackgroundResource(R.drawable.sanjianhui);
                    show.setVisibility(View.VISIBLE);
                    listview3.setVisibility(View.VISIBLE);
                    listView1.setVisibility(View.GONE);
                    listView2.setVisibility(View.GONE);
                    // Rebuilds listview3 with the house-type rows from realtyDAO.houslist each
                    // time this tab opens.
                    data(2);
                    hx.setBackgroundResource(R.drawable.sanjiaolan);
                }

            }
        });
    }

    /**
     * Lets OnMessageResponse rebuild the region dropdowns; initData, map touches and opening the
     * district tab set it to true.
     */
    private boolean isremove;

    /**
     * Only the area-list reply is handled. It rebuilds both region lists through data(0), so every
     * getRegionsList call refreshes the dropdown, including the one made when a first-level region
     * is tapped.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/area/list")) {
            if (isremove) {
                data(0);
                if (cityshared.getBoolean("isNeedChange", false)) {
                    tdistrict.setText("区域");
                }
            }
        }
    }

    /**
     * pos 1 fills listview3 with price rows, pos 2 fills it with house types, and any other value
     * rebuilds the two region lists from regionDao. For 1 and 2 a new adapter is built in either
     * branch.
     */
    public void data(int pos) {
        if (pos == 1) {
            if (houseAdapter == null) {
                setadapter();
            } else {
                setadapter();
                houseAdapter.notifyDataSetChanged();
            }
        } else if (pos == 2) {
            if (houseAdapter == null) {
                setadapter2();
            } else {
                setadapter2();
                houseAdapter.notifyDataSetChanged();
            }
        } else {
            // First-level rows are highlighted by selectPosition1. A row with selectable 0 loads
            // its children, and that reply comes back through OnMessageResponse into data(0)
            // again. Any other row becomes the chosen area at once: it reloads the listings and
            // closes the panel.
            listadapter = new CfdAdapter<Regions>(this, regionDao.regionsList, R.layout.newregion_pick) {

                @Override
                public void convert(final ViewHolder holder, final Regions t) {
                    holder.setText(R.id.area_name, t.areaName);
                    if (selectPosition1 == holder.getPosition()) {
                        holder.setTextColor(R.id.area_name, 0xFF17B6CC);
                    } else {
                        holder.setTextColor(R.id.area_name, 0xFF555555);
                    }
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            selectPosition1 = holder.getPosition();
                            if (t.selectable == 0) {
                                parentId = t.areaId;
                                regionDao.getRegionsList(parentId, "ditu");
                                choose = true;
                                selectPosition2 = -1;
                            } else {
                                filter.areaId = t.areaId;
                                filter.parentId = t.parentId;
                                areaId = t.areaId;
                                areaid = Long.parseLong(areaId);
                                checkareaid = t.areaId;
                                checkareaname = t.areaName;
                                page = 1;
                                tdistrict.setText(t.areaName);
                                System.out.println("#####@@@@@+++++====");
                                realtyDAO.getProductByArea(areaid, 100, price, house, key);
                                show.setVisibility(View.GONE);
                                isdistrict = false;
                                choose = false;
                                qy.setBackgroundResource(R.drawable.sanjianhui);
                            }
                        }
                    });
                }
            };
            // The second-level adapter depends on choose. After drilling into a parent, a tap also
            // sets filter.parentId, resets tag_id and copies regionsList2 into regions; otherwise
            // it records isdianjierji from selectPosition1 and leaves parentId alone. Both pick
            // the area, reload and close the panel.
            if (choose) {
                adaptertwo = new CfdAdaptertwo<Regions>(this, regionDao.regionsList2, R.layout.newregion_pick) {

                    @Override
                    public void convert(final ViewHolder holder, final Regions t) {
                        holder.setText(R.id.area_name, t.areaName);
                        if (selectPosition2 == holder.getPosition()) {
                            holder.setTextColor(R.id.area_name, 0xFF17B6CC);
                        } else {
                            holder.setTextColor(R.id.area_name, 0xFF555555);
                        }
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                regions = regionDao.regionsList2;
                                filter.areaId = t.areaId;
                                filter.parentId = t.parentId;
                                areaId = t.areaId;
                                areaid = Long.parseLong(areaId);
                                page = 1;
                                filter.tag_id = -1;
                                selectPosition2 = holder.getPosition();
                                realtyDAO.getProductByArea(areaid, 100, price, house, key);
                                show.setVisibility(View.GONE);
                                isdistrict = false;
                                checkareaid = t.areaId;
                                checkareaname = t.areaName;
                                qy.setBackgroundResource(R.drawable.sanjianhui);
                                tdistrict.setText(t.areaName);
                                choose = false;
                            }
                        });
                    }
                };
            } else {
                adaptertwo = new CfdAdaptertwo<Regions>(this, regionDao.regionsList2, R.layout.newregion_pick) {

                    @Override
                    public void convert(final ViewHolder holder, final Regions t) {
                        holder.setText(R.id.area_name, t.areaName);
                        if (selectPosition2 == holder.getPosition()) {
                            holder.setTextColor(R.id.area_name, 0xFF17B6CC);
                        } else {
                            holder.setTextColor(R.id.area_name, 0xFF555555);
                        }
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                isdianjierji = selectPosition1;
                                filter.areaId = t.areaId;
                                areaId = t.areaId;
                                areaid = Long.parseLong(areaId);
                                page = 1;
                                selectPosition2 = holder.getPosition();
                                realtyDAO.getProductByArea(areaid, 100, price, house, key);
                                show.setVisibility(View.GONE);
                                isdistrict = false;
                                checkareaid = t.areaId;
                                checkareaname = t.areaName;
                                qy.setBackgroundResource(R.drawable.sanjianhui);
                                tdistrict.setText(t.areaName);
                                choose = false;
                            }
                        });
                    }
                };
            }
            // listView1 shows regionsList and listView2 shows regionsList2.
            listView1.setAdapter(listadapter);
            listView2.setAdapter(adaptertwo);
        }

    }

    /**
     * Price rows come from list. A tap stores the row's price code in price, labels the tab with
     * the row name and reloads with the current area, house type and keyword. Example: the
     * 8000-12000 row sets price 3.
     */
    public void setadapter() {
        houseAdapter = new HouseAdapter<chose>(this, list, R.layout.newregion_pick) {
            @Override
            public void convert(final ViewHolder holder, final chose t) {
                holder.setText(R.id.area_name, t.getName());
                if (selectprice == holder.getPosition()) {
                    holder.setTextColor(R.id.area_name, 0xFF17B6CC);
                } else {
                    holder.setTextColor(R.id.area_name, 0xFF555555);
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectprice = holder.getPosition();
                        house_pricet.setText(t.getName());
                        price = t.getPrice();
                        realtyDAO.getProductByArea(areaid, 100, price, house, key);
                        ishouseprice = false;
                        houseAdapter.notifyDataSetChanged();
                        show.setVisibility(View.GONE);
                    }
                });
            }
        };
        listview3.setAdapter(houseAdapter);
    }

    /**
     * House-type rows come from realtyDAO.houslist, and each label is read by position from that
     * list. Picking the 不限 row sends house as null; any other row sends its own text.
     */
    public void setadapter2() {
        houseAdapter = new HouseAdapter<String>(this, realtyDAO.houslist, R.layout.newregion_pick) {
            @Override
            public void convert(final ViewHolder holder, final String t) {
                holder.setText(R.id.area_name, realtyDAO.houslist.get(holder.getPosition()));
                if (selsecthouse == holder.getPosition()) {
                    holder.setTextColor(R.id.area_name, 0xFF17B6CC);
                } else {
                    holder.setTextColor(R.id.area_name, 0xFF555555);
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selsecthouse = holder.getPosition();
                        if ("不限".equals(t)) {
                            house = null;
                        } else {
                            house = t;
                        }
                        house_typet.setText(t);
                        realtyDAO.getProductByArea(areaid, 100, price, house, key);
                        houseAdapter.notifyDataSetChanged();
                        show.setVisibility(View.GONE);
                        ishousetype = false;
                    }
                });
            }
        };
        listview3.setAdapter(houseAdapter);
    }

    /**
     * No forward geocode is ever requested in this class, so this callback has nothing to handle.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    /**
     * Only recenters: the result's location becomes the new map centre, animated. A null result, a
     * missing location or an already released map shows a toast instead.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.getLocation() == null) {
            Util.showToastView(MapWebActivity.this, "数据获取失败，请返回重试");
            return;
        }
        MapStatusUpdate statusUpdate_poi = MapStatusUpdateFactory.newLatLng(result.getLocation());
        if (statusUpdate_poi == null) {
            Util.showToastView(MapWebActivity.this, "数据获取失败，请返回重试");
            return;
        }
        if (baiduMap == null) {
            Util.showToastView(MapWebActivity.this, "数据参数错误，请返回重试");
            return;
        }
        baiduMap.animateMapStatus(statusUpdate_poi);
    }

    /**
     * One redraw permit per zoom band: FLG1 for city, FLG2 for district and FLG3 for building.
     * onMapStatusChangeFinish clears a band's flag when it draws that band, and both it and
     * initMap raise the flags of the other bands.
     */
    boolean FLG1 = true, FLG2 = true, FLG3 = true;

    /**
     * Recenters the map on every location fix once the dingwei button has started the client.
     */
    class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null) {
                return;
            }
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.animateMapStatus(msu);
        }
    }
}
