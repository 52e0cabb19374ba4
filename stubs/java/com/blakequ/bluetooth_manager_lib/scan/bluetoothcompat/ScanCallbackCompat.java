// Stand-in for the blakequ bluetooth-manager library: receives the results of a scan.
package com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat;

import java.util.List;

public abstract class ScanCallbackCompat {

    public void onScanResult(int callbackType, ScanResultCompat result) {
    }

    public void onBatchScanResults(List<ScanResultCompat> results) {
    }

    public void onScanFailed(int errorCode) {
    }
}
