/*
 * Three no-argument callbacks, named for opening Bluetooth, location and GPS.
 */
package com.lantetro.api.listener;

public interface OnCommonDialogListener {

    void onBleOpen();

    void onLocOpen();

    void onGpsOpen();
}
