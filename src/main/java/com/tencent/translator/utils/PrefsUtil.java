package com.tencent.translator.utils;

import android.content.Context;

import com.tencent.translator.SDKContext;

/**
 * The SDK's settings, kept in the preferences of the context given to SDKContext.
 */
public class PrefsUtil {
    private static final String PREFS = "translator_settings";
    private static final PrefsUtil INSTANCE = new PrefsUtil();

    public static PrefsUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 0 when the key is unset or no context is set.
     */
    public int readIntValue(String key) {
        Context context = SDKContext.getContext();
        if (context == null) {
            return 0;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, 0);
    }
}
