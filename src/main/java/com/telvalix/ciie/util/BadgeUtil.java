/*
 * Sets the launcher icon badge by broadcasting BADGE_COUNT_UPDATE with the count and the app's
 * launch activity. It returns without doing anything when the package has no launch intent or
 * component.
 */
package com.telvalix.ciie.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标：告诉桌面应用启动图标上的未读数（0 隐藏）。
 */
public class BadgeUtil {

    /**
     * @param iconResId an icon for the badge; the launchers' broadcast takes none
     */
    public static void setBadgeCount(Context context, int count, int iconResId) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        if (launcher == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative counts are clamped, so -3 is sent as 0, which hides the badge.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }
}
