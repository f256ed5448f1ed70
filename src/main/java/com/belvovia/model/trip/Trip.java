/*
 * Holds one trip-style record decoded from a JSON object. TripMaindata uses it for trips,
 * destinations, activities and strategy entries alike. The static fromJson copies each known key
 * into a public field using the lenient opt* getters, so an absent key becomes an empty string or
 * false instead of an error. A null input yields null rather than a Trip. Callers read the fields
 * directly; there are no accessors and no checks on the values.
 */
package com.belvovia.model.trip;

import org.json.JSONException;
import org.json.JSONObject;

public class Trip {
    public String qrcode;
    public String qcode;
    /**
     * Read with optBoolean, so a missing "types" key leaves this false.
     */
    public boolean types;
    public boolean isEnabled;
    public String thumbnail;
    public String abroadTripId;
    public String abroadProductcategory;
    public String sojournTripId;
    public String imageScale2;
    public String imageScale3;
    public String phone;
    public String sn;
    public String url;
    public String name;
    public String state;
    public String number;
    public String id;
    public String total;
    public String createDate;
    public String title;
    public String labels;
    public String imageScale1;
    public String sojournCity;
    public String numberBrowse;
    public String subtitles;
    public String purchaseInstructions;
    public String pictureIntroduction;
    public String joinNumber;
    /**
     * Prices, counts and dates are all kept as text. optString turns a JSON number into its string
     * form, and a missing key gives an empty string rather than null.
     */
    public String price;
    public String preferentialAmount;
    public String pricedes;
    public String txt;
    //图文介绍
    public String pictureIntroductionURL;
    //行程概览
    public String travelRouteURL;
    //费用说明
    public String costDescriptionURL;
    //购买须知
    public String purchaseInstructionsURL;

    //费用说明
    public String costDescription;
    //行程概览
    public String travelRoute;


    /**
     * Returns null for null input. Otherwise it fills the fields in one pass, each from the key of
     * the same name, except txt. Nothing in this body calls a throwing getter.
     */
    public static Trip fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        Trip trip = new Trip();
        trip.isEnabled = jsonObject.optBoolean("isEnabled");
        trip.types = jsonObject.optBoolean("types");
        trip.thumbnail = jsonObject.optString("thumbnail");
        trip.abroadTripId = jsonObject.optString("abroadTripId");
        trip.abroadProductcategory = jsonObject.optString("abroadProductcategory");
        trip.sojournTripId = jsonObject.optString("sojournTripId");
        trip.imageScale2 = jsonObject.optString("imageScale2");
        trip.thumbnail = jsonObject.optString("thumbnail");
        trip.imageScale3 = jsonObject.optString("imageScale3");
        trip.phone = jsonObject.optString("phone");
        trip.pricedes = jsonObject.optString("pricedes");
        trip.sn = jsonObject.optString("sn");
        trip.url = jsonObject.optString("url");
        trip.name = jsonObject.optString("name");
        trip.state = jsonObject.optString("state");
        trip.number = jsonObject.optString("number");
        trip.id = jsonObject.optString("id");
        trip.total = jsonObject.optString("total");
        trip.createDate = jsonObject.optString("createDate");
        trip.title = jsonObject.optString("title");
        trip.labels = jsonObject.optString("labels");
        trip.imageScale1 = jsonObject.optString("imageScale1");
        trip.sojournCity = jsonObject.optString("sojournCity");
        trip.numberBrowse = jsonObject.optString("numberBrowse");
        trip.subtitles = jsonObject.optString("subtitles");
        trip.purchaseInstructions = jsonObject.optString("purchaseInstructions");
        trip.pictureIntroduction = jsonObject.optString("pictureIntroduction");
        trip.joinNumber = jsonObject.optString("joinNumber");
        trip.price = jsonObject.optString("price");
        trip.preferentialAmount = jsonObject.optString("preferentialAmount");
        // The JSON key is "text", not "txt".
        trip.txt = jsonObject.optString("text");

        // The four *URL fields are parsed here, but costDescription and travelRoute have no
        // assignment in fromJson, so they remain null after parsing.
        trip.pictureIntroductionURL = jsonObject.optString("pictureIntroductionURL");
        trip.travelRouteURL = jsonObject.optString("travelRouteURL");
        trip.costDescriptionURL = jsonObject.optString("costDescriptionURL");
        trip.purchaseInstructionsURL = jsonObject.optString("purchaseInstructionsURL");

        trip.qrcode = jsonObject.optString("qrcode");
        trip.qcode = jsonObject.optString("qcode");
        return trip;
    }
}
