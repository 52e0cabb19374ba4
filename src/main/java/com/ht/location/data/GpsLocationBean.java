/*
 * Holds a GPS point. The constructor takes longitude first, then latitude.
 */
package com.ht.location.data;

/**
 * GPS 位置（经纬度）
 */
public class GpsLocationBean {
    private double longitude;
    private double latitude;

    public GpsLocationBean(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
