package com.evtevio.necc.weight;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One loading dialog per screen, with its message.
 */
public class LoadingDialog {

    private static final Map<Activity, ProgressDialog> DIALOGS = new WeakHashMap<>();

    public static void show(Activity activity, String msg, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ProgressDialog dialog = DIALOGS.get(activity);
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            DIALOGS.put(activity, dialog);
        }
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismiss(Activity activity) {
        ProgressDialog dialog = activity == null ? null : DIALOGS.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
