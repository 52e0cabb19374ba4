/*
 * Turns accelerometer readings into two events for registered observers: a shake when readings
 * change fast, and a hold-on after a run of near-still samples. start registers this object with
 * SensorManager and stop unregisters it. Between them onSensorChanged keeps at most one sample per
 * 100 ms, compares it with the previous one and notifies the non-null observers.
 */
package com.tencent.translator.ar;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

/**
 * 加速度传感器
 */
public class ShakeDetector implements SensorEventListener {
    private static final int UPDATE_INTERVAL = 100;
    private SensorManager mSensorManager;
    private long mLastUpdateTime;
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    private Context mContext;
    /**
     * Intensity above which a shake is reported, in the units computed in onSensorChanged.
     */
    private int shakeThreshold = 200;
    private ArrayList<SensorEventObserver> mListeners;
    /**
     * Quiet samples counted since the last event; only a shake or a hold-on notification resets
     * it.
     */
    private int continuanceCount = 0;

    public ShakeDetector(Context context) {
        this.mContext = context;
        mSensorManager = (SensorManager) mContext
                .getSystemService(Context.SENSOR_SERVICE);
        mListeners = new ArrayList<SensorEventObserver>();
    }

    /**
     * Duplicates are rejected by equals, so each observer is notified once per event.
     */
    public void addObserver(SensorEventObserver l) {
        if (mListeners.contains(l))
            return;

        mListeners.add(l);
    }

    public void removeObserver(SensorEventObserver l) {
        mListeners.remove(l);
    }

    public void start() {
        if (mSensorManager == null)
            return;

        Sensor sensor = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // SENSOR_DELAY_GAME delivers events faster than every 100 ms; onSensorChanged drops the
        // extra ones.
        mSensorManager.registerListener(this, sensor,
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // get acceleration values from event param
        long curTime = System.currentTimeMillis();
        // On the first event mLastUpdateTime is 0, so diffTime is the whole epoch time and the
        // intensity comes out near zero, counting as a quiet sample.
        long diffTime = (curTime - mLastUpdateTime);

        if (diffTime < UPDATE_INTERVAL)
            return;

        mLastUpdateTime = curTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // Example: a change of 3 on one axis over 100 ms gives 3 / 100 * 10000 = 300, above the
        // 200 threshold; a change of 0.04 gives 4, below 50, so it counts as quiet.
        float diffX = x - mLastX;
        float diffY = y - mLastY;
        float diffZ = z - mLastZ;
        // calculate the shake intensity, scaled by 10,000
        float shake = (float) Math.sqrt(diffX * diffX + diffY * diffY + diffZ
                * diffZ) /diffTime * 10000;

        mLastX = x;
        mLastY = y;
        mLastZ = z;
        if (shake > shakeThreshold) { // if shake is intense enough
            shakeNotifyListeners();
            continuanceCount = 0;
        } else if(shake < 50) {
            // Starting from 0, eleven quiet samples raise the count to 11 and the twelfth fires
            // onDeviceHoldOn; samples between 50 and 200 neither count nor reset.
            if(continuanceCount > 10)
            {
                holdOnNotifyListeners();
                continuanceCount = 0;
            }
            else
            {
                continuanceCount++;
            }
        }

    }

    /**
     * The loop walks the live list, so observers must not add or remove observers from inside
     * onDeviceShake or onDeviceHoldOn.
     */
    private void shakeNotifyListeners() {
        for (SensorEventObserver o : mListeners) {
            if (o != null) {
                o.onDeviceShake();
            }

        }
    }

    private void holdOnNotifyListeners() {
        for (SensorEventObserver o : mListeners) {
            if (o != null) {
                o.onDeviceHoldOn();
            }

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
