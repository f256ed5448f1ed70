package com.belvovia.utils;

import com.google.gson.Gson;

/**
 * JSON text to a bean with Gson.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    /**
     * Null when json is null or empty.
     */
    public static <T> T toBean(String json, Class<T> cls) {
        if (json == null || json.length() == 0) {
            return null;
        }
        return gson.fromJson(json, cls);
    }
}
