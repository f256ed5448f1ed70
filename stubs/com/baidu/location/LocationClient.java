// Stand-in for the Baidu location SDK's LocationClient (not served). A fix is a device reading:
// here it is the newest last-known location of the Android LocationManager's providers for the
// option's mode (under Robolectric, what a test sets with ShadowLocationManager), with the
// address that Android's Geocoder gives for it when the option asks for one. Coordinates are
// passed on as read, whatever the coordinate type. Without a location permission the fix fails
// with TypeServerError, without any reading with TypeCriteriaException. Fixes reach the
// registered listeners on the main thread after start(), requestLocation() and, with a scan span
// of 1000 ms or more, every span while started. The SDK's own service is not used.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.baidu.mapapi.search.core.StandInGeocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation lastKnown;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = new LocationClientOption(option);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(tick);
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void restart() {
        stop();
        start();
    }

    public boolean isStarted() {
        return started;
    }

    /** 0 when a fix is on its way, 1 when the client is not started, 2 with no listener. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        if (listeners.isEmpty()) {
            return 2;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    deliver();
                }
            }
        });
        return 0;
    }

    private void deliver() {
        BDLocation location = read();
        if (location.locType == BDLocation.TypeGpsLocation || location.locType == BDLocation.TypeNetWorkLocation) {
            lastKnown = location;
        }
        for (BDLocationListener l : listeners) {
            l.onReceiveLocation(location);
        }
    }

    private BDLocation read() {
        BDLocation loc = new BDLocation();
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            loc.locType = BDLocation.TypeServerError;
            return loc;
        }
        Location best = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : providers()) {
                try {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // provider unknown here or not allowed: skipped
                }
            }
        }
        if (best == null) {
            loc.locType = BDLocation.TypeCriteriaException;
            return loc;
        }
        loc.latitude = best.getLatitude();
        loc.longitude = best.getLongitude();
        loc.radius = best.hasAccuracy() ? best.getAccuracy() : 0;
        loc.direction = best.hasBearing() ? best.getBearing() : -1;
        loc.locType = LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        loc.locationWhere = inChina(loc.latitude, loc.longitude)
                ? BDLocation.LOCATION_WHERE_IN_CN : BDLocation.LOCATION_WHERE_OUT_CN;
        if (option.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(loc.latitude, loc.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    loc.addrStr = StandInGeocoder.line(a);
                    loc.countryCode = a.getCountryCode();
                    loc.province = a.getAdminArea();
                    loc.city = a.getLocality();
                }
            } catch (IOException e) {
                // the geocoder can't be reached: a fix without its address
            }
        }
        return loc;
    }

    private List<String> providers() {
        List<String> list = new ArrayList<>();
        switch (option.locationMode) {
            case Device_Sensors:
                list.add(LocationManager.GPS_PROVIDER);
                break;
            case Battery_Saving:
                list.add(LocationManager.NETWORK_PROVIDER);
                list.add("fused");
                break;
            default:
                if (option.openGps) {
                    list.add(LocationManager.GPS_PROVIDER);
                }
                list.add(LocationManager.NETWORK_PROVIDER);
                list.add("fused");
                break;
        }
        return list;
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /** A rough box around China, as the SDK tells fixes at home from fixes abroad. */
    private static boolean inChina(double lat, double lng) {
        return lat >= 3.86 && lat <= 53.55 && lng >= 73.66 && lng <= 135.05;
    }
}
