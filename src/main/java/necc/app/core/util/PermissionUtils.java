package necc.app.core.util;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import permission.PermissionHelper;

/**
 * What the map screen may offer: messages and places need the location permission, navigation
 * also needs the location service on.
 */
public class PermissionUtils {

    public static boolean checkPermission(Context context) {
        return context != null && PermissionHelper.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == 0;
    }

    public static boolean checkAuth(Context context) {
        return checkPermission(context)
                && LocationManagerCompat.isLocationEnabled((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }
}
