package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for the XXPermissions library (not served): the answer to a request. hasPermission gets
 * the granted permissions (all: whether every one asked for is granted); noPermission the denied
 * ones (never: whether one of them is denied for good, so that only the settings can grant it).
 */
public interface OnPermission {

    void hasPermission(List<String> granted, boolean all);

    void noPermission(List<String> denied, boolean never);
}
