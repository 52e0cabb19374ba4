/*
 * Checks and requests the Android runtime permissions the SDK relies on, deciding which ones are
 * required from Config flags. checkPermission returns false at the first required permission that
 * has not been granted. requestAllPermissions asks for a fixed list through an Activity.
 */
package com.tencent.tar.internal;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.tencent.tar.Config;

public class PermissionRequest {

	/**
	 * checkPermission reads this array by index, so reordering it changes which permission each
	 * check tests.
	 */
	private static String[] permissionsNeeded = new String[]{
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.INTERNET,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA
	};

	public static boolean checkPermission(Context context, Config config) {
		// Phone-state permission is required only when key 268 is enabled.
		if (config.isEnabled(268)) {
			if (ActivityCompat.checkSelfPermission(context, permissionsNeeded[1])
					!= PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}

		if (ActivityCompat.checkSelfPermission(context, permissionsNeeded[3])
				!= PackageManager.PERMISSION_GRANTED) {
			return false;
		}

		// Camera permission can be skipped only when key 263 is enabled and key 519 equals 1;
		// otherwise it must be granted.
		if ((config.isEnabled(263) && config.getIntegerValue(519) == 1)
				|| (ActivityCompat.checkSelfPermission(context, permissionsNeeded[4])
				== PackageManager.PERMISSION_GRANTED)) {
		} else {
			return false;
		}

		// Network-state and internet permissions are required when key 258 or key 268 is enabled.
		if (config.isEnabled(258) || config.isEnabled(268)) {
			if (ActivityCompat.checkSelfPermission(context, permissionsNeeded[0])
					!= PackageManager.PERMISSION_GRANTED) {
				return false;
			}
			if (ActivityCompat.checkSelfPermission(context, permissionsNeeded[2])
					!= PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static void requestAllPermissions(Context context, Config config) {
		String[] permissions = new String[]{
				Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.INTERNET,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA
		};
		// The context is cast to Activity, so passing any other Context throws ClassCastException.
		// Results arrive in that Activity under request code 10000, and the config argument is not
		// used.
		ActivityCompat.requestPermissions((Activity) context, permissions, 10000);
	}
}
