/*
 * Receiver for Bluetooth adapter state changes. Subclasses get onStop when Bluetooth turns off and
 * onRestart when it is on again.
 */
package com.ht.bletooth_scan.c;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 蓝牙开关广播：关闭时 onStop，打开时 onRestart
 */
public abstract class BleScanStateListener extends BroadcastReceiver {

    public abstract void onStop();

    public abstract void onRestart();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as ERROR. That value, like the turning-on and turning-off states,
        // matches neither branch and is ignored.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_OFF) {
            onStop();
        } else if (state == BluetoothAdapter.STATE_ON) {
            onRestart();
        }
    }
}
