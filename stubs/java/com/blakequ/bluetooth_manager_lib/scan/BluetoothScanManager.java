// Stand-in for the blakequ bluetooth-manager library's scan manager: a cycle scan on Android's
// BluetoothLeScanner, scanning and pausing by turns for the periods of the options, results handed to the
// ScanCallbackCompat on the main thread. A scan that cannot start (adapter off or missing, no permission) is
// tried again at the next period.
package com.blakequ.bluetooth_manager_lib.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blakequ.bluetooth_manager_lib.BleParamsOptions;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanCallbackCompat;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanResultCompat;

import java.util.ArrayList;
import java.util.List;

public class BluetoothScanManager {
    private final Context context;
    private final BleParamsOptions options;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanCallbackCompat callback;
    private boolean cycling;
    private boolean scanning;
    /** The scanner of the running LE scan, null while none runs. */
    private BluetoothLeScanner leScanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (options.isDebugMode()) {
                Log.d("BluetoothScanManager", result.toString());
            }
            if (callback != null) {
                callback.onScanResult(callbackType, new ScanResultCompat(result));
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            List<ScanResultCompat> compat = new ArrayList<>();
            for (ScanResult result : results) {
                compat.add(new ScanResultCompat(result));
            }
            if (callback != null) {
                callback.onBatchScanResults(compat);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            if (callback != null) {
                callback.onScanFailed(errorCode);
            }
        }
    };

    private final Runnable nextPeriod = new Runnable() {
        @Override
        public void run() {
            if (scanning) {
                pause();
            } else {
                scan();
            }
        }
    };

    public BluetoothScanManager(Context context, BleParamsOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public void setScanCallbackCompat(ScanCallbackCompat callback) {
        this.callback = callback;
    }

    public void startCycleScan() {
        if (!cycling) {
            cycling = true;
            scan();
        }
    }

    public void stopCycleScan() {
        cycling = false;
        scanning = false;
        handler.removeCallbacks(nextPeriod);
        stopLeScan();
    }

    public boolean isScanning() {
        return cycling;
    }

    private void scan() {
        scanning = true;
        startLeScan();
        handler.postDelayed(nextPeriod, options.getScanPeriod());
    }

    private void pause() {
        scanning = false;
        stopLeScan();
        handler.postDelayed(nextPeriod, options.getBetweenScanPeriod());
    }

    /**
     * Only BluetoothLeScanner is used here, unlike the library, which also runs its cycle scan on
     * releases before Android 5.0 through BluetoothAdapter's older LE scan.
     */
    private void startLeScan() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (leScanner != null || adapter == null || !adapter.isEnabled()) {
            return;
        }
        try {
            leScanner = adapter.getBluetoothLeScanner();
            if (leScanner != null) {
                leScanner.startScan(scanCallback);
            }
        } catch (SecurityException e) {
            leScanner = null;
        }
    }

    private void stopLeScan() {
        if (leScanner != null) {
            try {
                leScanner.stopScan(scanCallback);
            } catch (RuntimeException ignored) {
            }
            leScanner = null;
        }
    }
}
