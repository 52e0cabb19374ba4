/*
 * Keeps the last map position in a private preferences file as strings (x, y, z and group id),
 * each read back separately. apply writes in the background, but reads in the same process see the
 * new values at once.
 */
package necc.app.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ht.map_display.data.HtMapLocationBean;

/**
 * The user's last position on the map, kept for the screens that share it.
 */
public class LocationUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("necc_location", Context.MODE_PRIVATE);
    }

    public static void saveLocation(Context context, HtMapLocationBean bean) {
        // All four keys go through one editor, so they are stored together.
        prefs(context).edit()
                .putString("x", String.valueOf(bean.getPosition().getX()))
                .putString("y", String.valueOf(bean.getPosition().getY()))
                .putString("z", String.valueOf(bean.getPosition().getZ()))
                .putString("groupId", String.valueOf(bean.getGroupId()))
                .apply();
    }

    /**
     * Before any save, the coordinate getters return "0" and the group getter returns "1".
     */
    public static String getCurrentX(Context context) {
        return prefs(context).getString("x", "0");
    }

    public static String getCurrentY(Context context) {
        return prefs(context).getString("y", "0");
    }

    public static String getCurrentZ(Context context) {
        return prefs(context).getString("z", "0");
    }

    public static String getCurrentGroupId(Context context) {
        return prefs(context).getString("groupId", "1");
    }
}
