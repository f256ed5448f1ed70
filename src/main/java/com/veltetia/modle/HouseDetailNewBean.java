/*
 * Builds a house-detail model from one org.json object. Gson fills three string-keyed maps, and
 * the payMoney and isReservation strings are read directly. A list of image strings is collected,
 * and the inner Apartment is filled key by key from the "apartment" object. Missing input,
 * apartment and aptCommunity objects are replaced with empty JSONObjects, so fromJson never
 * returns null and no Apartment string field is left null. After parsing, an empty communityTitle,
 * aroundIntroduce or remarks is replaced with the placeholder "暂无".
 */
package com.veltetia.modle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseDetailNewBean {

    /**
     * Created along with the bean so that fromJson can write the apartment's fields directly.
     */
    public Apartment apartment = new Apartment();
    /**
     * rentMap, isRent and monthPrice stay null unless the reply holds the matching key as a JSON
     * object.
     */
    public Map<String, String> rentMap;
    public Map<String, Boolean> isRent;
    public Map<String, String> monthPrice;
    /**
     * Starts empty and receives the top-level apartmentImage strings in array order.
     */
    public List<String> apartmentImage = new ArrayList<>();
    public String isReservation;
    public String payMoney;

    public static HouseDetailNewBean fromJson(JSONObject obj) throws JSONException {
        if (obj == null) {
            // Null input is treated as an empty object, which gives "" strings, null maps and
            // empty lists.
            obj = new JSONObject();
        }
        Gson g = new Gson();
        HouseDetailNewBean houseDetailNewBean = new HouseDetailNewBean();

        JSONObject monthPriceJSONObject = obj.optJSONObject("monthPrice");
        if (monthPriceJSONObject != null) {
            // Gson parses the object's JSON text into a map, so {"a":"1"} becomes a map from "a"
            // to "1".
            houseDetailNewBean.monthPrice = g.fromJson(monthPriceJSONObject.toString(), new TypeToken<Map<String, String>>() {
            }.getType());
        }
        JSONObject isRentJSONObject = obj.optJSONObject("isRent");
        if (isRentJSONObject != null) {
            // Gson turns each JSON boolean value into a Boolean map entry.
            houseDetailNewBean.isRent = g.fromJson(isRentJSONObject.toString(), new TypeToken<Map<String, Boolean>>() {
            }.getType());
        }
        JSONObject rentMapJSONObject = obj.optJSONObject("rentMap");
        if (rentMapJSONObject != null) {
            houseDetailNewBean.rentMap = g.fromJson(rentMapJSONObject.toString(), new TypeToken<Map<String, String>>() {
            }.getType());
        }
        // optString yields "" when payMoney or isReservation is missing.
        houseDetailNewBean.payMoney = obj.optString("payMoney");
        houseDetailNewBean.isReservation = obj.optString("isReservation");
        JSONObject apartmentJSONObject = obj.optJSONObject("apartment");
        // With an empty object in place of a missing apartment, every optString call below yields
        // "".
        if (apartmentJSONObject == null) {
            apartmentJSONObject = new JSONObject();
        }
        houseDetailNewBean.apartment.id = apartmentJSONObject.optString("id");
        // A missing isNewRecord gives false.
        houseDetailNewBean.apartment.isNewRecord = apartmentJSONObject.optBoolean("isNewRecord");
        houseDetailNewBean.apartment.remarks = apartmentJSONObject.optString("remarks");
        houseDetailNewBean.apartment.name = apartmentJSONObject.optString("name");
        houseDetailNewBean.apartment.area = apartmentJSONObject.optString("area");
        houseDetailNewBean.apartment.unit = apartmentJSONObject.optString("unit");
        houseDetailNewBean.apartment.style = apartmentJSONObject.optString("style");
        houseDetailNewBean.apartment.aroundIntroduce = apartmentJSONObject.optString("aroundIntroduce");
        houseDetailNewBean.apartment.facility = apartmentJSONObject.optString("facility");
        houseDetailNewBean.apartment.feature = apartmentJSONObject.optString("feature");
        houseDetailNewBean.apartment.comments = apartmentJSONObject.optString("comments");
        houseDetailNewBean.apartment.traffic = apartmentJSONObject.optString("traffic");
        houseDetailNewBean.apartment.address = apartmentJSONObject.optString("address");
        houseDetailNewBean.apartment.position = apartmentJSONObject.optString("position");
        houseDetailNewBean.apartment.floor = apartmentJSONObject.optString("floor");
        houseDetailNewBean.apartment.orientation = apartmentJSONObject.optString("orientation");
        houseDetailNewBean.apartment.status = apartmentJSONObject.optString("status");
        houseDetailNewBean.apartment.roomName = apartmentJSONObject.optString("roomName");
        houseDetailNewBean.apartment.dayPrice = apartmentJSONObject.optString("dayPrice");
        houseDetailNewBean.apartment.isRetreat = apartmentJSONObject.optString("isRetreat");
        houseDetailNewBean.apartment.isChanged = apartmentJSONObject.optString("isChanged");
        houseDetailNewBean.apartment.isTop = apartmentJSONObject.optString("isTop");
        houseDetailNewBean.apartment.isHousing = apartmentJSONObject.optString("isHousing");
        // The explicit default of false matches the one-argument form.
        houseDetailNewBean.apartment.isCollection = apartmentJSONObject.optBoolean("isCollection", false);

        // The community's name and title are taken from the nested aptCommunity object and copied
        // flat onto Apartment.
        JSONObject aptCommunityJSONObject = apartmentJSONObject.optJSONObject("aptCommunity");
        if (aptCommunityJSONObject == null) {
            aptCommunityJSONObject = new JSONObject();
        }
        houseDetailNewBean.apartment.communityName = aptCommunityJSONObject.optString("name");
        houseDetailNewBean.apartment.communityTitle = aptCommunityJSONObject.optString("title");
        // MoneyList.fromJson always receives an object, never null, even when moneyList is
        // missing.
        JSONObject moneyJSONObject = apartmentJSONObject.optJSONObject("moneyList");
        if (moneyJSONObject == null) {
            moneyJSONObject = new JSONObject();

        }
        houseDetailNewBean.apartment.moneyList = MoneyList.fromJson(moneyJSONObject);

        JSONArray jsonArray = apartmentJSONObject.optJSONArray("featureList");
        // Entries are appended in array order to the list the Apartment was created with, so
        // repeated values stay.
        if (jsonArray != null && jsonArray.length() > 0) {

            for (int i = 0; i < jsonArray.length(); i++) {
                houseDetailNewBean.apartment.featureList.add(jsonArray.getString(i));
            }
        }

        // apartmentImage is read from the top level, not from inside apartment.
        JSONArray jsonArray2 = obj.optJSONArray("apartmentImage");
        if (jsonArray2 != null && jsonArray2.length() > 0) {
            int length = jsonArray2.length();
            for (int i = 0; i < length; i++) {
                houseDetailNewBean.apartmentImage.add(jsonArray2.getString(i));
            }
        }
        // Only an exact empty string is replaced; a value holding only spaces is kept.
        if ("".equals(houseDetailNewBean.apartment.communityTitle)) {
            houseDetailNewBean.apartment.communityTitle = "暂无";
        }
        if ("".equals(houseDetailNewBean.apartment.aroundIntroduce)) {
            houseDetailNewBean.apartment.aroundIntroduce = "暂无";
        }
        if ("".equals(houseDetailNewBean.apartment.remarks)) {
            houseDetailNewBean.apartment.remarks = "暂无";
        }
        return houseDetailNewBean;
    }

    /**
     * A non-static inner class, so every Apartment belongs to an enclosing bean; fromJson uses the
     * one made by the field initializer.
     */
    public class Apartment {
        public String id;
        public boolean isNewRecord;
        public String remarks;
        public String name;
        public String area;
        public String unit;
        public String style;
        public String aroundIntroduce;
        public String facility;
        public String feature;
        public String comments;
        public String traffic;
        public String position;
        public String floor;
        public String orientation;
        public String status;
        public String roomName;
        public String dayPrice;
        public String isRetreat;
        public String isChanged;
        public String isTop;
        public String isHousing;
        public String address;
        /**
         * Initialised here so the field is non-null even before fromJson assigns it.
         */
        public MoneyList moneyList = new MoneyList();
        public String communityName;
        public String communityTitle;
        public boolean isCollection;
        public List<String> featureList = new ArrayList<>();
    }

}
