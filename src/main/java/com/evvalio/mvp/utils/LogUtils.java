/*
 * Logs all arguments as one line under a single tag, at error, warning or debug level. One shared
 * Config decides whether anything is written.
 */
package com.evvalio.mvp.utils;

import android.util.Log;

/**
 * 日志工具：把参数拼成一行写到 logcat，开关由 getConfig().setLogSwitch 控制。
 */
public class LogUtils {

    private static final String TAG = "necc";
    /**
     * A single static instance, so turning the switch off affects every caller in the process.
     */
    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    public static void e(Object... contents) {
        if (CONFIG.logSwitch) Log.e(TAG, join(contents));
    }

    public static void w(Object... contents) {
        if (CONFIG.logSwitch) Log.w(TAG, join(contents));
    }

    public static void d(Object... contents) {
        if (CONFIG.logSwitch) Log.d(TAG, join(contents));
    }

    /**
     * Arguments are joined with one space each; a null becomes "null". With no arguments the
     * message is empty.
     */
    private static String join(Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(content);
        }
        return sb.toString();
    }

    public static class Config {
        private boolean logSwitch = true;

        /**
         * Returns the same Config so further setters can be chained.
         */
        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }
    }
}
