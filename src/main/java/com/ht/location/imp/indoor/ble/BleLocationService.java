/*
 * Turns each scan poll into an indoor fix. Devices are mapped to known tag positions by major and
 * minor. A floor is chosen by strongest tag and by how many tags are heard per floor. The position
 * is the signal-weighted centre of the chosen floor's nearest tags. A beacon listener gets the tag
 * list first, and then the location listener gets the fix.
 */
package com.ht.location.imp.indoor.ble;

import android.content.Context;
import android.os.Build;

import com.ht.bletooth_scan.data.ScannedDevice;
import com.ht.location.LocationService;
import com.ht.location.data.LocationBean;
import com.ht.location.data.MercatorPositionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙标签定位：由已知标签（findPositionByMajorAndMinor）的信号定出楼层和位置
 */
public class BleLocationService implements LocationService, IbeconReceiver {
    private Context context;
    private InertialBleScanDelegate scanDelegate;
    private LocationListener listener;
    /**
     * Fused position pushed in from outside; only an indoor (type 0) value affects floor choice.
     */
    private LocationBean nowPosition;

    public BleLocationService(Context context, InertialBleScanDelegate scanDelegate, IbeconLocationDelegate ibeconLocationDelegate) {
        this.context = context;
        this.scanDelegate = scanDelegate;
        ibeconLocationDelegate.setIbeconLocation(this);
    }

    @Override
    public void start() {
        // Thresholds are reset and this service is registered as receiver before scanning starts.
        scanDelegate.resetDtRssi();
        scanDelegate.setIbeconReceive(this);
        scanDelegate.startScan();
    }

    @Override
    public void stop() {
        // Stopping hands the whole scan delegate to its destory method.
        scanDelegate.destory();
    }

    @Override
    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * 当前（融合后）的位置，楼层判断时用
     */
    public void setNowPosition(LocationBean nowPosition) {
        this.nowPosition = nowPosition;
    }

    public void setRssilimits(int dwlevel) {
        scanDelegate.setRssilimits(dwlevel);
    }

    /**
     * 楼层：信号最强的已知标签所在楼层；若当前楼层听到的（不弱于 secondDtRssi 的）标签不比它少，则留在当前楼层。
     * 位置：该楼层不弱于 maxDtRssi 的标签按信号加权的中心；没有时取不弱于 secondDtRssi 的，再没有时取最强的一个。
     */
    @Override
    public void onScanDevices(List<ScannedDevice> devices) {
        // Polls with no tags (null) and polls before a listener is set produce nothing.
        if (devices == null || listener == null) {
            return;
        }
        List<IbeconLocationDelegate.IbeconBeacon> beacons = new ArrayList<>();
        Map<Integer, Integer> heard = new HashMap<>();
        for (ScannedDevice device : devices) {
            // Tags with no known position return null and are skipped.
            MercatorPositionBean position = scanDelegate.findPositionByMajorAndMinor(device.getMajor(), device.getMinor(), Build.VERSION.RELEASE);
            if (position == null) {
                continue;
            }
            IbeconLocationDelegate.IbeconBeacon beacon = new IbeconLocationDelegate.IbeconBeacon(position.getX(), position.getY(), position.getZ(),
                    position.getDirection(), position.getGroupId(), device.getRssi(), device.getTime(), device.getRssiRecordAverage(),
                    device.getScanTime(), device.getUpdateFrequency());
            beacon.setKey(device.getMajor() + "-" + device.getMinor());
            beacon.setDescMark(position.getPositionDescribe());
            beacons.add(beacon);
            // Counts per floor only the tags at or above secondDtRssi. This count drives the floor
            // choice below.
            if (beacon.getAvgRssi() >= scanDelegate.secondDtRssi) {
                heard.put(beacon.getGroupId(), heard.containsKey(beacon.getGroupId()) ? heard.get(beacon.getGroupId()) + 1 : 1);
            }
        }
        if (beacons.isEmpty()) {
            return;
        }
        // The first known tag gives the candidate floor, since devices arrive strongest first.
        int floor = beacons.get(0).getGroupId();
        if (nowPosition != null && nowPosition.getLocation_type() == 0) {
            Integer current = heard.get(nowPosition.getMercatorPosition().getGroupId());
            // Current floor wins ties. If the strongest tag is on floor 2 and one tag is heard
            // there, while floor 1 (current) has two, the fix stays on floor 1. A current floor
            // with no tag at or above secondDtRssi never wins.
            if (current != null && current >= (heard.containsKey(floor) ? heard.get(floor) : 0)) {
                floor = nowPosition.getMercatorPosition().getGroupId();
            }
        }
        List<IbeconLocationDelegate.IbeconBeacon> near = new ArrayList<>();
        // Thresholds drop in three passes, and the loop stops at the first pass that finds any
        // tag. The last pass accepts every tag on the floor. The chosen floor always has at least
        // one tag, so near is never empty after the loop.
        for (int limit : new int[]{scanDelegate.maxDtRssi, scanDelegate.secondDtRssi, Integer.MIN_VALUE}) {
            for (IbeconLocationDelegate.IbeconBeacon beacon : beacons) {
                if (beacon.getGroupId() == floor && beacon.getAvgRssi() >= limit) {
                    near.add(beacon);
                }
            }
            if (!near.isEmpty()) {
                break;
            }
        }
        double x = 0, y = 0, weights = 0;
        for (IbeconLocationDelegate.IbeconBeacon beacon : near) {
            // Weight is 10^(rssi/20), so -60 counts ten times -80. Tags at x=0 (-60) and x=11
            // (-80) give x = (0·0.001 + 11·0.0001)/0.0011 = 1.
            double weight = Math.pow(10, beacon.getAvgRssi() / 20.0);
            x += beacon.getPosX() * weight;
            y += beacon.getPosY() * weight;
            weights += weight;
        }
        // Wall-clock time handed to the beacon listener as the update time.
        long now = System.currentTimeMillis();
        if (listener instanceof IbeconLocationDelegate.BeaconListener) {
            int sameFloor = 0;
            for (IbeconLocationDelegate.IbeconBeacon beacon : beacons) {
                // Counts every tag on the chosen floor, whatever its signal.
                sameFloor += beacon.getGroupId() == floor ? 1 : 0;
            }
            ((IbeconLocationDelegate.BeaconListener) listener).onBeaconsUpdate(beacons, sameFloor, floor, now);
        }
        // Weights are always positive, so the division is defined. The fix has height 0 and
        // direction 0; heading comes from the inertial side.
        MercatorPositionBean position = new MercatorPositionBean(x / weights, y / weights, 0, floor, 0);
        // Description comes from the first tag in near, which is the strongest of the chosen
        // group.
        position.setPositionDescribe(near.get(0).getDescMark());
        listener.onLocationChanged(new LocationBean(position));
    }
}
