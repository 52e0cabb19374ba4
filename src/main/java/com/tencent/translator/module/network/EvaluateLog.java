/*
 * Writes non-empty messages at error level under the EVALUATE tag while the static enabled flag is
 * true; null and empty messages are skipped.
 */
package com.tencent.translator.module.network;

import android.text.TextUtils;
import android.util.Log;

public class EvaluateLog {

    private static String tag = "EVALUATE";

    private static boolean enabled = true;

    public static void logEvaluate(String log){
        if (TextUtils.isEmpty(log)){
            return;
        }
        if (enabled){
            Log.e(tag,log);
        }
    }
}
