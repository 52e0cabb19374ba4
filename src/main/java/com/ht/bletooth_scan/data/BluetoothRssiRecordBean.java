/*
 * Holds one raw scan result: the device, its signal and its advertisement bytes. The array is
 * stored and returned as given.
 */
package com.ht.bletooth_scan.data;

import android.bluetooth.BluetoothDevice;

/**
 * 一次扫描结果：设备、信号、广播数据
 */
public class BluetoothRssiRecordBean {
    private BluetoothDevice device;
    private int newRssi;
    private byte[] newScanRecord;

    public BluetoothRssiRecordBean(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.newRssi = rssi;
        this.newScanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getNewRssi() {
        return newRssi;
    }

    public byte[] getNewScanRecord() {
        return newScanRecord;
    }

    /**
     * True only when advertisement bytes are present; a null or zero-length record gives false.
     */
    public boolean isNotEmpty() {
        return newScanRecord != null && newScanRecord.length > 0;
    }
}
