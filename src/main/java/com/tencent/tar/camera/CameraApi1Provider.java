/*
 * Captures camera preview frames through Android's legacy Camera API and passes each one, with a
 * timestamp and a brightness estimate, to the parent provider via provideFrame. The constructor
 * attaches a 1x1 preview view to the activity. requestStart opens the camera facing the requested
 * way, then polls on the main thread until the view's surface exists before starting preview.
 * Frames arrive in onPreviewFrame through a rotating set of callback buffers and are copied and
 * forwarded by processNextImage. onStarted and onError reach the client on a single-thread
 * executor, while onStopped is called directly on whichever thread releases the camera.
 */
package com.tencent.tar.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraApi1Provider extends CameraProvider {
    private final static String TAG = CameraApi1Provider.class.getSimpleName();

    private boolean mbLegacyCamera = false;
    private SoftReference<Context> mContext;
    public DefaultCameraPreview mCameraPreview;

    private FrameRequestCallback mFrameRequestCbk;
    /**
     * Created in requestStart and set to null in requestStop; notifyStarted and postError only
     * deliver while it is non-null.
     */
    private ExecutorService mCallbackExecutor;

    /**
     * Starts at 0 and grows by one per forwarded frame; it is not reset when the camera restarts.
     */
    private long mFrameId = 0;
    /**
     * Set after each surfaceChanged so the next frame re-reads the preview size from the camera.
     */
    private boolean mNeedGetParameters = true;

    private int mFrameWidth;
    private int mFrameHeight;

    /**
     * The one spare buffer the app holds between frames; onPreviewFrame swaps it with the buffer
     * that just arrived.
     */
    private byte[] mFrameBuffs = null;
    private Handler mUiHandler;

    /**
     * The context is held only through a soft reference, so setCameraDisplayOrientation may later
     * find it gone. It must be an Activity, or the cast throws and the exception reaches the
     * caller. The view is attached because its holder becomes the camera's preview display, and
     * its 1x1 size keeps it practically invisible.
     */
    public CameraApi1Provider(Context context, int width, int height, boolean frontCamera) {
        mContext = new SoftReference<>(context);
        mCameraWidth = width;
        mCameraHeight = height;
        mFps = 30;
        mFrontCamera = frontCamera;
        mCameraPreview = new DefaultCameraPreview(mContext.get());
        try {
            ((Activity)context).addContentView(mCameraPreview,
                    new ViewGroup.LayoutParams(1, 1));
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void requestStart(FrameRequestCallback requestCbk) {
        mFrameRequestCbk = requestCbk;
        mCallbackExecutor = Executors.newSingleThreadExecutor();
        mUiHandler = new Handler(Looper.getMainLooper());
        if (mCameraWidth < 0 || mCameraHeight < 0) {
            String errDesc = "invalid requested width or height (w, h): (" +
                    mCameraWidth + ", " + mCameraHeight + ")";
            postError(-1, errDesc);
            return;
        }
        mCameraPreview.requestStart();
        if (!mCameraPreview.ready()) {
            return;
        }
        notifyStarted();
    }

    @Override
    public void requestStop() {
        if (mCallbackExecutor == null) {
            return;
        }
        // The stop is posted to the main thread, where the camera is otherwise used, and shutdown
        // still runs queued callbacks. Clearing the field makes later notifyStarted and postError
        // calls no-ops.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mCameraPreview.requestStop();
            }
        });
        mCallbackExecutor.shutdown();
        mCallbackExecutor = null;
    }

    private void notifyStarted() {
        if (mCallbackExecutor == null) {
            return;
        }
        mCallbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mFrameRequestCbk != null) {
                    mFrameRequestCbk.onStarted(CameraApi1Provider.this);
                }
            }
        });
    }

    void postError(final int errCode, final String descriptions) {
        if (mCallbackExecutor == null) {
            return;
        }
        mCallbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mFrameRequestCbk != null) {
                    mFrameRequestCbk.onError(CameraApi1Provider.this,errCode, descriptions);
                }
            }
        });
    }

    /**
     * API 17+ gives nanoseconds directly. Older devices have only milliseconds, which are scaled
     * up, e.g. 1500 ms becomes 1,500,000,000 ns. The same value is used as both callback and
     * capture time.
     */
    void processNextImage(byte[] data, Camera camera) {
        long deviceTimeNanos;
        int versionSDK = Build.VERSION.SDK_INT;
        if (versionSDK >= 17) {
            deviceTimeNanos = SystemClock.elapsedRealtimeNanos();
        } else {
            deviceTimeNanos = SystemClock.elapsedRealtime() * 1000000;
        }
        if (mNeedGetParameters) {
            mFrameWidth = camera.getParameters().getPreviewSize().width;
            mFrameHeight = camera.getParameters().getPreviewSize().height;
            mNeedGetParameters = false;
        }
        if (data == null) {
            return;
        }

        // The constants passed here and to setFormat are used as they stand.
        float lightEstimate = LightingEstimation.getPixelIntensity(data, mFrameWidth, mFrameHeight, 10);

        ImageFrame.ImageFrameBuilder bufBuilder = ImageFrame.createBuilder();
        bufBuilder.setFormat(3)
                .setCallbackTime(deviceTimeNanos)
                .setCaptureTime(deviceTimeNanos)
                .setFrameId(mFrameId)
                .setWidth(mFrameWidth)
                .setHeight(mFrameHeight)
                .setData(data.clone())
                .setLightEstimate(lightEstimate)
                .setIsFrontCamera(mFrontCamera);
        provideFrame(bufBuilder.build());
        ++mFrameId;
    }

    /**
     * Owns the Camera object and ties it to the surface lifecycle. The camera may be opened before
     * or after the surface is created, and each side attaches the preview display when it finds
     * the other ready.
     */
    class DefaultCameraPreview extends SurfaceView
            implements SurfaceHolder.Callback, Camera.PreviewCallback {

        private Camera mCamera;
        private boolean mStarted = false;
        private boolean mSurfaceCreated = false;
        /**
         * Stays -1 until open finds a camera with the wanted facing.
         */
        public int mCameraId = -1;

        public DefaultCameraPreview(Context context) {
            super(context);
            init();
        }

        public DefaultCameraPreview(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public DefaultCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            getHolder().addCallback(this);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i(TAG, "surfaceCreated(): called");
            // When open ran first, the display is attached here; when the surface came first, open
            // attaches it.
            mSurfaceCreated = true;
            if (ready()) {
                try {
                    mCamera.setPreviewDisplay(holder);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.i(TAG, "surfaceChanged(): called");
            if (ready()) {
                // A running preview is stopped before reorienting and restarting. On the first
                // change the buffer callback is registered instead. Because mStarted becomes true
                // here, a later polled start() returns HAVE_BEEN_START and polling ends.
                if (mStarted) {
                    mCamera.stopPreview();
                } else {
                    mCamera.setPreviewCallbackWithBuffer(this);
                }
                setCameraDisplayOrientation(mCameraId, mCamera);
                mCamera.startPreview();
                mStarted = true;

                mNeedGetParameters = true;
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i(TAG, "surfaceDestroyed(): called");
            mSurfaceCreated = false;
            // The camera is fully released, and surfaceCreated does not reopen it, so a new
            // requestStart is needed.
            stopPreviewAndRelease();
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (data == null) {
                return;
            }
            // The buffer from the previous frame goes back to the camera before this one is
            // processed, so the camera always has one queued while work runs. The arrived buffer
            // then becomes the spare. With three buffers queued in open plus this spare, four
            // buffers rotate.
            camera.addCallbackBuffer(mFrameBuffs);
            CameraApi1Provider.this.processNextImage(data, camera);
            mFrameBuffs = data;
        }

        public void requestStart() {
            open();
            sRestartCameraTimes = 0;
            startCameraSecurity();
        }

        public void requestStop() {
            stopPreviewAndRelease();
        }

        private boolean open() {
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

            // The first camera whose facing matches is taken.
            for (int i = 0; i < numberOfCameras; ++i) {
                Camera.getCameraInfo(i, cameraInfo);
                // Camera.CameraInfo:
                // 0 - CAMERA_FACING_BACK for back camera
                // 1 - CAMERA_FACING_FRONT for front camera.
                int kCameraFacingIndex = mFrontCamera ? 1 : 0;
                if (cameraInfo.facing == kCameraFacingIndex) {
                    mCameraId = i;
                    Log.d(getClass().getSimpleName(), "mBackCameraIndex: " + mCameraId);
                    break;
                }
            }
            if (mCameraId == -1) {
                postError(-1, "can not find back camera id:");
                return false;
            }
            boolean success = false;
            try {
                // Any camera already held is closed before reopening.
                stopPreviewAndRelease();
                mCamera = Camera.open(mCameraId);

                // Twelve bits per pixel, the size of a 4:2:0 preview frame, e.g. 640x480 gives
                // 460,800 bytes. Buffers smaller than the real preview frame would not be filled
                // by the camera.
                int frameSize = mCameraWidth * mCameraHeight * 3 / 2;

                mFrameBuffs = new byte[frameSize];
                mCamera.addCallbackBuffer(new byte[frameSize]);
                mCamera.addCallbackBuffer(new byte[frameSize]);
                mCamera.addCallbackBuffer(new byte[frameSize]);

                setParameter(mCameraWidth, mCameraHeight, mFps);
                if (mSurfaceCreated)
                    mCamera.setPreviewDisplay(this.getHolder());
                success = true;
            } catch (Exception ex) {
                Log.e(TAG, "open(): Exception caught, " + this.getClass().getName() + " " + ex.toString());
                postError(-1, "open camera failed: " + ex.toString());
            }
            if (!success)
                release();
            return success;
        }

        public boolean ready() {
            if (mCamera != null) {
                return true;
            } else {
                return false;
            }
        }

        private boolean setParameter(int width, int height, int fps) {
            if (!ready()) {
                return false;
            }
            // Preview size cannot change while preview runs, so it is stopped around the change
            // and restarted only if it was running.
            if (mStarted) {
                mCamera.stopPreview();
            }
            Camera.Parameters param = mCamera.getParameters();
            param.setRecordingHint(true);
            List<Camera.Size> sizes = param.getSupportedPreviewSizes();

            for (int i = 0; i < sizes.size(); i++) {
                Log.i(getClass().getSimpleName(), "getSupportedPreviewSizes : " + sizes.get(i).width + " " + sizes.get(i).height);
            }
            // Set preview size.
            param.setPreviewSize(width, height);
            // Set focus mode.
            if (param.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            // Set fps.
            param.setPreviewFrameRate(fps);
            mCamera.setParameters(param);

            if (mStarted) {
                mCamera.startPreview();
            }
            return true;
        }

        /**
         * Counts polls since the last requestStart.
         */
        public int sRestartCameraTimes = 0;

        private void startCameraSecurity() {
            sRestartCameraTimes++;
            Log.w(TAG, "startCameraSecurity : " + sRestartCameraTimes);
            // Polls every 50 ms until the surface exists. The count is reset on each requestStart,
            // so at most 10 attempts are made per start.
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    START_CAMERA_STATUS ret = start();
                    // Only a missing surface causes a retry. Any other status, including
                    // START_BEFORE_OPEN after a failed open, ends the polling.
                    if (ret == START_CAMERA_STATUS.START_BEFORE_SURFACE_CREATED) {
                        if (sRestartCameraTimes < 10) {
                            startCameraSecurity();
                        }
                    }
                }
            }, 50);
        }

        public CameraApi1Provider.START_CAMERA_STATUS start() {
            // The checks run in order, so a missing camera is reported before a missing surface,
            // and a missing surface before an earlier start.
            if (!ready()) {
                Log.w(TAG, "Start error before open called!");
                return START_CAMERA_STATUS.START_BEFORE_OPEN;
            }

            if (!mSurfaceCreated) {
                Log.w(TAG, "You should start preview after surface created!");
                return START_CAMERA_STATUS.START_BEFORE_SURFACE_CREATED;
            }

            if (mStarted) {
                Log.w(TAG, "Camera has been started!");
                return START_CAMERA_STATUS.HAVE_BEEN_START;
            }

            // The flag is set before starting, so a surfaceChanged that follows stops and restarts
            // this preview instead of registering the callback again.
            mStarted = true;
            setCameraDisplayOrientation(mCameraId, mCamera);
            mCamera.setPreviewCallbackWithBuffer(this);
            mCamera.startPreview();
            return START_CAMERA_STATUS.START_OK;
        }

        /**
         * Used after a failed open. The camera is released without stopping preview or removing
         * the callback.
         */
        private void release() {
            if (!ready()) {
                return;
            }
            mStarted = false;
            mCamera.release();
            mCamera = null;
            if (mFrameRequestCbk != null) {
                mFrameRequestCbk.onStopped(CameraApi1Provider.this);
            }
        }

        private void stopPreview() {
            if (!ready()) {
                return;
            }
            mStarted = false;
            // Clearing the field first makes ready() false at once. The callback is removed before
            // stopPreview, so no more frames reach processNextImage.
            Camera tmp = mCamera;
            mCamera = null;
            tmp.setPreviewCallbackWithBuffer(null);
            tmp.stopPreview();
            tmp.release();
            if (mFrameRequestCbk != null) {
                mFrameRequestCbk.onStopped(CameraApi1Provider.this);
            }
        }

        private void stopPreviewAndRelease() {
            if (!ready()) {
                return;
            }
            mStarted = false;
            // Clearing the field first makes ready() false at once. The callback is removed before
            // stopPreview, so no more frames reach processNextImage. onStopped then runs on the
            // calling thread: main for requestStop and surfaceDestroyed, or the caller of
            // requestStart when open reopens.
            Camera tmp = mCamera;
            mCamera = null;
            tmp.setPreviewCallbackWithBuffer(null);
            tmp.stopPreview();
            tmp.release();
            if (mFrameRequestCbk != null) {
                mFrameRequestCbk.onStopped(CameraApi1Provider.this);
            }
        }

        private void setCameraDisplayOrientation(int cameraId, Camera camera) {
            Context context = mContext.get();
            if (context == null) {
                // The orientation is then left as the camera last had it.
                postError(-2, "context is null");
                return;
            }
            WindowManager windowManager =
                    (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            int rotation = display.getRotation();
            int degrees = 0;

            // A rotation outside the four constants leaves degrees at 0.
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            int result;
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);

            // Front camera with orientation 270 and rotation 0: (270+0)%360 = 270, mirrored to
            // (360-270)%360 = 90. Back camera with orientation 90 and rotation 90: (90-90+360)%360
            // = 0.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // compensate the mirror
                result = (info.orientation + degrees) % 360;
                result = (360 - result) % 360;
            } else {
                // back-facing
                result = (info.orientation - degrees + 360) % 360;
            }
            camera.setDisplayOrientation(result);
        }

    }

    /**
     * Results returned by DefaultCameraPreview.start(); startCameraSecurity polls again only on
     * START_BEFORE_SURFACE_CREATED.
     */
    public enum START_CAMERA_STATUS {
        START_OK,
        START_ERR,
        START_BEFORE_OPEN,
        START_BEFORE_SURFACE_CREATED,
        HAVE_BEEN_START
    }

}
