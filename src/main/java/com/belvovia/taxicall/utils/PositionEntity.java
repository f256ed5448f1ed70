package com.belvovia.taxicall.utils;

/**
 * A place of the taxi screens: coordinates (GCJ-02, as AMap gives them), a readable address and
 * the city. An input tip has no coordinates yet (both 0).
 */
public class PositionEntity {

    public double latitue;
    public double longitude;
    public String address;
    public String city;

    public PositionEntity() {
    }

    public PositionEntity(double latitude, double longitude, String address, String city) {
        this.latitue = latitude;
        this.longitude = longitude;
        this.address = address;
        this.city = city;
    }
}
