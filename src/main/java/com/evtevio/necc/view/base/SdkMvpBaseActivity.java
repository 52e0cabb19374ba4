/*
 * Base MVP activity that does not start its real work until the runtime permissions it needs are
 * granted. onCreate sets a pending flag, and onResume consumes it to run permissionsTask.
 * permissionsTask either calls the subclass's havePermissions or requests the missing permissions
 * through EasyPermissions under request code 124, and EasyPermissions calls it again through the
 * annotation once all are granted. A permanent denial opens the app settings screen and re-arms
 * the flag, while any other denial that leaves a permission missing closes the activity. The set
 * of permissions requested depends on the Android version.
 */
package com.evtevio.necc.view.base;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evvalio.mvp.framework.imp.sdk.SdkMvpActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * SDK 的Activity 基类
 */
public abstract class SdkMvpBaseActivity extends SdkMvpActivity implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    /**
     * Base list, which permissions() adjusts for the Android version before every check or
     * request. Normal permissions such as INTERNET are granted at install time, so they never
     * cause a prompt.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,};

    /**
     * Set in onCreate and after a permanent denial, and cleared in onResume just before the check,
     * so each setting leads to exactly one check.
     */
    private boolean permissionCheckPending = false;

    /**
     * Matches the request code that AppSettingsDialog uses by default, which lets onActivityResult
     * recognise the return from settings.
     */
    private static final int RC_SETTINGS_SCREEN = 16061;

    /**
     * 是否有所有权限
     *
     * @return 是否有权限
     */
    private boolean hasAllPermissions() {
        return EasyPermissions.hasPermissions(this, permissions());
    }

    /**
     * From Android 13 on, storage is no runtime permission any more: asking for it is always
     * refused, so it is asked for only below that. From Android 12 on, scanning for the venue's
     * beacons needs the Bluetooth permissions.
     */
    private static String[] permissions() {
        // Copied into a new list because Arrays.asList is fixed-size and would throw on the
        // removes and adds below; the copy also leaves PERMISSIONS unchanged.
        List<String> list = new ArrayList<>(Arrays.asList(PERMISSIONS));
        if (Build.VERSION.SDK_INT >= 33) {
            list.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            list.remove(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (Build.VERSION.SDK_INT >= 31) {
            list.add(Manifest.permission.BLUETOOTH_SCAN);
            list.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        // For example, API 30 keeps all eight entries, API 31 or 32 gives ten, and API 33 and up
        // gives eight again, with the two storage entries replaced by the two Bluetooth ones.
        return list.toArray(new String[0]);
    }

    /**
     * 拥有权限后执行的方法
     */
    public abstract void havePermissions();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from settings while any permission of permissions() is still missing closes the
        // activity.
        if (requestCode == RC_SETTINGS_SCREEN && !hasAllPermissions()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defers the check to onResume so that it runs once the activity is in the foreground.
        permissionCheckPending = true;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String message = "onPermissionsDenied:" + requestCode + ":" + perms.size();
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置界面以修改应用权限")
                    .setTitle("必需权限")
                    .build()
                    .show();
            // When the user comes back from settings, onActivityResult runs first and closes the
            // activity if anything is still missing. Otherwise the next onResume runs
            // permissionsTask again and reaches havePermissions.
            permissionCheckPending = true;
        } else if (!hasAllPermissions())
            finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        String message = "onPermissionsGranted:" + requestCode + ":" + perms.size();
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        String message = "onRationaleAccepted:" + requestCode;
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        String message = "onRationaleDenied:" + requestCode;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to EasyPermissions, which calls the granted and denied callbacks
        // here. When every requested permission is granted, it also reruns the method annotated
        // with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissionCheckPending) {
            permissionCheckPending = false;
            permissionsTask();
        }
    }

    /**
     * Must equal the request code passed below, so that EasyPermissions can find this method after
     * a full grant.
     */
    @AfterPermissionGranted(124)
    public void permissionsTask() {
        // Checks the version-adjusted set each time, so permissions granted since the last check
        // are taken into account.
        if (hasAllPermissions()) {
            havePermissions();
        } else {
            // The rationale text is shown before the system prompt when the platform reports that
            // one is due.
            EasyPermissions.requestPermissions(this,
                    "需要获取以下权限，才能正常使用APP",
                    124, permissions());
        }
    }
}
