/*
 * Asks the user to turn Bluetooth on when it exists but is disabled.
 */
package com.ht.bletooth_scan.d;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;

public class BleActivityUtils {

    /**
     * 蓝牙未打开时请用户打开
     */
    public static void attach(Activity activity) {
        BluetoothManager manager = BluetoothUtils.getBluetoothManager(activity);
        // Devices with no Bluetooth service or adapter fall through without a prompt.
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            // Opened with startActivity, so the user's answer is never returned.
            activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
    }
}
