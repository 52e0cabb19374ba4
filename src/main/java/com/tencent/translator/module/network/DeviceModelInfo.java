/*
 * Returns the device model name from android.os.Build.MODEL.
 */
package com.tencent.translator.module.network;

import android.os.Build;

public class DeviceModelInfo {

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
