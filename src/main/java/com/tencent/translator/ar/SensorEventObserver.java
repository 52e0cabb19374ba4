package com.tencent.translator.ar;

/**
 * Told by {@link ShakeDetector} when the device is shaken or held still.
 */
public interface SensorEventObserver {

    void onDeviceShake();

    void onDeviceHoldOn();
}
