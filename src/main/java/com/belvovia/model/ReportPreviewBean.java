/*
 * Builds a report preview record from a JSON object by copying its url, startDate and endDate
 * strings onto public fields.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPreviewBean extends Model {

    public  String url;

    public String startDate;

    public String endDate;

    /**
     * Returns null for a null object; each absent key gives an empty string rather than null,
     * because optString falls back to "".
     */
    public static ReportPreviewBean fromJsom(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return null;
        ReportPreviewBean r = new ReportPreviewBean();
        r.startDate = jsonObject.optString("startDate");
        r.endDate = jsonObject.optString("endDate");
        r.url = jsonObject.optString("url");
        return r;
    }

}
