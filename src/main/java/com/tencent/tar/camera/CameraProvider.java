/*
 * Defines the base camera frame source: a start/stop lifecycle reported through
 * FrameRequestCallback with the negative error codes below, and frames pushed to a single
 * FrameAvailableListener by provideFrame. A static check reports whether the camera2 API can be
 * used, requiring API 21 and a camera "0" whose hardware level is not LEGACY.
 */
package com.tencent.tar.camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

public abstract class CameraProvider {
    public static final int ERR_INVALID_REQUEST = -1;
    public static final int ERR_NOT_ACCESSABLE = -2;
    public static final int ERR_OPEN_FAILED = -3;
    public static final int ERR_STATE_ERROR = -4;

    public interface FrameRequestCallback {
        void onStarted(CameraProvider provider);
        void onStopped(CameraProvider provider);
        void onError(CameraProvider provider, int errCode, String errDesc);
    }

    public interface FrameAvailableListener {
        void onFrameAvailable(ImageFrame imageFrame);
    }

    private FrameAvailableListener mListener;

    public abstract void requestStart(FrameRequestCallback callback);
    public abstract void requestStop();

    public void setFrameAvailableListener(FrameAvailableListener listener) {
        mListener = listener;
    }

    protected void provideFrame(ImageFrame imageFrame) {
        // The listener is read once into a local, so a listener being replaced or cleared between
        // the check and the call cannot cause a null dereference.
        FrameAvailableListener listener = mListener;
        if (listener != null) {
            listener.onFrameAvailable(imageFrame);
        }
    }

    public int mCameraWidth;
    public int mCameraHeight;
    public boolean mFrontCamera = false;
    public int mFps;

    /**
     * Only camera "0" is inspected. A missing level or a CameraAccessException counts as legacy,
     * but a null context does not.
     */
    private static boolean isLeagcyCamera(Context context) {
        if (context == null) {
            return false;
        }
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics("0");
            Integer level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            if (level != null) {
                return level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return true;
    }

    public static boolean isCamera2ApiSurpport(Context context) {
        // requires API level 21 or higher
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        // With a null context on API 21 or above, this returns true, since isLeagcyCamera returns
        // false for null.
        return !isLeagcyCamera(context);
    }
}
