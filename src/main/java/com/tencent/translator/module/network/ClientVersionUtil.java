/*
 * Returns this app's versionName from its own package info. It falls back to an empty string when
 * the name is unset or the lookup fails, so callers never get null.
 */
package com.tencent.translator.module.network;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version name, sent as the client version.
 */
public class ClientVersionUtil {
    public static String getClientVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
