package com.tencent.translator.utils;

/**
 * Expiry check of the simultaneous-interpretation service (SiService). Its term has ended: the
 * check reports expired, and no date, key or setting renews it.
 */
public class PermissionUtil {
    public static boolean isExpired() {
        return true;
    }
}
