package com.evtevio.necc.weight;

import android.app.Activity;
import android.app.ProgressDialog;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One loading dialog per screen, with its message. The dialog is held weakly, since it holds its
 * screen, and a strong value would keep the screen's weak key from ever clearing.
 */
public class LoadingDialog {

    private static final Map<Activity, WeakReference<ProgressDialog>> DIALOGS = new WeakHashMap<>();

    public static void show(Activity activity, String msg, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        WeakReference<ProgressDialog> held = DIALOGS.get(activity);
        ProgressDialog dialog = held == null ? null : held.get();
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            DIALOGS.put(activity, new WeakReference<>(dialog));
        }
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismiss(Activity activity) {
        WeakReference<ProgressDialog> held = activity == null ? null : DIALOGS.remove(activity);
        ProgressDialog dialog = held == null ? null : held.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
