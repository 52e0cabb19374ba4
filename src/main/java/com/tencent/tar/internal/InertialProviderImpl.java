/*
 * Feeds gravity, gyroscope, accelerometer and magnetometer events to registered listeners, with
 * timestamps moved onto the SystemClock.elapsedRealtime clock. resume registers these sensors with
 * the system SensorManager and stop unregisters them. Between those calls, onSensorChanged
 * corrects each event's time and hands a SensorEventData to every listener that wants that sensor
 * type. Only a weak reference to the Context is kept, so once it has been collected, resume and
 * stop do nothing.
 */
package com.tencent.tar.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InertialProviderImpl implements SensorEventListener, InertialProvider {

	private static final int[] RUNNING_DEVICES = {
			Sensor.TYPE_GRAVITY,
			Sensor.TYPE_GYROSCOPE,
			Sensor.TYPE_ACCELEROMETER,
			Sensor.TYPE_MAGNETIC_FIELD,
	};
	/**
	 * Sampling periods in microseconds, matched to RUNNING_DEVICES by index; 10000 µs is about 100
	 * events per second per sensor.
	 */
	private static final int[] RUNNING_DEVICES_DELAYS = {
			10000,
			10000,
			10000,
			10000
	};
	private List<EventListener> mEventListeners = new ArrayList<>();
	/**
	 * -1 marks that no offset has been measured yet; the first event sets it and it is never
	 * recomputed.
	 */
	private long mTimestampDiff = -1L;
	private WeakReference<Context> _context;

	/**
	 * Constructor of InertialProviderImpl
	 */
	public InertialProviderImpl(Context context) {
		_context = new WeakReference<Context>(context);
	}

	@Override
	public void resume() {
		Context c = _context.get();
		if (c == null)
			return;

		SensorManager sm = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
		for (int i = 0; i < RUNNING_DEVICES.length; i++)
			sm.registerListener(this, sm.getDefaultSensor(RUNNING_DEVICES[i]), RUNNING_DEVICES_DELAYS[i]);
	}

	@Override
	public void stop() {
		Context c = _context.get();
		if (c == null)
			return;

		SensorManager sm = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
		sm.unregisterListener(this);
	}

	@Override
	public int[] runningDevices() {
		return RUNNING_DEVICES;
	}

	@Override
	public void addEventListener(EventListener listener) {
		// Duplicates are ignored, so a listener added twice still gets each event once.
		if (mEventListeners.contains(listener))
			return;
		mEventListeners.add(listener);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int type = event.sensor.getType();
		// convert the event time to match SystemClock.elapsedRealtimeNanos
		long systemNano;
		if (Build.VERSION.SDK_INT >= 17) {
			systemNano = SystemClock.elapsedRealtimeNanos();
		} else {
			// Before API 17 only millisecond elapsed time exists, so it is scaled to nanoseconds.
			systemNano = SystemClock.elapsedRealtime() * 1000000;
		}
		long sensorNano = event.timestamp;
		if (mTimestampDiff == -1L) {
			mTimestampDiff = systemNano - sensorNano;
			Log.d("TarSDKLog", "first create timediff mTimestampDiff = "
					+ mTimestampDiff + ", system nano = " + systemNano + ", sensorNano = " + sensorNano);
		}
		long correctedNano = (sensorNano + mTimestampDiff);
		// Example: first event at system 5,000,000,000 and sensor 4,000,000,000 gives an offset of
		// 1,000,000,000. A later sensor time of 4,020,000,000 corrects to 5,020,000,000. If the
		// system time is then 5,021,000,000, the 1 ms gap is under 10 ms, so the corrected time is
		// kept; past 10 ms the current system time is used.
		if (Math.abs(correctedNano - systemNano) > 10000000) { //difference over threshold, we set the systemNano to event->timestamp.
			event.timestamp = systemNano;
		} else {
			event.timestamp = sensorNano + mTimestampDiff;
		}
		// The timestamp is rewritten before wrapping, so each listener's SensorEventData gets the
		// corrected time.
		for (int i = 0; i < mEventListeners.size(); i++) {
			EventListener ev = mEventListeners.get(i);
			if (ev.isDeviceNeeded(type))
				ev.onSensorChanged(new SensorEventData(event));
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
