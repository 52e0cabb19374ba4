package com.evtevio.necc.bdasr.util;

import android.util.Log;

/**
 * The speech recognition's log, on only while ENABLE is set.
 */
public class AsrMyLogger {

    public static boolean ENABLE = false;

    public static void error(String msg) {
        if (ENABLE) {
            Log.e("asr", msg);
        }
    }
}
