/*
 * Holds a report form binding with a numeric id and order plus a preview image. fromJson builds it
 * from JSON, and toJson emits only reportFormsBindingId, isSelect and order.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportFormsBindingModelBean extends Model implements Serializable{
    public String title;

    public int reportFormsBindingId;

    public String isSelect;

    public int order;

    public String previewImage;


    public static ReportFormsBindingModelBean fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        ReportFormsBindingModelBean reportFormsBindingModel = new ReportFormsBindingModelBean();
        reportFormsBindingModel.title = json.optString("title");
        // optInt yields 0 for a missing or non-numeric value, so an id of 0 cannot be told apart
        // from an absent one.
        reportFormsBindingModel.reportFormsBindingId = json.optInt("reportFormsBindingId");
        reportFormsBindingModel.isSelect = json.optString("isSelect");
        reportFormsBindingModel.order = json.optInt("order");
        reportFormsBindingModel.previewImage = json.optString("previewImage");
        return reportFormsBindingModel;
    }

    /**
     * title and previewImage are omitted, so this output cannot rebuild a complete bean through
     * fromJson.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("reportFormsBindingId", reportFormsBindingId);
        json.put("isSelect", isSelect);
        json.put("order", order);
        return json;
    }
}
