/*
 * Holds one property listing, extends Model, and converts it to and from an org.json object.
 * fromJson fills several fields from a fallback key when the primary one is blank: name from
 * productName, imageUrl from image. It also runs many strings through Util.dealNullString. toJson
 * writes most fields back under the keys fromJson reads, including a few whose key differs from
 * the field name. getLati and getLongti screen the raw coordinate strings, and equals compares
 * listings by id alone.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;
import com.belvovia.Util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Realty extends Model implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean isAllList;
    public String developer_brand;
    public int showPhone;
    public String sale_address;
    public boolean isCustom;
    public String customerFillingprice;

    public String id;
    public String url;
    public String name;
    public String price;
    public String time_limit;
    public String remark1;
    public String remark2;
    public String remark3;
    public String remark4;

    public Boolean isFiling;
    public Boolean iscollect;
    public String customerViewCount;
    public Boolean isSelect = false;

    public boolean check;
    public String realty_area;
    public String land_type;
    public String house_type;
    public String recommend_info;
    public String stockMemo;
    public String lati;
    public String longti;

    /**
     * Returns the raw string only when it parses as a double; null, "", the literal "null" or text
     * such as "abc" all give null. The parsed value is discarded, so "31.2" comes back as "31.2".
     * Input that parseDouble accepts, such as " 31.2 " or "NaN", is also returned unchanged.
     */
    public String getLati() {
        if (lati == null || "null".equals(lati) || "".equals(lati)) {
            return null;
        }
        try {
            Double.parseDouble(lati);
        } catch (NumberFormatException e) {
            return null;
        }
        return lati;
    }

    /**
     * Same screening as getLati, applied to longti.
     */
    public String getLongti() {
        if (longti == null || "null".equals(longti) || "".equals(longti)) {
            return null;
        }
        try {
            Double.parseDouble(longti);
        } catch (NumberFormatException e) {
            return null;
        }
        return longti;
    }

    public String priceUnit;
    public String addressToTake;
    public String productCode;
    public String imageUrl;
    public String areaName;
    public String grade;
    public String tag;
    public Integer num;

    /**
     * Empties the id and name, so the realty stands for no property.
     */
    public void clear() {
        // With id null, equals returns false for this realty against any object.
        id = null;
        name = null;
    }


    /**
     * Returns null for null input. Missing keys give "" for strings, 0 for ints and false for
     * booleans. Because num is set from optInt, it is never null after this.
     */
    public static Realty fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        Realty r = new Realty();
        // Read from "isList", and toJson writes it back to "isList", so the field name and the key
        // differ.
        r.isAllList = json.optBoolean("isList");
        r.developer_brand = json.optString("developer_brand");
        r.showPhone = json.optInt("showPhone");
        r.sale_address = json.optString("sale_address");
        r.isCustom = json.optBoolean("isCustom");
        r.customerFillingprice = json.optString("customerFillingprice");
        r.id = json.optString("id");
        r.url = json.optString("url");
        r.name = json.optString("name");
        // optString yields "" for a missing key, so a missing or blank name, or the text "null",
        // falls back to productName.
        if (r.name == null || r.name.equals("") || r.name.equals("null")) {
            r.name = json.optString("productName");
        }
        r.price = json.optString("price");
        r.time_limit = json.optString("time_limit");
        r.remark1 = json.optString("remark1");
        r.remark2 = json.optString("remark2");
        r.remark3 = json.optString("remark3");
        // remark4 is stored under "customerViewprice" both here and in toJson, so it round-trips.
        r.remark4 = json.optString("customerViewprice");
        r.isFiling = json.optBoolean("isFiling");
        r.iscollect = json.optBoolean("iscollect");
        r.customerViewCount = json.optString("customerViewCount");
        r.realty_area = Util.dealNullString(json.optString("realty_area"));
        if ("优惠促销".equals(r.realty_area)) {
            r.realty_area = "优惠";
        }
        r.land_type = Util.dealNullString(json.optString("land_type"));
        r.house_type = Util.dealNullString(json.optString("house_type"));
        r.recommend_info = json.optString("recommend_info");
        r.stockMemo = json.optString("stockMemo");
        r.lati = json.optString("lati");
        r.longti = json.optString("longti");
        r.priceUnit = Util.dealNullString(json.optString("priceUnit"));
        r.addressToTake = Util.dealNullString(json.optString("addressToTake"));
        r.productCode = Util.dealNullString(json.optString("productCode"));
        r.imageUrl = Util.dealNullString(json.optString("imageUrl"));
        // If imageUrl is null, empty or the text "null", the image key is used instead.
        if (r.imageUrl == null || "".equals(r.imageUrl) || "null".equals(r.imageUrl)) {
            r.imageUrl = Util.dealNullString(json.optString("image"));
        }
        r.areaName = Util.dealNullString(json.optString("areaName"));
        r.num = json.optInt("num");
        return r;
    }

    /**
     * Writes most fields, but not showPhone, isCustom, customerFillingprice, grade, tag, check or
     * isSelect. Null values, including a null num, isFiling or iscollect, remove their key.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();

        json.put("sale_address", sale_address);

        json.put("id", id);
        json.put("url", url);
        json.put("name", name);
        json.put("price", price);
        json.put("time_limit", time_limit);
        json.put("remark1", remark1);
        json.put("remark2", remark2);
        json.put("remark3", remark3);
        json.put("customerViewprice", remark4);
        json.put("isFiling", isFiling);
        json.put("iscollect", iscollect);
        json.put("customerViewCount", customerViewCount);
        json.put("realty_area", realty_area);
        json.put("land_type", land_type);
        json.put("house_type", house_type);
        json.put("recommend_info", recommend_info);
        json.put("priceUnit", priceUnit);
        json.put("addressToTake", addressToTake);
        json.put("productCode", productCode);
        json.put("imageUrl", imageUrl);
        json.put("areaName", areaName);
        json.put("developer_brand", developer_brand);
        json.put("stockMemo", stockMemo);
        json.put("lati", lati);
        json.put("longti", longti);
        json.put("num", num);

        json.put("isList", isAllList);
        return json;

    }

    public Realty() {

    }

    /**
     * Two realties are equal only when this id is non-null and equals the other's id. A realty
     * with a null id is therefore never equal, even to itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this.id != null && this.id.equals(((Realty) obj).id))
            return true;
        return false;
    }
}
