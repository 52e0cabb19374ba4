package com.tencent.smtt.sdk;

import java.util.Map;

/**
 * Stand-in for the X5 web view SDK (not served), which here is a thin layer over android.webkit
 * ({@link WebView}, its clients, {@link CookieManager}).
 */
public class QbSdk {

    /**
     * Settings of how the X5 core is loaded. android.webkit loads no separate core, so none applies.
     */
    public static void initTbsSettings(Map<String, Object> settings) {
    }
}
