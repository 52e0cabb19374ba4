/*
 * Chained setters store the dialog settings in fields that PermissionActivity reads;
 * checkMutiPermission passes it only the items not yet granted, and an empty item list finishes at
 * once.
 */
package me.weyye.hipermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the HiPermission library (not served), on Android's runtime permissions: permissions
 * already granted finish at once; otherwise {@link PermissionActivity} shows the title, message and
 * items and asks for the missing ones.
 */
public class HiPermission {

    final Context context;
    String title;
    String msg;
    int filterColor;
    int style;
    private List<PermissionItem> items = new ArrayList<>();

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission title(String title) {
        this.title = title;
        return this;
    }

    public HiPermission permissions(List<PermissionItem> items) {
        this.items = items;
        return this;
    }

    public HiPermission filterColor(int color) {
        this.filterColor = color;
        return this;
    }

    public HiPermission msg(String msg) {
        this.msg = msg;
        return this;
    }

    public HiPermission style(int style) {
        this.style = style;
        return this;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        List<PermissionItem> missing = new ArrayList<>();
        for (PermissionItem item : items) {
            if (ContextCompat.checkSelfPermission(context, item.permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(item);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
        } else {
            PermissionActivity.request(this, missing, callback);
        }
    }
}
