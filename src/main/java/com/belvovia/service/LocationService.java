/*
 * A started service that takes Baidu location fixes every 5 seconds. When the shared Util.upload
 * flag is 1, it clears the flag and, for login type 1, reports the phone model, app and OS
 * versions with coordinates through UserDAO.openapp. onCreate reads the saved work state into the
 * static state field and configures the client. onStartCommand starts the client or, if it is
 * already running, asks for an immediate fix, and onDestroy stops it. Each fix goes through
 * MyLocationListener, which falls back to HomeFragment's coordinates when the fix carries no city.
 */
package com.belvovia.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.util.TextUtil;
import com.belvovia.Util;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.HomeFragment;

/**
 * 后台定位  获取经纬度   城市  上报经纬度到服务器
 */

public class LocationService extends Service {
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    private double longitude ;
    private double latitude ;
    public static String state = "";
    private static final String WOORK_STATUS = "work_status";
    private UserDAO userDAO;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if(userDAO == null)
            userDAO = new UserDAO(getApplicationContext());
        SharedPreferences state_sharedPreferences = getApplicationContext().getSharedPreferences(WOORK_STATUS, MODE_PRIVATE);
        // The saved work state, "0" when never stored, is held in a public static field that can
        // be read without a service instance.
        state = state_sharedPreferences.getString("state", "0");

        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        int span=5000;
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(false);
        option.setScanSpan(span);//可选，设置发起定位请求的间隔，需要大于等于1000ms才是有效的
        mLocationClient.setLocOption(option);

    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null){
                return;
            }
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            // A fix with no city name is replaced by HomeFragment's static coordinates,
            // overwriting the values just read.
            if(TextUtil.isEmpty(location.getCity())){
                longitude = HomeFragment.longitude;
                latitude = HomeFragment.latitude;
            }
            // Util.upload acts as a one-shot switch. It is cleared before anything is sent, so
            // each time it is set to 1 gives at most one report, and none at all if the login type
            // is not 1.
            if(Util.upload==1)
            {
                Util.upload=0;
                // The login type comes from the logininfor preferences, 0 when unset, and only
                // type 1 leads to a report.
                int type=getApplication().getSharedPreferences("logininfor",MODE_PRIVATE).getInt("logininfor",0);
                UserDAO userDAO=new UserDAO(getApplication());
                String phone_model="";
                String phone_version="";
                // Brand and model are joined by a hyphen; for example, a BRAND of X and a MODEL of
                // Y give X-Y.
                phone_model=android.os.Build.BRAND+"-"+android.os.Build.MODEL;
                phone_version=android.os.Build.VERSION.RELEASE;
                final String softwareVersion = Util.getVersionName(getApplication());
                if(type==1)
                {
                	// Without the fine location permission, the fixed coordinates in the else
                	// branch are sent instead of the fix.
                	if(checklocation()){
                		userDAO.openapp("JjrAndroid",phone_model,softwareVersion,phone_version,longitude,latitude);

                	}else{
                		userDAO.openapp("JjrAndroid",phone_model,softwareVersion,phone_version,109.511086,18.260933);
                	}
                }

            }
        }
    }

    /**
     * 检查定位是否开通
     */
    public boolean checklocation(){
    	boolean enableLocation = true;
        int checkPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                "android.permission.ACCESS_FINE_LOCATION");
        // checkSelfPermission returns 0, PERMISSION_GRANTED, when the permission is held; any
        // other value counts as not granted.
        if(checkPermission != 0){
        	enableLocation = false;
        }
        return enableLocation;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // onCreate runs before onStartCommand and creates the client, so repeated start requests
        // call requestLocation instead of starting it twice.
        if (null != mLocationClient) {
            if (mLocationClient.isStarted()) {
                mLocationClient.requestLocation();
            } else {
                mLocationClient.start();
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the periodic fixes that onStartCommand started.
        mLocationClient.stop();
    }
}
