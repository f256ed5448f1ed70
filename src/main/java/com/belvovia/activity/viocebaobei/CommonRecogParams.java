package com.belvovia.activity.viocebaobei;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of a recognition, read from the preferences: the language (key "language",
 * Mandarin by default) and whether partial results are shown while speaking.
 */
public class CommonRecogParams {

    public static final String LANGUAGE = "language";
    public static final String PARTIAL_RESULTS = "partial";
    protected Activity context;

    public CommonRecogParams(Activity context) {
        this.context = context;
    }

    /**
     * A new map each time, so a caller may add keys of its own.
     */
    public Map<String, Object> fetch(SharedPreferences sp) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(LANGUAGE, sp.getString(LANGUAGE, "zh-CN"));
        params.put(PARTIAL_RESULTS, sp.getBoolean(PARTIAL_RESULTS, true));
        return params;
    }
}
