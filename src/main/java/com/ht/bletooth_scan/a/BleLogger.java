/*
 * Writes a debug-level logcat line under the caller's own tag.
 */
package com.ht.bletooth_scan.a;

import android.util.Log;

public class BleLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
