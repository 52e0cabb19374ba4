package util;

import android.graphics.Rect;
import android.view.View;

/**
 * 视图工具
 */
public class ViewUtils {

    /**
     * The keyboard counts as shown when it hides more than 100dp of the view's window.
     */
    public static boolean isKeyboardShown(View view) {
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int hidden = view.getRootView().getHeight() - visible.bottom;
        return hidden > 100 * view.getResources().getDisplayMetrics().density;
    }
}
