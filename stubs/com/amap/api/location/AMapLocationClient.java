// Stand-in for AMap location's AMapLocationClient, replacing the served com.amap.api:location
// 11.1.001 copy (the rest of that jar, AMapLocation and AMapLocationClientOption among it, is used
// as served). The served client asks AMap's own location service and web service, which can't run
// offline or under Robolectric: it never reports a fix. This one asks Android's LocationManager
// (GPS, else the network provider) and hands the fix on as an AMapLocation, its address from
// Android's Geocoder when the option asks for one. Fixes reach the listener on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager manager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (started) {
                if (option.isOnceLocation()) {
                    stopLocation();
                }
                report(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    /** Waits for the next fix of the first enabled provider; with none enabled, reports error 12 (as AMap does when locating is off). */
    public void startLocation() {
        String provider = null;
        for (String p : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (provider == null && manager != null && manager.isProviderEnabled(p)) {
                provider = p;
            }
        }
        if (provider == null) {
            AMapLocation failed = new AMapLocation("");
            failed.setErrorCode(12);
            if (listener != null) {
                listener.onLocationChanged(failed);
            }
            return;
        }
        started = true;
        try {
            manager.requestLocationUpdates(provider, Math.max(1000L, option.getInterval()), 0f, updates, Looper.getMainLooper());
        } catch (SecurityException e) {
            started = false;
            AMapLocation failed = new AMapLocation(provider);
            failed.setErrorCode(12);
            if (listener != null) {
                listener.onLocationChanged(failed);
            }
        }
    }

    public void stopLocation() {
        started = false;
        if (manager != null) {
            manager.removeUpdates(updates);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report(Location location) {
        AMapLocation fix = new AMapLocation(location);
        fix.setErrorCode(0);
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    fix.setAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getFeatureName());
                    fix.setProvince(a.getAdminArea());
                    fix.setCity(a.getLocality());
                    fix.setDistrict(a.getSubLocality());
                }
            } catch (java.io.IOException e) {
                // no address: the fix goes on without one
            }
        }
        if (listener != null) {
            listener.onLocationChanged(fix);
        }
    }
}
