/*
 * Tells whether a package is installed by asking the package manager for its info: found means
 * installed, NameNotFoundException means not.
 */
package com.telvalix.ciie.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 设备上的应用
 */
public class DeviceUtil {

    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
