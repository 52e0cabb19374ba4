/*
 * Logs errors through Logger, under a fixed default tag or under the caller's tag.
 */
package com.tencent.translator.utils;

import log.Logger;

/**
 * 日志
 */
public class LogUtil {
    private static final String TAG = "QTranslatorAndroid";

    public static void e(String msg) {
        Logger.error(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
