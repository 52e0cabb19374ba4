package com.tencent.translator.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The user id sent with requests: made once on this device and kept in the app's preferences.
 */
public class UserUtils {
    private static final String PREFS = "translator_user";
    private static final String KEY_USER_ID = "user_id";

    public static String getUserID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_USER_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_USER_ID, id).apply();
        }
        return id;
    }
}
