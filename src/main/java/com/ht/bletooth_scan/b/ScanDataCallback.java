/*
 * Store for scanned devices: results go in through addDevice, and readers take them back with
 * getDevices.
 */
package com.ht.bletooth_scan.b;

import com.ht.bletooth_scan.data.ScannedDevice;

import java.util.List;

/**
 * 扫描到的设备的存放
 */
public interface ScanDataCallback {

    void addDevice(ScannedDevice device);

    List<ScannedDevice> getDevices();
}
