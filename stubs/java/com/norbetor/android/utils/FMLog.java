// Stand-in for the indoor map SDK's logger.
package com.norbetor.android.utils;

import android.util.Log;

public class FMLog {
    public static void le(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
