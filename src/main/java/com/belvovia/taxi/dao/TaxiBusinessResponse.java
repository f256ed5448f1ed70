package com.belvovia.taxi.dao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A listener of the taxi request classes: told of each reply with the request's url.
 */
public interface TaxiBusinessResponse {
    void TaxiOnMessageResponse(String url, JSONObject jo) throws JSONException;
}
