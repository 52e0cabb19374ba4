/*
 * Checks for low-energy Bluetooth support and fetches the system Bluetooth manager.
 */
package com.ht.bletooth_scan.d;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

public class BluetoothUtils {

    /**
     * 是否支持低功耗蓝牙
     */
    public static boolean isBluetoothSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static BluetoothManager getBluetoothManager(Context context) {
        // getSystemService can return null, which callers such as BleActivityUtils check for.
        return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }
}
