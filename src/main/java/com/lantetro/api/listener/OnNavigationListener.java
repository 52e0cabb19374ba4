/*
 * Navigation callbacks for readiness, for distance updates passed as strings, and for finishing.
 */
package com.lantetro.api.listener;

public interface OnNavigationListener {

    void onReady();

    void onDistanceChange(String distance);

    void onFinish();
}
