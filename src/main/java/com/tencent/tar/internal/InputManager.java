/*
 * Gathers camera frames and inertial sensor events from one place and passes both to a
 * DataListener, and to an optional dump manager. Config key 266 enables the camera input and key
 * 267 the sensor input; either can be absent. Providers are built from config or taken from an
 * ExternalDataProvider. The object registers itself as their frame and sensor listener. start and
 * stop drive both providers, and the providers' callbacks are forwarded.
 */
package com.tencent.tar.internal;

import android.content.Context;

import com.tencent.tar.Config;
import com.tencent.tar.camera.CameraApi1Provider;
import com.tencent.tar.camera.CameraApi2Provider;
import com.tencent.tar.camera.CameraProvider;
import com.tencent.tar.camera.ImageFrame;

public class InputManager implements CameraProvider.FrameAvailableListener, InertialProvider.EventListener {

	private DataListener mListener = null;
	private CameraProvider mImageProvider = null;
	private InertialProvider mSensorProvider = null;
	private int mImageFrameWidth = 0;
	private int mImageFrameHeight = 0;
	private DumpManagerInterface mDumpManager = null;

	/**
	 * 设置DumpManager
	 */
	public void setDumpManger(DumpManagerInterface manger) {
		mDumpManager = manger;
	}

	/**
	 * Constructor of InputManager
	 */
	public InputManager(Context context, Config config, DataListener listener) {
		mListener = listener;
		if (config.isEnabled(266)) {
			// Frame size stays 0 when the camera is disabled, so frameWidth and frameHeight return
			// 0 in that case.
			mImageFrameWidth = config.getIntegerValue(514);
			mImageFrameHeight = config.getIntegerValue(515);
			// Camera2 is used only when the device supports it and key 516 equals 2; every other
			// case falls back to Camera1. Key 518 equal to 1 becomes the last boolean argument of
			// either provider.
			if (CameraProvider.isCamera2ApiSurpport(context) && config.getIntegerValue(516) == 2) {
				mImageProvider = new CameraApi2Provider(context, mImageFrameWidth, mImageFrameHeight,
						config.getIntegerValue(518) == 1);

			} else {
				mImageProvider = new CameraApi1Provider(context, mImageFrameWidth, mImageFrameHeight,
						config.getIntegerValue(518) == 1);
			}
			mImageProvider.setFrameAvailableListener(this);
		}

		if (config.isEnabled(267)) {
			mSensorProvider = new InertialProviderImpl(context);
			mSensorProvider.addEventListener(this);
		}
	}

	/**
	 * Constructor of InputManager
	 */
	public InputManager(Context context, Config config, DataListener listener, ExternalDataProvider provider) {
		mListener = listener;

		// Here the size always comes from the external provider, even when the camera input is
		// disabled.
		mImageFrameWidth = provider.getFrameWidth();
		mImageFrameHeight = provider.getFrameHeight();

		if (config.isEnabled(266)) {
			mImageProvider = provider.getCameraProvider();
			mImageProvider.setFrameAvailableListener(this);
		}

		if (config.isEnabled(267)) {
			mSensorProvider = provider.getInertialProvider();
			mSensorProvider.addEventListener(this);
		}
	}

	/**
	 * Start getting data
	 */
	public void start() {
		if (mImageProvider != null) {
			// Camera start is asynchronous: the listener's onStarted or onError fires from this
			// callback, and stop notifications are ignored.
			mImageProvider.requestStart(new CameraProvider.FrameRequestCallback() {

				@Override
				public void onStarted(CameraProvider provider) {
					mListener.onStarted();
				}

				@Override
				public void onError(CameraProvider provider, int errCode, String errMsg) {
					mListener.onError(errCode);
				}

				@Override
				public void onStopped(CameraProvider provider) {

				}
			});
		}
		if (mSensorProvider != null) {
			// Sensors resume at once, without waiting for the camera's onStarted.
			mSensorProvider.resume();
		}
	}

	/**
	 * Stop getting data
	 */
	public void stop() {
		if (mImageProvider != null) {
			mImageProvider.requestStop();
		}
		if (mSensorProvider != null) {
			mSensorProvider.stop();
		}
	}

	/**
	 * Get current frame width
	 */
	public int frameWidth() {
		return mImageFrameWidth;
	}

	/**
	 * Get current frame height
	 */
	public int frameHeight() {
		return mImageFrameHeight;
	}

	@Override
	public void onSensorChanged(InertialProvider.SensorEventData event) {
		// The listener sees each event before the dump manager records it.
		mListener.onSensorChanged(event);
		if (mDumpManager != null) {
			mDumpManager.onSensorDataAvailable(event.sensorType, event.timestamp, event.values);
		}
	}

	/**
	 * Frame available callback
	 *
	 * @param frame image frame
	 */
	@Override
	public void onFrameAvailable(ImageFrame frame) {
		mListener.onImageReady(frame);
		if (mDumpManager != null) {
			mDumpManager.onImageFrameReady(frame);
		}
	}

	@Override
	public boolean isDeviceNeeded(int deviceType) {
		// Returning true means the sensor provider forwards every sensor type here.
		return true;
	}

	public interface DataListener {
		public void onImageReady(ImageFrame frame);

		public void onSensorChanged(InertialProvider.SensorEventData event);

		public void onStarted();

		public void onError(int error);
	}
}
