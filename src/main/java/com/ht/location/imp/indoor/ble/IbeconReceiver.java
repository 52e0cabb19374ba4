/*
 * BleLocationService implements this: it supplies its context and turns each tag list into a floor
 * and position.
 */
package com.ht.location.imp.indoor.ble;

import android.content.Context;

import com.ht.bletooth_scan.data.ScannedDevice;

import java.util.List;

/**
 * 接收 InertialBleScanDelegate 每次轮询到的标签（信号最强在前，没有时为 null）
 */
public interface IbeconReceiver {

    Context getContext();

    void onScanDevices(List<ScannedDevice> devices);
}
