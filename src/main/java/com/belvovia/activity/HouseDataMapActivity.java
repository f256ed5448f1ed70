/*
 * Shows property listings around a point on a map and lets the user pick one from the map or from
 * a horizontal list. Location tracking starts only once the map has loaded, and the first fix
 * centers the map and requests listings there. The search button requests listings around whatever
 * the map is showing now. When the map-search response arrives, setData rebuilds the markers from
 * realtyDao.realtyList and keeps them index-aligned with that list. preClickMarker, markers and
 * the mCurrentLat/mCurrentLon search center are shared by the map listeners, the list's click
 * handler and the location listener.
 */
package com.belvovia.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.MapHousesAdapter;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.fragment.HomeFragment;
import com.belvovia.model.Realty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**地图找房
 */
public class HouseDataMapActivity extends BaseActivity implements BusinessResponse, View.OnClickListener {
	private MapView bmapView;
	private UiSettings uiSettings;
	private BaiduMap mBaiduMap = null;
	private LocationClient mLocationClient;
	private ImageView top_view_back, img_dtss;
	private TextView top_view_text;
	private RecyclerView recyclerView;
	private MapHousesAdapter housesAdapter;
	private RealtyDAO realtyDao;
	// 地图中心点
	private double mCurrentLat;
	private double mCurrentLon;
	/**
	 * Overwritten by getDistance before every request, so this initial value is only a default.
	 */
	private String distance = "5000";
	/**
	 * Used as off-screen label templates: textView is snapshotted for normal marker icons and
	 * textView2 for the selected icon, so their text is set just before each snapshot.
	 */
	TextView textView, textView2,textView3;
	private Point mScreenCenterPoint;
	/**
	 * Index 0 is the normal marker layer and index 1 the selected one, so a selected marker draws
	 * above its neighbours.
	 */
	private int[] zIndex = new int[] { 5, 6 };
	private boolean screenMarker;
	/**
	 * The search-radius circle, removed and redrawn on every result so only one exists.
	 */
	private Overlay ooCircle;
	/**
	 * The marker currently drawn in the selected style, or null when nothing is selected.
	 */
	private Marker preClickMarker;
	/**
	 * Same indexes as realtyDao.realtyList, with null for a listing without coordinates, so a list
	 * position can be used directly as a marker index.
	 */
	private List<Marker> markers = new ArrayList<>();
	/**
	 * Cleared on the first fix, so later location updates neither move the map nor trigger a new
	 * search.
	 */
	private boolean isFirstLoc = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_data_map);
		initView();

		realtyDao = new RealtyDAO(this);
		realtyDao.addResponseListener(this);

	}

	/**
	 * Copies the view's drawing cache into a new bitmap at scale 1 (same size) and wraps it as a
	 * marker icon. Because the cache reflects the view's current text, callers set the text first.
	 */
	private BitmapDescriptor getViewBitmap(View addView) {
		addView.setDrawingCacheEnabled(true);
		addView.buildDrawingCache();
		Bitmap bitmap = addView.getDrawingCache();
		Matrix matrix = new Matrix();
		float scale = 1f;
		matrix.postScale(scale, scale); // 长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return BitmapDescriptorFactory.fromBitmap(resizeBmp);
	}

	private void initView() {
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("地图找房");

		initMapView();
		img_dtss = (ImageView) findViewById(R.id.im_dtss);
		img_dtss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Searches around the visible map center, not the device position, so panning and
				// then tapping searches the new area.
				LatLng mapTarget = mBaiduMap.getMapStatus().target;
				mCurrentLon = mapTarget.longitude;
				mCurrentLat = mapTarget.latitude;
				getMapData();
			}
		});
		recyclerView = (RecyclerView) findViewById(R.id.map_recyclerView);
	}

	private void initMapView() {

		textView = (TextView) findViewById(R.id.textView);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3= (TextView) findViewById(R.id.textView3);
		bmapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = bmapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		uiSettings = mBaiduMap.getUiSettings();
		//地图不允许倾斜
		uiSettings.setOverlookingGesturesEnabled(false);
		// The location client starts only after the map is ready, so the first fix can animate the
		// map.
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				// Kept in a field so onDestroy can stop it.
				LocationClient locationClient = mLocationClient = new LocationClient(getApplicationContext());
				locationClient.registerLocationListener(new MyLocationListenner());
				// 定位的相关设置
				LocationClientOption option = new LocationClientOption();
				// 设置定位模式
				option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
				option.setOpenGps(true);// 打开gps
				// 返回的定位结果是百度经纬度
				option.setCoorType("bd09ll");
				// 返回的定位结果包含地址信息
				option.setIsNeedAddress(true);
				option.setNeedDeviceDirect(false);
				locationClient.setLocOption(option);
				locationClient.start();
			}
		});
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				clickMarkers(marker);

				return true;
			}
		});

		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent motionEvent) {
				// Runs only while a marker is selected and the list is shown. It redraws that
				// marker with the normal label and layer, then clears the selection.
				if (preClickMarker != null && recyclerView.getVisibility() == View.VISIBLE) {
					Realty realty =(Realty) preClickMarker.getExtraInfo().get("bean");
					textView.setText(realty.name);
					preClickMarker.setIcon(getViewBitmap(textView));
					//之前点击的marker需要重置图标和zIndex
					preClickMarker.setZIndex(zIndex[0]);
					preClickMarker = null;
					//点击地图时隐藏RecyclerView
					recyclerView.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * Toggles the selection. Example: tap A selects it; tap A again resets A, hides the list and
	 * clears the selection; tap B while A is selected resets A and selects B.
	 */
	private void clickMarkers(Marker marker) {
		// The previous marker is reset in both branches, because it is either being deselected or
		// replaced.
		if (preClickMarker != null) {
			Realty realty =(Realty) preClickMarker.getExtraInfo().get("bean");
			textView.setText(realty.name);
			preClickMarker.setIcon(getViewBitmap(textView));
			//之前点击的marker需要重置图标和zIndex
			preClickMarker.setZIndex(zIndex[0]);

		}

		if (preClickMarker == marker) {
			//连续点击同一个marker时隐藏RecyclerView
			recyclerView.setVisibility(View.GONE);
			preClickMarker = null;
		} else {
			// A null marker or one without a bean ends the activity with a toast instead of
			// selecting anything.
			if (marker == null) {
				finish();
				Util.showToastView(this, "操作频繁");
				return;
			}

			Realty realty = (Realty) marker.getExtraInfo().get("bean");
			if (realty == null) {
				finish();
				Util.showToastView(this, "操作频繁");
				return;
			}
			textView2.setText(realty.name);
			marker.setIcon(getViewBitmap(textView2));
			marker.setZIndex(zIndex[1]);
			preClickMarker = marker;
			LatLng latLng = preClickMarker.getPosition();
			// Recenters the map on the chosen marker.
			MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).build());
			mBaiduMap.setMapStatus(u);
			//点击marker的时候，显示RecyclerView
			recyclerView.setVisibility(View.VISIBLE);
			// Fills the list and scrolls to the listing with this id.
			setRecyclerViewData(realty.id);
		}
	}
	/**
	 * 设置RecyclerView的数据，并选中、滚动到realtyId对应的房源
	 */
	private void setRecyclerViewData(String realtyId){
		// The adapter and its layout manager are created on the first selection only; later calls
		// just pass the current list.
		if (housesAdapter==null){
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			recyclerView.setLayoutManager(linearLayoutManager);
			housesAdapter=new MapHousesAdapter(this,realtyDao.realtyList);
			recyclerView.setAdapter(housesAdapter);
			housesAdapter.setOnItemClickListener(new MapHousesAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					// The position is also the markers index because setData keeps both lists
					// aligned; a listing without coordinates has a null marker, so it shows a
					// toast instead.
					Realty bean = realtyDao.realtyList.get(position);
					if (bean.getLongti() != null && bean.getLati() != null) {
						// 点击的房源不是当前选中的Marker时选中它
						if (preClickMarker != markers.get(position)) {
							clickMarkers(markers.get(position));
						}
					} else {
						ToastView toastView = new ToastView(HouseDataMapActivity.this, "没有坐标数据");
						toastView.setGravity(Gravity.CENTER,0,0);
						toastView.show();
					}
				}
			});
		}
		else housesAdapter.setData(realtyDao.realtyList);

		// Scans every item; if several share the id, the last match ends up selected.
		for (int i=0;i<realtyDao.realtyList.size();i++){
			if (realtyId.equals(realtyDao.realtyList.get(i).id)){
				housesAdapter.setDefSelect(i);
				recyclerView.scrollToPosition(i);
			}
		}
	}
	/**
	 * Called for each map-search result. It discards all old markers, adds one marker per listing
	 * with both coordinates, and adds a null placeholder for the rest.
	 */
	private void setData() {
		for (Marker marker : markers) {
			// 没有坐标的房源对应的marker为null
			if (marker == null) {
				continue;
			}
			marker.remove();
			// The icon bitmap is released after its marker is removed.
			marker.getIcon().recycle();
		}
		markers.clear();
		// Hidden because the list and any selection refer to the markers just removed.
		recyclerView.setVisibility(View.GONE);
		for (int i = 0; i < realtyDao.realtyList.size(); i++) {
			Realty realty = realtyDao.realtyList.get(i);
			if (realty.getLongti() != null && realty.getLati() != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", realty);
				// 纬度、经度
				LatLng p1 = new LatLng(Double.parseDouble(realty.lati), Double.parseDouble(realty.longti));
				textView.setText(realty.name);
				BitmapDescriptor bitmap = getViewBitmap(textView);
				// Each new marker starts with the normal label and lower layer.
				OverlayOptions option = new MarkerOptions().position(p1).icon(bitmap).extraInfo(bundle).perspective(false).zIndex(zIndex[0]);
				Marker marker = (Marker) mBaiduMap.addOverlay(option);
				markers.add(marker);

				LatLng currentLatLng = new LatLng(mCurrentLat, mCurrentLon);
			} else {
				markers.add(null);
			}
		}
		// The circle is centered on the search center with the fixed radius 5000, the same figure
		// getDistance sends.
		LatLng currentLatLng = new LatLng(mCurrentLat, mCurrentLon);
		if (ooCircle != null) {
			ooCircle.remove();
			ooCircle = null;
		}
		ooCircle = mBaiduMap.addOverlay(new CircleOptions()
				.fillColor(Color.parseColor("#203093fe")).center(currentLatLng)
				.stroke(new Stroke(1, Color.parseColor("#203093fe")))
				.radius(5000));

		// An empty result still clears the old markers and draws the circle before showing the
		// notice.
		if (realtyDao.realtyList.size() == 0) {
			Util.showToastView(this, "该范围暂无房源");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	/*
	 * 获取当前地理位置
	 *
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Updates the shared search center. When the fix has no city, it uses HomeFragment's
		 * stored coordinates instead.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || bmapView == null) {
				return;
			}
			mCurrentLon = location.getLongitude();
			mCurrentLat = location.getLatitude();
			String city = location.getCity();
			int loctionMode = location.getLocType();
			if (TextUtil.isEmpty(location.getCity())) {
				mCurrentLon = HomeFragment.longitude;
				mCurrentLat = HomeFragment.latitude;
			}
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(mCurrentLat, mCurrentLon);
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(16.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
				getMapData();
			}
		}
	}

	/**
	 * Sends the center as strings, longitude first, with the fixed distance and empty values for
	 * the other filters. The reply reaches OnMessageResponse.
	 */
	public void getMapData() {
		distance = getDistance();

		realtyDao.getNewMapData(mCurrentLon + "", mCurrentLat + "", "", distance, "", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		bmapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		bmapView.onPause();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null) {
			// Stopped so location updates are no longer delivered after the activity is gone.
			mLocationClient.stop();
		}
		if (markers.size() > 0) {
			for (Marker marker : markers) {
				// Placeholders are null, so only real markers have icons to release.
				if (marker != null && marker.getIcon() != null) {
					marker.getIcon().recycle();
				}
			}
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			bmapView.onDestroy();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the map-search reply rebuilds the map. setData reads realtyDao.realtyList rather
		// than jo.
		if (url.endsWith("/rs/realty/findByMap.jhtml")) {
			setData();
		}
	}

	public String getDistance() {
		List<Integer> mapLevelList = Arrays.asList(21, 20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3);
		List<Integer> mapDistanceList = Arrays.asList(25, 50, 100, 250, 500, 1000, 2500, 5000, 10000, 25000, 50000, 100000, 125000, 250000, 500000, 1000000, 1250000, 1500000, 2000000);
		return "5000";
	}

}
