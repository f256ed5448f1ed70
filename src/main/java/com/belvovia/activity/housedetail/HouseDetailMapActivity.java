/*
 * Shows one property on a Baidu map and lists nearby places for one of six categories picked from
 * a horizontal strip. The property's coordinates, name, address and starting category index arrive
 * as intent extras. onCreate places the property marker, starts device location updates and runs
 * the first nearby search. Every search result comes back to one listener, which rebuilds or
 * extends poiInfoList, draws category markers and refreshes the list through setAdapter. The
 * fields clear, searchpage, hpostion and selection are shared by the strip click handler, the
 * load-more callback, that listener and the list rows.
 */
package com.belvovia.activity.housedetail;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.example.util.TextUtil;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.adapter.HuxingAdapter;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.databinding.HousedetailActivityBinding;
import com.belvovia.view.HeaderScrollHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the list's refresh and load-more callbacks; only load-more does work, fetching the
 * next result page.
 */
public class HouseDetailMapActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Category labels shown in the strip; a label's index matches the hpostion value that picks
     * its keyword and marker icon.
     */
    private ArrayList<String> list = new ArrayList<>();
    private HuxingAdapter adapter;
    /**
     * Selected category index, expected in 0..5. A value outside that range leaves the keyword
     * unchanged and the marker icon null.
     */
    private int hpostion = 0;
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    private PoiSearch mPoiSearch;
    /**
     * Zero-based result page sent with each search; reset to 0 on a category change and advanced
     * by onLoadMore.
     */
    private int searchpage = 0;
    /**
     * Results gathered across pages. It also backs commonAdapter, so it is changed in place and
     * never replaced.
     */
    private List<PoiInfo> poiInfoList = new ArrayList<>();
    private CommonAdapter commonAdapter;
    private String key = "公交站";
    /**
     * Set when the category changes, so the next result wipes earlier rows and markers before
     * adding its own; a successful result resets it so later pages append.
     */
    private boolean clear;
    /**
     * Adapter position of the highlighted row; -1 means no row is highlighted.
     */
    private int selection = -1;
    private String realty_name, realty_address;
    private ViewTreeObserver viewTreeObserver;
    private HousedetailActivityBinding binding;
    /**
     * Property location: used for its marker, for centring the map and as the origin of computed
     * distances.
     */
    private LatLng point;
    private OnGetPoiSearchResultListener onGetPoiSearchResultListener;
    private String lati, longti;

    private double lati1, longti1;
    private LocationClient mLocationClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hpostion = getIntent().getIntExtra("pos", 0);
        lati = getIntent().getStringExtra("lati");
        longti = getIntent().getStringExtra("longti");

        // Double.valueOf throws if either extra is missing or not numeric, so callers must pass
        // both coordinates as numeric strings.
        lati1 = Double.valueOf(lati);
        longti1 = Double.valueOf(longti);


        realty_name = getIntent().getStringExtra("realty_name");
        realty_address = getIntent().getStringExtra("realty_address");
        list.add("交通");
        list.add("学校");
        list.add("餐饮");
        list.add("购物");
        list.add("医院");
        list.add("银行");
        // The layout has to be bound before any binding field is read below.
        binding = DataBindingUtil.setContentView(this, R.layout.housedetail_activity);
        mPoiSearch = PoiSearch.newInstance();
        mMapView = binding.bmapView;
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        point = new LatLng(lati1, longti1);
        // Draws the property marker and centres the map on it at zoom 15.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_mark);
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(15f).build();
        mBaiduMap.addOverlay(option);
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        // Turns on the map's own-location layer, so the fixes that MyLocationListener hands to the
        // map are drawn.
        mBaiduMap.setMyLocationEnabled(true);
        mLocationClient = new LocationClient(this);
        LocationClientOption option1 = new LocationClientOption();
        option1.setOpenGps(true);
        option1.setCoorType("bd09ll");
        // Requests a fix every 1000 ms; updates keep coming until the client is stopped in
        // onDestroy.
        option1.setScanSpan(1000);
        mLocationClient.setLocOption(option1);
        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);

        mLocationClient.start();


        binding.realtyName.setText(realty_name);

        binding.address.setText(realty_address);
        viewTreeObserver = binding.bmapView.getViewTreeObserver();
        // The map width is only known after layout, so its height is set here to keep a 375:333
        // shape.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs once; otherwise each new height
                // would set off another layout and run it again.
                binding.bmapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = binding.bmapView.getWidth();
                // Integer maths, e.g. a width of 750 gives 750 * 333 / 375 = 666.
                int height = width * 333 / 375;
                ViewGroup.LayoutParams layoutParams = binding.bmapView.getLayoutParams();
                layoutParams.height = height;
                binding.bmapView.setLayoutParams(layoutParams);
            }
        });


        binding.topViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.natives.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker offers one entry, so a pick reports index 0 and opens the Baidu map
                // app.
                String[] status = {"百度地图"};

                OptionPicker picker = new OptionPicker(HouseDetailMapActivity.this, status);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setTextSize(12);
                picker.setTitleText("选择地图");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        if (index == 0) {

                            startBaiduMap();

                        } else if (index == 1) {

                            startGaoDeMap();

                        }
                    }
                });
                picker.show();
            }
        });
        binding.topViewText.setText("周边配套");
        // Tells the header scroll helper which inner view scrolls, so it knows when the list has
        // reached its top.
        binding.mainview.setCurrentScrollableContainer(new HeaderScrollHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return binding.list;
            }
        });


        // The adapter gets the starting index so the matching strip item is highlighted at first.
        adapter = new HuxingAdapter(list, this, hpostion);
        binding.horizontal.setAdapter(adapter);
        binding.horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new category starts over: the next result replaces old data, the row highlight
                // is dropped and paging restarts at page 0.
                clear = true;
                selection = -1;

                searchpage = 0;
                adapter.positionw = position;
                // hpostion must change before search runs, because both search and the result
                // listener read it.
                hpostion = position;
                adapter.notifyDataSetChanged();
                // The raw label is used as the keyword; for index 0, search puts its own keyword
                // in its place.
                key = list.get(position);
                search(key);
            }
        });

        // Load-more stays off until a result reports further pages.
        binding.list.setPullRefreshEnable(false);
        binding.list.setPullLoadEnable(false);
        binding.list.setXListViewListener(this, 0);
        onGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {

                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<OverlayOptions> options = new ArrayList<>();
                    // Load-more stays on while the total page count is greater than the current
                    // page index, e.g. 3 pages at index 0 gives 3 > 0.
                    if (result.getTotalPageNum() > searchpage) {
                        binding.list.setPullLoadEnable(true);
                    } else {
                        binding.list.setPullLoadEnable(false);
                    }
                    // On a category change, earlier rows and every overlay are dropped, and the
                    // property marker is queued again so it comes back with the new markers.
                    if (clear) {
                        poiInfoList.clear();
                        mBaiduMap.clear();
                        BitmapDescriptor bitmap1 = BitmapDescriptorFactory.fromResource(R.mipmap.map_mark);

                        OverlayOptions option1 = new MarkerOptions().position(point).icon(bitmap1);

                        options.add(option1);
                    }
                    // Cleared here so load-more results append to the list instead of replacing
                    // it.
                    clear = false;
                    BitmapDescriptor bitmap = null;
                    // The marker icon follows the selected category, using the same order as the
                    // strip labels.
                    if (hpostion == 0) {
                        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.mapgongjiao);
                    } else if (hpostion == 1) {
                        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.mapxuexiao);
                    } else if (hpostion == 2) {
                        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.mapcanyin);
                    } else if (hpostion == 3) {
                        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.mapgouwu);
                    } else if (hpostion == 4) {
                        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.mapyiyuan);
                    } else if (hpostion == 5) {
                        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.mapyinhang);
                    }

                    for (int i = 0; i < result.getAllPoi().size(); i++) {

                        // Each marker carries the place name as its title, which the marker click
                        // handler shows.
                        OverlayOptions option = new MarkerOptions().position(result.getAllPoi().get(i).location).icon(bitmap).title(result.getAllPoi().get(i).name);
                        options.add(option);
                        DistanceUtil.getDistance(point, result.getAllPoi().get(i).location);
                        // A place with no distance gets the straight-line metres from the
                        // property, cut to an int, e.g. 1234.9 becomes 1234.
                        if (result.getAllPoi().get(i).distance == 0) {
                            result.getAllPoi().get(i).setDistance((int) DistanceUtil.getDistance(point, result.getAllPoi().get(i).location));
                        }
                    }
                    // Appended after distances are filled in, so the rows show metres.
                    poiInfoList.addAll(result.getAllPoi());
                    binding.kong.setVisibility(View.GONE);

                    setAdapter();
                    // All new markers go onto the map in one batch, after the list is refreshed.
                    mBaiduMap.addOverlays(options);


                } else {
                    // A null or failed result stops paging.
                    binding.list.setPullLoadEnable(false);

                    // A failed search after a category change clears the map back to the property
                    // marker alone and centres on it again.
                    if (clear) {
                        poiInfoList.clear();
                        mBaiduMap.clear();
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_mark);

                        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
                        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(15f).build();
                        mBaiduMap.addOverlay(option);
                        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                        mBaiduMap.setMapStatus(mMapStatusUpdate);

                        mBaiduMap.setMyLocationEnabled(true);

                    }
                    // The empty view shows only when nothing has been gathered; a failed load-more
                    // keeps earlier rows visible.
                    if (poiInfoList.size() == 0) {
                        binding.kong.setVisibility(View.VISIBLE);

                    } else {
                        binding.kong.setVisibility(View.GONE);
                    }
                    setAdapter();
                }

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        };

        // Shows a small window over a tapped marker. The property marker has no title, so it falls
        // back to the property name.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                View view = View.inflate(HouseDetailMapActivity.this, R.layout.markwindow, null);
                TextView txt = (TextView) view.findViewById(R.id.txt);
                if (TextUtil.isEmpty(marker.getTitle())) {
                    txt.setText(realty_name);
                } else {
                    txt.setText(marker.getTitle());
                }

                // The window sits 60 pixels above the marker, and tapping it hides it.
                InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), marker.getPosition(),
                        -60, new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        mMapView.getMap().hideInfoWindow();
                    }
                });

                mMapView.getMap().showInfoWindow(infoWindow);

                // Returning true marks the tap as handled.
                return true;
            }
        });
        // The listener must be registered before the first search, since results come back through
        // it.
        mPoiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
        // Turns the starting index into its search keyword before the first search.
        if (hpostion == 0) {
            key = "公交站";
        } else if (hpostion == 1) {
            key = "学校";
        } else if (hpostion == 2) {
            key = "餐饮";
        } else if (hpostion == 3) {
            key = "购物";
        } else if (hpostion == 4) {
            key = "医院";
        } else if (hpostion == 5) {
            key = "银行";
        }
        search(key);


    }


    /**
     * Builds the adapter and attaches it to the list on the first call; later calls only notify
     * it. This works because poiInfoList is the same list object the adapter holds.
     */
    private void setAdapter() {
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<PoiInfo>(this, poiInfoList, R.layout.map_list_item) {
                @Override
                public void convert(final ViewHolder holder, final PoiInfo poiInfo) {
                    // The row at the selected position gets the highlighted icon and blue text;
                    // every other row is grey.
                    if (selection == holder.getPosition()) {
                        holder.setBackgroundResource(R.id.icon, R.mipmap.dingweilan);
                        holder.setTextColor(R.id.name, 0xFF27A0FF);
                        holder.setTextColor(R.id.info, 0xFF27A0FF);
                        holder.setTextColor(R.id.distanc, 0xFF27A0FF);
                    } else {
                        holder.setBackgroundResource(R.id.icon, R.mipmap.dingweihui);
                        holder.setTextColor(R.id.name, 0xFF8D8D8D);
                        holder.setTextColor(R.id.info, 0xFF8D8D8D);
                        holder.setTextColor(R.id.distanc, 0xFF8D8D8D);
                    }
                    holder.setText(R.id.name, poiInfo.name);
                    holder.setText(R.id.info, poiInfo.address);
                    // Shows whole metres with an "m" suffix, e.g. 1234 becomes "1234m".
                    holder.setText(R.id.distanc, poiInfo.distance + "m");

                    holder.setOnClickListener(R.id.clic, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a row highlights it, redraws the list, opens a name window
                            // at the place and centres the map there at zoom 15.
                            selection = holder.getPosition();
                            commonAdapter.notifyDataSetChanged();
                            View view = View.inflate(HouseDetailMapActivity.this, R.layout.markwindow, null);
                            TextView txt = (TextView) view.findViewById(R.id.txt);
                            txt.setText(poiInfo.name);

                            InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), poiInfo.location,
                                    -60, new InfoWindow.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick() {
                                    mMapView.getMap().hideInfoWindow();
                                }
                            });
                            mMapView.getMap().showInfoWindow(infoWindow);
                            MapStatus mMapStatus = new MapStatus.Builder().target(poiInfo.location).zoom(15f).build();

                            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                            mBaiduMap.setMapStatus(mMapStatusUpdate);
                        }
                    });

                }
            };
            binding.list.setAdapter(commonAdapter);
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends a nearby search within 2000 metres of the property for the current page; the result
     * comes back later to onGetPoiResult. For category 0 the keyword is forced, whatever s is.
     */
    private void search(String s) {
        if (hpostion == 0) {
            s = "公交站";
        }
        PoiNearbySearchOption option = new PoiNearbySearchOption().keyword(s)
                .location(new LatLng(lati1, longti1))
                .radius(2000).
                        pageNum(searchpage).radiusLimit(true).scope(2);
        mPoiSearch.searchNearby(option);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view must be told about each lifecycle step, so these calls pass them on.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location layer is turned off before the map is destroyed.
        mBaiduMap.setMyLocationEnabled(false);

        mMapView.onDestroy();
        // Nulling the view makes any late location fix return early in MyLocationListener.
        mMapView = null;
        // Stops the periodic location requests that onCreate started.
        mLocationClient.stop();
    }

    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadMore(int id) {
        // Fetches the next page with the same keyword; clear is false here, so the results append.
        searchpage++;
        search(key);
    }

    /**
     * Sends each device location fix to the map's own-location layer, with its accuracy radius and
     * direction.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //mapView 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }

            // Accuracy uses the fix radius, so the map can draw the uncertainty circle around the
            // position.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);


        }


    }


    /**
     * Opens navigation to the property in another map app through its custom URI, with the
     * property's coordinates as the target. If that package is not installed, a toast appears
     * instead.
     */
    private void startGaoDeMap() {
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse("androidamap://navi?sourceApplication=amap&lat=" + lati1 + "&lon=" + longti1 + "&dev=1&style=0"));
        intent.setPackage("com.autonavi.minimap");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The install check runs before startActivity, so the URI is not sent with no app to
        // handle it.
        if (isInstallByread("com.autonavi.minimap")) {
            startActivity(intent);
        } else {
            Toast.makeText(this, "没有安装高德地图客户端", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Parses an intent URI that asks the Baidu map app for driving directions from the current
     * position to the property.
     */
    private void startBaiduMap() {

        Intent intent = null;
        try {
            // Intent.getIntent parses the URI string; if parsing throws, intent stays null.
            intent = Intent.getIntent("intent://map/direction?destination=latlng:"
                    + lati1 + "," + longti1 + "|name:&origin=我的位置&mode=driving"
                    + "?ion=我的位置&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The intent starts only if the Baidu map package is installed; otherwise a toast is
        // shown.
        if (isInstallByread("com.baidu.BaiduMap")) {
            startActivity(intent);
        } else {
            Toast.makeText(this, "没有安装百度地图客户端", Toast.LENGTH_SHORT).show();
        }


    }

    // Checks whether an app is installed by asking the package manager for it
    private boolean isInstallByread(String packageName) {
        // Flags 0 asks for no extra package details; only whether the lookup succeeds matters.
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // The package manager throws NameNotFoundException when no package has this name,
            // which is read as not installed.
            return false;
        }
    }
}
