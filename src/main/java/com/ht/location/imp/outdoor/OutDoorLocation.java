/*
 * Outdoor GPS source. Android fixes arrive on the main thread about once a second and pass an
 * optional accuracy filter. Each one is wrapped as an outdoor LocationBean, with longitude and
 * latitude and a Mercator part that carries only the bearing on group 1.
 */
package com.ht.location.imp.outdoor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ht.location.LocationService;
import com.ht.location.data.GpsLocationBean;
import com.ht.location.data.LocationBean;
import com.ht.location.data.MercatorPositionBean;

import permission.PermissionHelper;

/**
 * 室外 GPS 定位：精度差于 accuracy（米，0 为不限）的位置不用。
 * 经纬度由地图换算；墨卡托位置只带方向，楼层为 1。
 */
public class OutDoorLocation implements LocationService {
    private Context context;
    private LocationManager locationManager;
    private LocationListener listener;
    /**
     * Maximum accepted error radius in metres. The default 0 accepts every fix.
     */
    private float accuracy;

    private android.location.LocationListener gpsListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // With accuracy 20, a fix reporting 35 m is dropped and one reporting 15 m is kept.
            // Fixes arriving before a listener is set are dropped.
            if (listener == null || (accuracy > 0 && location.getAccuracy() > accuracy)) {
                return;
            }
            listener.onLocationChanged(new LocationBean(new GpsLocationBean(location.getLongitude(), location.getLatitude()),
                    new MercatorPositionBean(0, 0, 0, 1, location.getBearing())));
        }
    };

    public OutDoorLocation(Context context, OutDoorDelegate outDoorDelegate) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        outDoorDelegate.setLocation(this);
    }

    @Override
    public void start() {
        // Without the fine-location permission, start does nothing and no error is raised.
        if (PermissionHelper.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // A minimum of 1000 ms and 0 m means updates are limited by time only. Callbacks run
            // on the main looper.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gpsListener, Looper.getMainLooper());
        }
    }

    @Override
    public void stop() {
        // Also called when updates were never requested.
        locationManager.removeUpdates(gpsListener);
    }

    @Override
    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }
}
