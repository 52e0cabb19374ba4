/*
 * One location fix. The indoor constructor leaves the GPS part null. The outdoor one sets both
 * parts and still uses the Mercator part for direction. MixLocationService reads the type to
 * decide which fixes update the beacon delegate.
 */
package com.ht.location.data;

/**
 * 定位结果：location_type 0 为室内（墨卡托坐标），1 为室外 GPS（经纬度；方向仍在墨卡托位置中）
 */
public class LocationBean {
    private int location_type;
    private MercatorPositionBean mercatorPosition;
    private GpsLocationBean gpsLocationBean;

    /**
     * Type 0: indoor, Mercator position only.
     */
    public LocationBean(MercatorPositionBean mercatorPosition) {
        this.location_type = 0;
        this.mercatorPosition = mercatorPosition;
    }

    /**
     * Type 1: outdoor, GPS plus a Mercator part.
     */
    public LocationBean(GpsLocationBean gpsLocationBean, MercatorPositionBean mercatorPosition) {
        this.location_type = 1;
        this.gpsLocationBean = gpsLocationBean;
        this.mercatorPosition = mercatorPosition;
    }

    public int getLocation_type() {
        return location_type;
    }

    public MercatorPositionBean getMercatorPosition() {
        return mercatorPosition;
    }

    public GpsLocationBean getGpsLocationBean() {
        return gpsLocationBean;
    }
}
