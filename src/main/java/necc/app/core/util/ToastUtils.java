/*
 * Shows toasts through one private method. show and showToast with a string behave the same, and
 * showLongToast uses the long duration.
 */
package necc.app.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts; a null context (a detached screen) shows nothing.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        // Checked here as well because the resource lookup needs the context before show() can
        // check it.
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        if (context != null) {
            Toast.makeText(context, msg, duration).show();
        }
    }
}
