/*
 * Snapshot of an Android Location, copied field by field in the constructor, so later changes to
 * the Location do not affect it. time is the fix time in milliseconds since the epoch.
 */
package com.lantetro.api.bean;

import android.location.Location;

/**
 * 定位数据（推送给前端）
 */
public class LocationBean {

    public String provider;
    public double latitude;
    public double longitude;
    public double altitude;
    public float accuracy;
    public float bearing;
    public float speed;
    public long time;

    public LocationBean(Location location) {
        provider = location.getProvider();
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        altitude = location.getAltitude();
        accuracy = location.getAccuracy();
        bearing = location.getBearing();
        speed = location.getSpeed();
        time = location.getTime();
    }
}
