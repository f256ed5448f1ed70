/*
 * Describes one promotion entry whose values (title, ids, image, counts, dates, type, url, text
 * and area settings) are all kept as strings. fromJson fills the fields through Util.optString,
 * except isAreaControl, which uses JSONObject.optString. toJson writes them back under the same
 * keys except type and url, which are read but not written. Most fields are private and reached
 * through getter and setter pairs, while a few are public as well.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class Promotion extends Model
{
    private String title;
    /**
     * id is what getPid and setPid read and write; productId is a separate field with its own
     * accessors.
     */
    public String id;
    private String productId;
    private String adId;
    private String imageUrl;
    private String shareProfit;
    private String currentCount;
    private String todayRestCount;
    private String totalRestCount;
    /**
     * Reached through getEnd_title and setEnd_title, and stored under "end_date" in both
     * directions.
     */
    private String end_date;
    private String type;
    private String url;
    private String desc;
    private String validTime;
    /**
     * rewardType, couponType, area, isAreaControl and shareNum are public and also have accessors,
     * so direct writes and setter calls change the same value.
     */
    public String rewardType;
    public String couponType;
    public String area;
    public String isAreaControl;
    public String shareNum;
    private String start_date;

    public static Promotion fromJson(JSONObject json)
            throws JSONException
    {
        // A null object gives null; otherwise a new Promotion is returned with each field set from
        // its key.
        if (json == null) {
            return null;
        }
        Promotion bean = new Promotion();
        bean.shareNum = Util.optString(json, "shareNum");
        bean.rewardType = Util.optString(json, "rewardType");
        bean.couponType = Util.optString(json, "couponType");
        bean.id = Util.optString(json, "id");
        bean.desc = Util.optString(json, "desc");
        // productId and adId come from their own keys and are independent of id.
        bean.productId = Util.optString(json, "productId");
        bean.adId = Util.optString(json, "adId");
        bean.title = Util.optString(json, "title");
        bean.end_date = Util.optString(json, "end_date");
        bean.shareProfit = Util.optString(json, "shareProfit");
        bean.imageUrl = Util.optString(json, "imageUrl");
        bean.currentCount = Util.optString(json, "currentCount");
        bean.todayRestCount = Util.optString(json, "todayRestCount");
        bean.totalRestCount = Util.optString(json, "totalRestCount");
        bean.type = Util.optString(json, "type");
        bean.url = Util.optString(json, "url");
        bean.validTime = Util.optString(json, "validTime");
        bean.area = Util.optString(json, "area");
        // Only this field uses JSONObject.optString directly, so a missing key gives that method's
        // empty string rather than whatever Util.optString returns for the other keys.
        bean.isAreaControl = json.optString("isAreaControl");
        bean.start_date = Util.optString(json, "start_date");
        return bean;
    }

    public String getArea()
    {
        return this.area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getRewardType() {
        return this.rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public String getCouponType() {
        return this.couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns id, not productId.
     */
    public String getPid() {
        return this.id;
    }

    public void setPid(String pid) {
        this.id = pid;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAdId() {
        return this.adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String img) {
        this.imageUrl = img;
    }

    public String getShareProfit() {
        return this.shareProfit;
    }

    public void setShareProfit(String shareProfit) {
        this.shareProfit = shareProfit;
    }

    public String getCurrentCount() {
        return this.currentCount;
    }

    public void setCurrentCount(String currentCount) {
        this.currentCount = currentCount;
    }

    public String getTotalRestCount() {
        return this.totalRestCount;
    }

    public void setTotalRestCount(String totalRestCount) {
        this.totalRestCount = totalRestCount;
    }

    public String getTodayRestCount() {
        return this.todayRestCount;
    }

    public void setTodayRestCount(String todayRestCount) {
        this.todayRestCount = todayRestCount;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reads end_date, the same field that toJson writes under "end_date".
     */
    public String getEnd_title() {
        return this.end_date;
    }

    public void setEnd_title(String end_title) {
        this.end_date = end_title;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIsAreaControl() {
        return this.isAreaControl;
    }

    public String getShareNum()
    {
        return this.shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public void setIsAreaControl(String isAreaControl) {
        this.isAreaControl = isAreaControl;
    }

    public String getStart_date() {
        return this.start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    /**
     * The keys match fromJson for every field except type and url, which are not written, so
     * fromJson on this output finds no type or url key.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("desc", this.desc);
        json.put("shareNum", this.shareNum);
        json.put("id", this.id);
        json.put("title", this.title);
        json.put("productId", this.productId);
        json.put("adId", this.adId);
        json.put("imageUrl", this.imageUrl);
        json.put("shareProfit", this.shareProfit);
        json.put("currentCount", this.currentCount);
        json.put("totalRestCount", this.totalRestCount);
        json.put("todayRestCount", this.todayRestCount);
        json.put("end_date", this.end_date);
        json.put("validTime", this.validTime);
        json.put("rewardType", this.rewardType);
        json.put("couponType", this.couponType);
        json.put("area", this.area);
        json.put("isAreaControl", this.isAreaControl);
        json.put("start_date", this.start_date);
        return json;
    }

    public String getValidTime()
    {
        return this.validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
}
