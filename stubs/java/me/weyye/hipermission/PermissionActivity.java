/*
 * request parks the builder, items and callback in static fields and starts this Activity, adding
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity; onCreate builds the dialog from them
 * and closes at once when nothing is parked. OK asks Android for every listed permission; Cancel,
 * or Android's answer, reaches end, which clears the fields before calling onFinish or onClose.
 */
package me.weyye.hipermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.List;

/**
 * Stand-in for the HiPermission library (not served): the screen that shows the request and receives
 * Android's answer, which it hands to the request's {@link PermissionCallback}.
 */
public class PermissionActivity extends Activity {

    private static HiPermission pending;
    private static List<PermissionItem> pendingItems;
    private static PermissionCallback pendingCallback;

    static void request(HiPermission request, List<PermissionItem> items, PermissionCallback callback) {
        pending = request;
        pendingItems = items;
        pendingCallback = callback;
        Intent intent = new Intent(request.context, PermissionActivity.class);
        if (!(request.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        request.context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pending == null) {
            finish();
            return;
        }
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(padding, padding, padding, 0);
        for (PermissionItem item : pendingItems) {
            TextView row = new TextView(this);
            row.setText(item.permissionName);
            row.setCompoundDrawablePadding(padding);
            Drawable icon = getDrawable(item.permissionIconRes).mutate();
            icon.setColorFilter(pending.filterColor, PorterDuff.Mode.SRC_IN);
            row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            list.addView(row);
        }
        new AlertDialog.Builder(this, pending.style)
                .setTitle(pending.title)
                .setMessage(pending.msg)
                .setView(list)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> end(false))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String[] permissions = new String[pendingItems.size()];
                    for (int i = 0; i < permissions.length; i++) {
                        permissions[i] = pendingItems.get(i).permission;
                    }
                    ActivityCompat.requestPermissions(this, permissions, 1);
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean all = grantResults.length == permissions.length;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                pendingCallback.onGuarantee(permissions[i], i);
            } else {
                all = false;
                pendingCallback.onDeny(permissions[i], i);
            }
        }
        end(all);
    }

    private void end(boolean granted) {
        PermissionCallback callback = pendingCallback;
        pending = null;
        pendingItems = null;
        pendingCallback = null;
        finish();
        if (granted) {
            callback.onFinish();
        } else {
            callback.onClose();
        }
    }
}
