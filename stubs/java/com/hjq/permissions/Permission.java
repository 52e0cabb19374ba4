package com.hjq.permissions;

import android.Manifest;

/**
 * Stand-in for the XXPermissions library (not served): the permission names the app asks for.
 */
public final class Permission {

    public static final String CAMERA = Manifest.permission.CAMERA;

    public static final class Group {
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
