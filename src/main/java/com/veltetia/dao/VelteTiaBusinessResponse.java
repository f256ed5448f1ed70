package com.veltetia.dao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A listener of the rental request classes: told of each reply with the request's url.
 */
public interface VelteTiaBusinessResponse {
    void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException;
}
