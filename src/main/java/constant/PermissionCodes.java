/*
 * Groups runtime permissions to request together: both location precisions, and the three
 * Bluetooth permissions for scanning, connecting and advertising.
 */
package constant;

import android.Manifest;

/**
 * 传感器所需的动态权限组
 */
public class PermissionCodes {

    public static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] BLUETOOTH = {
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE};
}
