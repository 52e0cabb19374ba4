// Stand-in for the blakequ bluetooth-manager library: one scan result.
package com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

/**
 * This stub wraps only a platform ScanResult, unlike the library's class, which also holds the
 * results of scans made before Android 5.0.
 */
public class ScanResultCompat {
    private final ScanResult result;

    public ScanResultCompat(ScanResult result) {
        this.result = result;
    }

    public BluetoothDevice getDevice() {
        return result.getDevice();
    }

    public int getRssi() {
        return result.getRssi();
    }

    public ScanRecord getScanRecord() {
        return result.getScanRecord();
    }
}
