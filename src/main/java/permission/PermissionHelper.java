/*
 * Checks and asks for runtime permissions: hasPermissions tests each name against the stored
 * context, and requestPermissions asks the system only when some are missing and the context is an
 * Activity.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 动态权限：检查与申请。
 */
public class PermissionHelper {

    /**
     * Used for every check, and it must be an Activity for requestPermissions to show the system
     * dialog.
     */
    private final Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    /**
     * @return 0 (PackageManager.PERMISSION_GRANTED) when granted
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public boolean hasPermissions(String... permissions) {
        // An empty list passes the loop untouched and counts as granted.
        for (String permission : permissions) {
            if (checkPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true when all are granted already; otherwise asks the Activity for them and returns false
     */
    public boolean requestPermissions(int requestCode, String... permissions) {
        if (hasPermissions(permissions)) {
            return true;
        }
        // With any other context nothing is asked and the caller still gets false; from an
        // Activity the answer arrives later in its permission result callback with requestCode.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
        return false;
    }
}
