/*
 * Holds one price entry read from a JSON object and writes it back as JSON under the same eight
 * keys. fromJson sets every field, so a missing string key gives an empty string and a missing or
 * non-boolean isFiling gives false. The getters and setters act on the same fields, so a value
 * changed through them appears in the next toJson call.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexViewPrice extends Model {

    /**
     * productId is public and is also reached through getPid and setPid, so both paths change the
     * same value.
     */
    public String productId;
    private String title;
    private String imageUrl;
    private String viewProfit;
    private String price;
    private String currentCount;
    private String end_date;
    /**
     * Kept as a Boolean object: fromJson always stores true or false, but setIsFiling can store
     * null, and toJson then leaves the "isFiling" key out of its new object.
     */
    private Boolean isFiling;

    /**
     * A null object gives null rather than an exception; otherwise every field is set, even when
     * its key is absent.
     */
    public static IndexViewPrice fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        IndexViewPrice bean = new IndexViewPrice();
        bean.productId = json.optString("productId");
        bean.title = json.optString("title");
        bean.end_date = json.optString("end_date");
        bean.imageUrl = json.optString("imageUrl");
        bean.viewProfit = json.optString("viewProfit");
        bean.currentCount = json.optString("currentCount");
        bean.price = json.optString("price");
        bean.isFiling = json.optBoolean("isFiling");
        return bean;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("productId", productId);
        json.put("title", title);
        json.put("imageUrl", imageUrl);
        json.put("viewProfit", viewProfit);
        json.put("currentCount", currentCount);
        json.put("price", price);
        json.put("end_date", end_date);
        json.put("isFiling", isFiling);
        return json;
    }

    public String getPid() {
        return productId;
    }

    public void setPid(String pid) {
        this.productId = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String img) {
        this.imageUrl = img;
    }

    public String getViewProfit() {
        return viewProfit;
    }

    public void setViewProfit(String viewProfit) {
        this.viewProfit = viewProfit;
    }

    public String getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(String currentCount) {
        this.currentCount = currentCount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEndDate() {
        return end_date;
    }

    public void setEndDate(String title) {
        this.end_date = title;
    }

    public Boolean getIsFiling() {
        return isFiling;
    }

    public void setIsFiling(Boolean isFiling) {
        this.isFiling = isFiling;
    }
}
