/*
 * Holds one app-wide Context in a static field; getContext returns null until init has stored one.
 */
package com.tencent.translator;

import android.content.Context;

/**
 * SDK上下文
 */
public class SDKContext {
    
    private static Context sSdkContext = null;

    public static Context getContext() {
        return sSdkContext;
    }

    public static void init(Context context) {
        sSdkContext = context;
    }
}
