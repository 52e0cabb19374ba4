/*
 * Reads an Activity's display size in pixels, and switches its window's fullscreen flag and
 * opacity.
 */
package utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸、全屏与窗口透明度
 */
public class ScreenUtils {

    /**
     * A pixel size copied from the metrics when made, so it does not follow later changes such as
     * rotation.
     */
    public static class Size {
        public final int width;
        public final int height;

        Size(DisplayMetrics metrics) {
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
    }

    /**
     * The size that the app's windows get, without the system bars.
     */
    public static Size get(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new Size(metrics);
    }

    /**
     * The whole display's size.
     */
    public static Size getReal(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics counts the area under the system bars as well.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return new Size(metrics);
    }

    public static void setFullscreen(Activity activity, boolean fullscreen) {
        if (fullscreen) {
            // While the flag is set the status bar is hidden; clearing it brings the bar back.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void setWindowAlpha(Activity activity, float alpha) {
        // The attributes are changed and set again because the window takes a new alpha only
        // through setAttributes; 1 is opaque and 0 fully transparent.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
