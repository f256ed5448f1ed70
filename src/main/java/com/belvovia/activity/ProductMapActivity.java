package com.belvovia.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.example.util.TextUtil;
import com.belvovia.R;
import com.belvovia.Util;

/**
 * Shows one place on the map: a property (extras "name", "lati", "longti", "sale_address") from
 * the house pages, or a service organisation (extras "name", "lati", "longti", "adminName",
 * "phone") from the manager's organisation list, where the contact can be called. A marker and a
 * label mark the place, the user's own position is shown as well, and "导航" hands the place to
 * the Baidu Map app. MapLocation shows a rental flat the same way.
 */
public class ProductMapActivity extends BaseActivity {

    private ImageView back;
    private TextView title;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView nameView;
    private TextView addressView;
    private TextView natives;
    private LocationClient mLocationClient;

    protected String name;
    protected String address;
    private String adminName;
    private String phone;
    private double lati;
    private double longti;
    /**
     * False when the coordinates are missing or not numbers: the map then stays on its default
     * view and navigation is refused.
     */
    private boolean hasPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_map_activity);

        readPlace(getIntent());

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText(titleText());

        nameView = (TextView) findViewById(R.id.name);
        addressView = (TextView) findViewById(R.id.address);
        natives = (TextView) findViewById(R.id.natives);
        nameView.setText(name);
        // The organisation list passes a contact instead of an address; its line dials the phone.
        if (!TextUtil.isEmpty(phone)) {
            addressView.setText(adminName + phone);
            addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.callphone(ProductMapActivity.this, phone);
                }
            });
        } else {
            addressView.setText(address);
        }

        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        if (hasPoint) {
            LatLng point = new LatLng(lati, longti);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_mark);
            mBaiduMap.addOverlay(new MarkerOptions().position(point).icon(bitmap).title(name));
            MapStatus mapStatus = new MapStatus.Builder().target(point).zoom(16f).build();
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
            // The label sits above the marker.
            TextView label = new TextView(this);
            label.setText(name);
            label.setTextColor(Color.BLACK);
            label.setBackgroundColor(Color.WHITE);
            label.setPadding(16, 8, 16, 8);
            mBaiduMap.showInfoWindow(new InfoWindow(label, point, -60));
        }

        mBaiduMap.setMyLocationEnabled(true);
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new MyLocationListener());
        mLocationClient.start();

        natives.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBaiduMap();
            }
        });
    }

    /**
     * The place from the extras of the house pages and the organisation list.
     */
    protected void readPlace(Intent intent) {
        name = show(intent.getStringExtra("name"));
        address = show(intent.getStringExtra("sale_address"));
        adminName = show(intent.getStringExtra("adminName"));
        phone = show(intent.getStringExtra("phone"));
        setPoint(intent.getStringExtra("lati"), intent.getStringExtra("longti"));
    }

    protected String titleText() {
        return TextUtil.isEmpty(name) ? "地图" : name;
    }

    protected void setPoint(String latitude, String longitude) {
        try {
            lati = Double.parseDouble(latitude);
            longti = Double.parseDouble(longitude);
            hasPoint = true;
        } catch (Exception e) {
            hasPoint = false;
        }
    }

    /**
     * A missing value, or the text "null" that a JSON null becomes, shows as empty.
     */
    protected String show(String value) {
        return value == null || "null".equals(value) ? "" : value;
    }

    /**
     * Hands a driving route from the user's position to the place to the Baidu Map app.
     */
    private void startBaiduMap() {
        if (!hasPoint) {
            Toast.makeText(this, "没有位置信息", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            getPackageManager().getPackageInfo("com.baidu.BaiduMap", 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "没有安装百度地图客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=latlng:"
                + lati + "," + longti + "|name:" + name + "&origin=我的位置&mode=driving"));
        intent.setPackage("com.baidu.BaiduMap");
        startActivity(intent);
    }

    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive after the screen closed are dropped.
            if (location == null || mMapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }
}
