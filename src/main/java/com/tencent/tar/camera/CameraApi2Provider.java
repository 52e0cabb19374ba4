/*
 * Streams camera preview images from a camera2 device, repacks each into an NV21 byte array, and
 * passes it to provideFrame as an ImageFrame with a lighting estimate. requestStart creates a
 * single-thread executor for lifecycle callbacks and a handler thread for the device, session and
 * image reader callbacks, then opens the camera. Once the session is configured, a repeating
 * request fills the ImageReader and onStarted is posted. requestStop queues doStop behind any
 * pending callbacks on the executor, where it waits for a pending open and then for the device to
 * report closed before releasing the reader and handler thread.
 */
package com.tencent.tar.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.util.Range;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class CameraApi2Provider extends CameraProvider {
    private static final String TAG = CameraApi2Provider.class.getSimpleName();
    /**
     * Set from the hardware level read in printCameraCharacteristics.
     */
    private boolean mbLegacyCamera = false;
    /**
     * Increases by one after each frame is handed to provideFrame, so the first frame has id 0.
     */
    private long mFrameId = 0L;
    /**
     * A soft reference, so a cleared context makes openCamera report ERR_NOT_ACCESSABLE instead of
     * opening.
     */
    private SoftReference<Context> mContext;
    private ExecutorService mCallbackExecutor;
    private HandlerThread mHandlerThread;
    private Handler mPreviewHandler;
    private FrameRequestCallback mFrameRequestCbk;
    private ImageReader mImageReader;
    /**
     * Reused NV21 staging buffer that is grown only when a larger image arrives; each frame
     * receives a copy.
     */
    private byte[] mData;

    public CameraApi2Provider(Context context, int width, int height, boolean isFront) {
        mContext = new SoftReference<>(context);
        mCameraWidth = width;
        mCameraHeight = height;
        mFrontCamera = isFront;
        mFps = 30;
    }

    @Override
    public void requestStart(FrameRequestCallback callback) {
        mFrameRequestCbk = callback;
        // The executor and handler thread must exist before openCamera, because its callbacks are
        // bound to mPreviewHandler and errors are posted through mCallbackExecutor.
        mCallbackExecutor = Executors.newSingleThreadExecutor();
        mHandlerThread = new HandlerThread("Camera_2");
        mHandlerThread.start();
        mPreviewHandler = new Handler(mHandlerThread.getLooper());

        if (mCameraWidth > 0 && mCameraHeight > 0) {
            openCamera(mCameraWidth, mCameraHeight);
        } else {
            postError(ERR_INVALID_REQUEST, "invalid requested width or height (w, h): ("
                    + mCameraWidth + ", " + mCameraHeight + ")"
            );
        }
    }

    @Override
    public void requestStop() {
        if (mCallbackExecutor != null) {
            // doStop is queued behind any start or error callbacks that are already posted. After
            // shutdown and the null assignment, later postError calls are dropped, and
            // notifyStarted skips or rejects its task.
            mCallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    doStop();
                }
            });
            mCallbackExecutor.shutdown();
            mCallbackExecutor = null;
        }
    }

    /**
     * Runs on the executor thread, not the handler thread, so waiting here does not block
     * onClosed, which must run on mPreviewHandler to end the wait.
     */
    private void doStop() {
        // A pending open reports first, so that the device it opens is closed here.
        while (mCameraOpening) {
            SystemClock.sleep(100);
        }
        if (mCameraDevice != null) {
            synchronized (mCameraDevice) {
                mCameraDevice.close();
                // wait for camera close
                mCameraClosed = false;
                while (!mCameraClosed) {
                    try {
                        mCameraDevice.wait(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            mCameraDevice = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        if (mHandlerThread != null) {
            // The thread quits only after the device has closed, so the close callbacks can still
            // be delivered.
            mHandlerThread.quit();
            mHandlerThread = null;
            mPreviewHandler = null;
        }
        if (mFrameRequestCbk != null) {
            mFrameRequestCbk.onStopped(this);
        }
    }

    private CameraDevice mCameraDevice;
    private boolean mCameraClosed = false;
    /**
     * Volatile because it is written on the handler thread and polled by doStop on the executor
     * thread. Every outcome of an open clears it, or doStop would loop forever.
     */
    private volatile boolean mCameraOpening = false;
    private CameraDevice.StateCallback DeviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            // The device is stored before the session is created, since both
            // createCameraPreviewSession and doStop depend on it.
            mCameraDevice = camera;
            try {
                createCameraPreviewSession();
            } catch (CameraAccessException e) {
                e.printStackTrace();
                postError(ERR_OPEN_FAILED, e.getMessage());
            }
            mCameraOpening = false;
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            Log.d(TAG, "camera disconnected");
            mCameraOpening = false;
            postError(ERR_STATE_ERROR, "camera disconnected");
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            Log.e(TAG, "camera error: " + error);
            mCameraOpening = false;
            postError(ERR_STATE_ERROR, "camera state error: " + error);
        }

        @Override
        public void onClosed(CameraDevice camera) {
            Log.d(TAG, "camera closed");
            // doStop waits on this same device object, so the notify must be issued while holding
            // its monitor.
            if (mCameraDevice != null) {
                synchronized (mCameraDevice) {
                    mCameraClosed = true;
                    mCameraDevice.notifyAll();
                }
            }
        }
    };

    private CameraCaptureSession.StateCallback mSessionPreviewStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession session) {
            // The device can be cleared by doStop before session configuration completes, so no
            // request is built for it.
            if (null == mCameraDevice) {
                return;
            }
            try {
                CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                builder.addTarget(mImageReader.getSurface());
                builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                // Auto-exposure is held to exactly 30 fps, which matches the mFps value set in the
                // constructor.
                builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, Range.create(30, 30));
                session.setRepeatingRequest(builder.build(), mSessionCaptureCallback, mPreviewHandler);
                // onStarted is reported only after the repeating request is accepted, not when the
                // device opens.
                notifyStarted();
            } catch (CameraAccessException e) {
                e.printStackTrace();
                // open camera failure!!!
                postError(ERR_OPEN_FAILED, e.getMessage());
            } catch (IllegalStateException e) {
                e.printStackTrace();
                postError(ERR_STATE_ERROR, e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            // open camera failure!!!
            postError(ERR_OPEN_FAILED, "createCameraPreviewSession failed");
        }
    };

    /**
     * Capture results are ignored; frame data arrives only through mOnImageAvailableListener.
     */
    private CameraCaptureSession.CaptureCallback mSessionCaptureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
        }
    };

    private ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            try {
                processNextImage(reader);
            } catch (IllegalStateException e) {
                Log.d(TAG, "onImageAvailable: IllegalStateException " + e.getMessage());
            }
        }

        private void processNextImage(ImageReader imageReader) {
            // Both branches give nanoseconds on the elapsed-realtime clock; below API 17 the
            // millisecond value is scaled, so it loses sub-millisecond precision.
            long callbackTime = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? SystemClock.elapsedRealtimeNanos() : (SystemClock.elapsedRealtime() * 1000000);
            Image img = imageReader.acquireNextImage();
            if (img == null) {
                Log.e(TAG, "onImageAvailable img is null");
                return;
            }
            long photoTimestamp = img.getTimestamp();
            int width = img.getWidth();
            int height = img.getHeight();
            // YUV 4:2:0 holds a full-size Y plane plus a half-height chroma block of full width.
            // For example, 640x480 needs 307200 Y bytes plus 153600 chroma bytes, 460800 in total.
            final int requiredBufferSize = (int) (width * height * 1.5);
            if (null == mData || mData.length < requiredBufferSize) {
                mData = new byte[requiredBufferSize];
            }

            int offset = 0;
            Image.Plane[] planes = img.getPlanes();
            // The Y bytes are copied row by row, since a row stride can exceed the width.
            ByteBuffer yBuffer = planes[0].getBuffer();
            for (int row = 0; row < height; row++) {
                yBuffer.position(row * planes[0].getRowStride());
                yBuffer.get(mData, offset, width);
                offset += width;
            }
            // Interleaved chroma is copied as the rows of plane 2, then the last byte of plane 1
            // completes the VU sequence; planar chroma is interleaved here.
            if (planes[1].getPixelStride() > 1) {
                // 数据格式为"NV21"
                ByteBuffer buffer = planes[2].getBuffer();
                for (int row = 0; row < height / 2; row++) {
                    buffer.position(row * planes[2].getRowStride());
                    // Each row copies at most the bytes left in the buffer, so a short final row
                    // cannot cause an underflow.
                    buffer.get(mData, offset, Math.min(width, buffer.remaining())); // v data
                    offset += width;
                }

                buffer = planes[1].getBuffer();
                // With interleaved chroma, plane 1's last byte is the final U sample, which lands
                // in the last byte of the copied region.
                buffer.position(buffer.remaining() - 1);
                buffer.get(mData, offset - 1, 1); // u data
            } else {
                ByteBuffer uBuffer = planes[1].getBuffer();
                ByteBuffer vBuffer = planes[2].getBuffer();
                for (int row = 0; row < height / 2; row++) {
                    for (int col = 0; col < width / 2; col++) {
                        // Each chroma sample writes V then U, giving NV21 order; width/2 by
                        // height/2 pairs fill width*height/2 bytes.
                        mData[offset++] = vBuffer.get(row * planes[2].getRowStride() + col);
                        mData[offset++] = uBuffer.get(row * planes[1].getRowStride() + col);
                    }
                }
            }
            // the Y plane in mData is packed, so its row stride is the width
            float luminance = LightingEstimation.getPixelIntensity(mData, width, height, width);
            ImageFrame.ImageFrameBuilder builder = ImageFrame.createBuilder();
            builder.setFormat(3).setCallbackTime(callbackTime).setCaptureTime(photoTimestamp)
                    .setFrameId(mFrameId).setWidth(width).setHeight(height)
                    .setData(mData.clone()).setLightEstimate(luminance).setIsFrontCamera(mFrontCamera);
            provideFrame(builder.build());
            // The image is released only after the frame is delivered; with maxImages of 1 in
            // openCamera, a new image can be acquired only after this one is closed.
            img.close();
            ++mFrameId;
        }
    };

    private void openCamera(int width, int height) {
        Context context = mContext.get();
        if (context == null) {
            postError(ERR_NOT_ACCESSABLE, "context is null");
            return;
        }
        // The reader's size is the requested size, so frame dimensions follow the request rather
        // than any size queried from the device.
        mImageReader = ImageReader.newInstance(width, height, ImageFormat.YUV_420_888,1);
        mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mPreviewHandler);
        // CameraId [0-后置 1-前置]
        String cameraId;
        if (mFrontCamera) {
            cameraId = "1";
        } else {
            cameraId = "0";
        }
        // 获得相机管理
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // The characteristics are read before opening, both for logging and to set mbLegacyCamera.
        printCameraCharacteristics(cameraManager, cameraId);
        try {
            // The flag is raised before openCamera so that a doStop already running waits for the
            // result. The catch clears it again because no state callback will follow.
            mCameraOpening = true;
            cameraManager.openCamera(cameraId, DeviceStateCallback, mPreviewHandler);
        } catch (CameraAccessException | SecurityException e) {
            mCameraOpening = false;
            e.printStackTrace();
            postError(ERR_NOT_ACCESSABLE, e.getMessage());
        }
    }

    private void createCameraPreviewSession() throws CameraAccessException {
        // The ImageReader surface is the only output, so every preview image goes through
        // mOnImageAvailableListener.
        mCameraDevice.createCaptureSession(Collections.singletonList(mImageReader.getSurface()), mSessionPreviewStateCallback, mPreviewHandler);
    }

    private void notifyStarted() {
        // A local copy is taken because requestStop can null the field from another thread. An
        // executor that is already shut down rejects the task, which is logged and dropped.
        ExecutorService executor = mCallbackExecutor;
        if (executor != null) {
            try {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mFrameRequestCbk != null) {
                            mFrameRequestCbk.onStarted(CameraApi2Provider.this);
                        }
                    }
                });
            } catch (RejectedExecutionException e) {
                Log.d(TAG, "notifyStarted: executor already shut down");
            }
        }
    }

    private void postError(int errCode, String errDesc) {
        // Errors are delivered on the executor thread, in order with onStarted and onStopped, and
        // only while the executor field is set.
        if (mCallbackExecutor != null) {
            mCallbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mFrameRequestCbk != null) {
                        mFrameRequestCbk.onError(CameraApi2Provider.this, errCode, errDesc);
                    }
                }
            });
        }
    }

    private void printCameraCharacteristics(CameraManager cameraManager, String cameraId) {
        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            int timeStampSource = characteristics.get(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE);
            Log.d(TAG, "TIMESTAMP_SOURCE: " + timeStampSource);
            float[] conf_focus_arr = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            Log.d(TAG, "camera focus lens: " + Arrays.toString(conf_focus_arr));
            float max_conf_focus = 0f;
            // The largest available focal length is computed only for the log.
            for (float f : conf_focus_arr) {
                if (max_conf_focus < f) {
                    max_conf_focus = f;
                }
            }
            Log.d(TAG, "camera max focus lens: " + max_conf_focus);
            Range<Integer>[] aeRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            Log.d(TAG, Arrays.toString(aeRanges));

            characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);

            Integer level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            if (level != null) {
                // Only a non-null level updates the flag; otherwise it keeps its previous value.
                mbLegacyCamera = (level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
            }
            Log.d(TAG, "INFO_SUPPORTED_HARDWARE_LEVEL:" + level);

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
