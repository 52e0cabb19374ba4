/*
 * Two no-argument callbacks, onPause and onResume, for changes in power-save state.
 */
package com.lantetro.api.listener;

public interface OnPowerSaveListener {

    void onPause();

    void onResume();
}
