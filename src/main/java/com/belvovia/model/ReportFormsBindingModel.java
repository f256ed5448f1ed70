/*
 * Holds one report form binding entry with all four values kept as strings. It is built only
 * through fromJson, which returns null for null input and fills an empty string for any missing
 * key; there is no toJson.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportFormsBindingModel extends Model implements Serializable{
    public String title;

    public String reportFormsBindingId;

    public String isSelect;

    /**
     * order is text, so comparing it as a string sorts lexically; for example, "10" comes before
     * "9".
     */
    public String order;

    public static ReportFormsBindingModel fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        ReportFormsBindingModel reportFormsBindingModel = new ReportFormsBindingModel();
        reportFormsBindingModel.title = json.optString("title");
        reportFormsBindingModel.reportFormsBindingId = json.optString("reportFormsBindingId");
        reportFormsBindingModel.isSelect = json.optString("isSelect");
        reportFormsBindingModel.order = json.optString("order");
        return reportFormsBindingModel;
    }
}
