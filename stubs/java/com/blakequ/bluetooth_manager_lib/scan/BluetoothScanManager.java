// Stand-in for the blakequ bluetooth-manager library's scan manager: a cycle scan on Android's
// BluetoothLeScanner, scanning and pausing by turns for the periods of the options (foreground or background
// by the app's importance), results handed to the ScanCallbackCompat on the main thread.
package com.blakequ.bluetooth_manager_lib.scan;

import android.app.ActivityManager;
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
        handler.removeCallbacks(nextPeriod);
        if (scanning) {
            scanning = false;
            stopLeScan();
        }
    }

    public boolean isScanning() {
        return cycling;
    }

    private void scan() {
        scanning = true;
        BluetoothLeScanner scanner = scanner();
        if (scanner != null) {
            scanner.startScan(scanCallback);
        }
        handler.postDelayed(nextPeriod, options.getScanPeriod(isForeground()));
    }

    private void pause() {
        scanning = false;
        stopLeScan();
        handler.postDelayed(nextPeriod, options.getBetweenScanPeriod(isForeground()));
    }

    private void stopLeScan() {
        BluetoothLeScanner scanner = scanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    private BluetoothLeScanner scanner() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter == null ? null : adapter.getBluetoothLeScanner();
    }

    private boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
