package necc.app.core.util;

import android.app.Activity;
import android.content.Context;

/**
 * Whether the walked trail is drawn on the map: a switch kept in the app's settings under its key.
 */
public class TrajectoryUtils {

    public static boolean getTrajectory(Activity activity, String key) {
        return activity.getSharedPreferences("necc_settings", Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
