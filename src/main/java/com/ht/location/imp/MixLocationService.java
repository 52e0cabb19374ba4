/*
 * Merges three location sources into one listener. A BLE fix counts only when the first beacon's
 * average signal is at least firstRssi. An accepted fix marks the service indoor for 10 seconds
 * and is passed to the inertial delegate for correction. Step-based fixes are forwarded only while
 * indoor, and GPS fixes only while not. Indoor fixes are also fed back to the beacon delegate
 * before reaching the listener.
 */
package com.ht.location.imp;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.ht.location.LocationService;
import com.ht.location.data.LocationBean;
import com.ht.location.imp.indoor.ble.IbeconLocationDelegate;
import com.ht.location.imp.indoor.inertial.InertialDelegate;

import java.util.List;

/**
 * 融合定位：听到足够强（不弱于 firstRssi）的已知标签即为室内，蓝牙位置校正惯性导航，其间按步伐推算；
 * 10 秒没有这样的蓝牙位置即为室外，用 GPS。
 */
public class MixLocationService implements LocationService {
    /**
     * How long one accepted BLE fix keeps the indoor state, in ms of elapsedRealtime.
     */
    private static final long INDOOR_TIMEOUT = 10000;
    private static final String TAG = "MixLocationService";

    private Context context;
    private LocationService pdr;
    private LocationService ble;
    private LocationService outdoor;
    private InertialDelegate inertialDelegate;
    private IbeconLocationDelegate ibeconLocationDelegate;
    private LocationListener listener;
    /**
     * With the MIN_VALUE default, every BLE fix passes the check until setFirstRssi is called.
     */
    private int firstRssi = Integer.MIN_VALUE;
    /**
     * Average signal of the first beacon in the latest onBeaconsUpdate, read by the BLE location
     * callback.
     */
    private int strongestRssi;
    /**
     * Stays 0 until the first accepted BLE fix, so isIndoor is false before that.
     */
    private long lastIndoorTime;
    private boolean showDebugMsg;

    public MixLocationService(Context context, LocationService pdr, LocationService ble, LocationService outdoor,
                              InertialDelegate inertialDelegate, IbeconLocationDelegate ibeconLocationDelegate) {
        this.context = context;
        this.pdr = pdr;
        this.ble = ble;
        this.outdoor = outdoor;
        this.inertialDelegate = inertialDelegate;
        this.ibeconLocationDelegate = ibeconLocationDelegate;
        // When ble is a BleLocationService, it calls onBeaconsUpdate just before onLocationChanged
        // in the same scan pass, so strongestRssi is current when the check below runs.
        ble.setLocationListener(new IbeconLocationDelegate.BeaconListener() {
            @Override
            public void onBeaconsUpdate(List<IbeconLocationDelegate.IbeconBeacon> beacons, int currentSameFloor, int currentFloorNum, long lastUpdateTime) {
                // BleLocationService calls this only after making sure the list is not empty.
                strongestRssi = beacons.get(0).getAvgRssi();
            }

            @Override
            public void onLocationChanged(LocationBean location) {
                // With firstRssi -75 and a strongest beacon at -80, the fix is dropped and the
                // indoor timer is not refreshed.
                if (strongestRssi < firstRssi) {
                    return;
                }
                // Stamping before deliver means the step fixes that follow this one are accepted
                // as indoor.
                lastIndoorTime = SystemClock.elapsedRealtime();
                MixLocationService.this.inertialDelegate.correctPosition(location.getMercatorPosition());
                deliver("ble", location);
            }
        });
        pdr.setLocationListener(new LocationListener() {
            @Override
            public void onLocationChanged(LocationBean location) {
                // Step fixes that arrive while outdoor are dropped.
                if (isIndoor()) {
                    deliver("pdr", location);
                }
            }
        });
        outdoor.setLocationListener(new LocationListener() {
            @Override
            public void onLocationChanged(LocationBean location) {
                // GPS is ignored for 10 s after each accepted BLE fix.
                if (!isIndoor()) {
                    deliver("gps", location);
                }
            }
        });
    }

    private boolean isIndoor() {
        // With the last BLE fix at 100000 ms, the service is indoor at 109999 ms and outdoor at
        // 110000 ms.
        return lastIndoorTime > 0 && SystemClock.elapsedRealtime() - lastIndoorTime < INDOOR_TIMEOUT;
    }

    private void deliver(String source, LocationBean location) {
        // Type 1 (GPS) fixes are kept out of the beacon delegate's current position.
        if (location.getLocation_type() == 0) {
            ibeconLocationDelegate.setNowPosition(location);
        }
        if (showDebugMsg) {
            // For GPS fixes the Mercator part is (0,0) on group 1, so the line shows only the
            // source.
            Log.d(TAG, source + " " + location.getMercatorPosition().getGroupId() + " " + location.getMercatorPosition().getX() + "," + location.getMercatorPosition().getY());
        }
        // Fixes arriving before a listener is set are dropped, not queued.
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    @Override
    public void start() {
        // All three sources run together; the indoor flag decides which of them reach the
        // listener.
        pdr.start();
        ble.start();
        outdoor.start();
    }

    @Override
    public void stop() {
        pdr.stop();
        ble.stop();
        outdoor.stop();
    }

    @Override
    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * 当前时间是否在开放时间内（yyyy-MM-dd HH:mm:ss）
     */
    public boolean isRightTime(String startTime, String endTime) {
        // The check is left entirely to the inertial delegate.
        return inertialDelegate.checkRightTime(context, startTime, endTime);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 最强标签不弱于此值才算在室内
     */
    public void setFirstRssi(int firstRssi) {
        // The comparison is inclusive: with -70 set, a strongest beacon at exactly -70 still
        // counts.
        this.firstRssi = firstRssi;
    }

    public void setMobileVertical(InertialDelegate.MobileVertical mobileVertical) {
        inertialDelegate.setMobileVertical(mobileVertical);
    }

    public void setShowDebugMsg(boolean showDebugMsg) {
        this.showDebugMsg = showDebugMsg;
    }
}
