package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The agent's login session, sent with each request as "session". uid and sid are static, so
 * every holder of the instance sees the last values set. uid is "" when signed out; sid stays
 * null until a login or a caller fills it (callers then read the stored one).
 */
public class Session extends Model {
    public static String uid = "";
    public static String sid;

    private static Session instance;

    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    /**
     * Takes uid and sid from the session part of a login reply; a missing part leaves both as
     * they are.
     */
    public static Session fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            uid = json.optString("uid");
            sid = json.optString("sid");
        }
        return getInstance();
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        json.put("sid", sid);
        return json;
    }
}
