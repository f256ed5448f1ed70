package com.belvovia.activity.viocebaobei;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Recognition settings that prefer the device's own (offline) recognition when it has one for
 * the language, falling back to the online service.
 */
public class OfflineRecogParams extends CommonRecogParams {

    public static final String PREFER_OFFLINE = "prefer-offline";

    public OfflineRecogParams(Activity context) {
        super(context);
    }

    @Override
    public Map<String, Object> fetch(SharedPreferences sp) {
        Map<String, Object> params = super.fetch(sp);
        params.putAll(fetchOfflineParams());
        return params;
    }

    /**
     * What loadOfflineEngine takes to turn offline recognition on.
     */
    public static Map<String, Object> fetchOfflineParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PREFER_OFFLINE, true);
        return params;
    }
}
