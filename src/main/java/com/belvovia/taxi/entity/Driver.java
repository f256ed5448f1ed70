/*
 * Serializable model of a driver as parsed from JSON replies, carrying identity, car, contact,
 * position, distance and rating values. The single-argument constructor reads only keys that exist
 * and leaves defaults otherwise. The two-argument constructor reads every key with opt getters and
 * so fills defaults such as 0, empty text or NaN. Two getters turn the credibility and status
 * codes into fixed display labels.
 */
package com.belvovia.taxi.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Driver implements Serializable{

    private String currentServiceLevel;       //服务等级

    private Integer driverId;

    private String carCode;

    private double lati;

    private double longi;

    private String tel;

    private String driverName;

    /**
     * useSecond, credibility, status and gender are set by neither JSON constructor, only through
     * their setters.
     */
    private int useSecond;

    private String credibility;

    private String status;

    private boolean is_online;

    /**
     * Both JSON constructors fill this boxed distance: null when the one-argument constructor
     * finds no distance key, NaN from the two-argument one.
     */
    private Double distanceDouble;

    /**
     * Whole-number distance, set only through setDistance; neither JSON constructor writes it.
     */
    private int distance;

    private boolean gender;

    private int goodCount;

    private int carTypeId;

    public int getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(int carTypeId) {
        this.carTypeId = carTypeId;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public Driver() {

    }

    public boolean getGender() {
        return gender;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public boolean getIs_online() {
        return is_online;
    }

    public void setIs_online(boolean is_online) {
        this.is_online = is_online;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public int getUseSecond() {
        return useSecond;
    }

    public void setUseSecond(int useSecond) {
        this.useSecond = useSecond;
    }

    public String getCurrentServiceLevel() {
        return currentServiceLevel;
    }

    public void setCurrentServiceLevel(String currentServiceLevel) {
        this.currentServiceLevel = currentServiceLevel;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public Double getDistanceDouble() {
        return distanceDouble;
    }

    public void setDistanceDouble(Double distanceDouble) {
        this.distanceDouble = distanceDouble;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public double getLati() {
        return lati;
    }

    public void setLati(double lati) {
        this.lati = lati;
    }

    public double getLongi() {
        return longi;
    }

    public void setLongi(double longi) {
        this.longi = longi;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }


    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCredibility() {
        return credibility;
    }

    /**
     * Credibility must be set, since equals is called on it: "A" or "B" gives one label, "C"
     * another, and any other value a third.
     */
    public String getCredibilityName() {
        return (credibility.equals("A") || credibility.equals("B"))?"\ufffd\ufffd\ufffd\ufffd":(credibility.equals("C")?"\u04bb\ufffd\ufffd":"\ufffd\ufffd");
    }

    public void setCredibility(String credibility) {
        this.credibility = credibility;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        // Status must be set; "0" gives one label and every other value the second.
        return status.equals("0")?"\ufffd\ufffd\ufffd\ufffd":"\ufffd\u0573\ufffd";
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Keys are matched exactly as written; latitude is read from "latitude", else from "Latitude".
     * Absent keys leave fields at their defaults, with distanceDouble null; a JSONException stops
     * parsing and keeps fields read before it.
     */
    public Driver(JSONObject jb) {
        try {
            // The key read here is is_online, while the two-argument constructor reads online.
            if (jb.has("is_online"))
                this.is_online =  jb.getBoolean("is_online");
            if (jb.has("driverId"))
                this.driverId = jb.getInt("driverId");
            if (jb.has("carNumber"))
                this.carCode = jb.getString("carNumber");
            if (jb.has("latitude"))
                this.lati = jb.getDouble("latitude");
            else if (jb.has("Latitude"))
                this.lati = jb.getDouble("Latitude");
            // Only the lowercase longitude key is read; there is no capitalised fallback as there
            // is for latitude.
            if (jb.has("longitude"))
                this.longi = jb.getDouble("longitude");
            if (jb.has("phoneNum"))
                this.tel = jb.getString("phoneNum");
            if (jb.has("realName"))
                this.driverName = jb.getString("realName");
            if (jb.has("distance"))
                this.distanceDouble = jb.getDouble("distance");
            if (jb.has("goodCount"))
                this.goodCount =  jb.getInt("goodCount");
            if (jb.has("carTypeId"))
                this.carTypeId =  jb.getInt("carTypeId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * opt getters never throw: a missing or unparsable key gives 0, empty text, false, or NaN for
     * doubles, so latitude, longitude and distanceDouble become NaN rather than 0 or null when
     * absent.
     */
    public Driver(JSONObject jb, boolean isOnline) {
        // driverId is boxed but always ends up non-null here, 0 when the key is absent.
        this.driverId = jb.optInt("driverId");
        this.carCode = jb.optString("carNumber");
        this.lati = jb.optDouble("latitude");
        this.longi = jb.optDouble("longitude");
        this.is_online = jb.optBoolean("online");
        this.tel = jb.optString("phoneNum");
        this.driverName = jb.optString("realName");
        this.distanceDouble = jb.optDouble("distance");
        this.goodCount =  jb.optInt("goodCount");
        this.carTypeId =  jb.optInt("carTypeId");
    }
}
