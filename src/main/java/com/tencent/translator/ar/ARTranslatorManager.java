/*
 * Runs an AR camera translation loop: when the device holds still, the current camera frame is
 * saved as a JPEG and sent for image translation, and a non-empty result turns that saved image
 * into a tracked marker. On each render pass the translated text is drawn onto that image and
 * overlaid at the marker's pose. Sensor callbacks, the translation callback and the GL render
 * thread share the marker maps, hasMarker, isCurrentOCRDone and nonResultCount. initContext must
 * run first because it builds the session, the sensors and the renderer that resume, pause and
 * release use.
 */
package com.tencent.translator.ar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.RuntimeError;
import com.tencent.tar.RuntimeStatus;
import com.tencent.tar.Session;
import com.tencent.tar.application.render.GLImage;
import com.tencent.tar.application.render.GLImageNv21;
import com.tencent.tar.application.render.GLImageRGBA;
import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.internal.PermissionRequest;
import com.tencent.tar.marker.MarkerDescription;
import com.tencent.tar.marker.MarkerRecognition;
import com.tencent.tar.marker.MarkerSessionHelper;
import com.tencent.translator.service.imagetranslator.DrawOCRImageResultUtil;
import com.tencent.translator.service.imagetranslator.ImageScanTranslateRecord;
import com.tencent.translator.service.imagetranslator.ImageTranslateResult;
import com.tencent.translator.service.imagetranslator.ImageTranslation;
import com.tencent.translator.service.imagetranslator.ImageTranslatorCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * There is a single shared instance, obtained through getInstance.
 */
public class ARTranslatorManager {

    private Session mSession;
    private GLSurfaceView mGLSurfaceView;
    private GLImage mGlBackground;
    private Config mConfig;
    private Context mContext;
    /**
     * Filled with the session's 4x4 projection once the engine starts, then multiplied with each
     * marker pose to place the overlay.
     */
    private float[] mProjectionMatrix;
    /**
     * When true, the background is drawn with GLImageRGBA instead of GLImageNv21.
     */
    private boolean mUseDumpData = false;

    // 传感器
    private ShakeDetector mySensorEventListener;
    /**
     * Observer registered on the shake detector: a shake clears the marker, and holding still
     * triggers a translation request.
     */
    private DeviceStatusImpl deviceStatus;
    /**
     * Created on the GL thread in onSurfaceCreated and used to draw the translated-text bitmap
     * over the marker.
     */
    private GLImageTexture glocrImageTexture;

    /**
     * Name of the most recently saved frame; the marker built from a translation result uses it as
     * its image name.
     */
    private String fileName;
    /**
     * Cache subfolder ending in "/" that holds the saved frames and marker images; its files are
     * deleted on release.
     */
    private String filePath;

    /**
     * Maps marker id to the translation records drawn on that marker; while it is empty, nothing
     * is overlaid.
     */
    private HashMap<Integer, ArrayList<ImageScanTranslateRecord>> markerMap = new HashMap<>();
    /**
     * Weak cache of the finished overlay bitmap for each marker id, so frames reuse it until the
     * garbage collector reclaims it.
     */
    private HashMap<Integer, WeakReference<Bitmap>> markerOCRBitmap = new HashMap<>();
    /**
     * Maps marker id to the saved camera JPEG that the overlay is rebuilt from when the cached
     * bitmap is gone.
     */
    private HashMap<Integer, String> markerOriginalFilePathMap = new HashMap<>();
    /**
     * Incremented by onMarkerAdded; a positive value makes the next result remove all earlier
     * markers before adding its own.
     */
    private int markerTotalCount = 0;
    private HashMap<Integer, String> markerFilePathMap = new HashMap<>();

    /**
     * Most recently added marker; drawing only overlays the recognition with this id, and
     * clearMarker removes it.
     */
    private MarkerDescription currentMarkerDescription = null;
    /**
     * Recomputed every frame in drawARTransResult; true while the current marker is recognized,
     * which blocks new requests and drops late results.
     */
    private boolean hasMarker = false;
    /**
     * Path of the frame sent with the latest request; it is deleted when that request returns an
     * empty list.
     */
    private String saveFilePath;
    private final int MAX_MARKER_COUNT = 0;
    /**
     * Coarse orientation value written by the orientation listener and used to choose the bitmap
     * rotations.
     */
    private int mOrientation = 0;
    private OrientationSensorListener mOrientationSensorListener = null;

    /**
     * False while a translation request is outstanding, so only one request is in flight at a
     * time.
     */
    private boolean isCurrentOCRDone = true;

    private ImageTranslation imageTranslation;
    private ArrayList<String> filePathList = new ArrayList<>();
    /**
     * Language pair in "source|target" form, used only for online requests.
     */
    private String candidateLangPair = "zh|en";

    // AR引擎状态及翻译请求的回调
    private AREngineStatusCallback engineStatusCallback;
    /**
     * Count of consecutive empty results; it sets the backoff delay and stops requests once it
     * exceeds 3, until a shake or a non-empty result resets it.
     */
    private int nonResultCount = 0;
    private final int INCREAMENT = 1000;
    private long lastRequestTime = 0;
    /**
     * Upper bound in milliseconds for the backoff delay computed from nonResultCount times
     * INCREAMENT.
     */
    private final int MAX_TIME = 20 * 1000;

    private String mSourceLang = "zh";
    private String mTargetLang = "en";

    private boolean mIsOnline = true;

    /**
     * An unchanged pair returns early and keeps the marker; a different pair is stored and the
     * tracked marker is removed through clearMarker.
     */
    public void setCandidateLangPair(String langPair) {
        if (this.candidateLangPair != null && this.candidateLangPair.equals(langPair)) {
            return;
        }

        this.candidateLangPair = langPair;
        clearMarker();
    }

    /**
     * These two languages are used only when the manager was initialised offline.
     */
    public void setLanguage(String srcLang, String tarLang) {
        this.mSourceLang = srcLang;
        this.mTargetLang = tarLang;
    }

    public void setAREngineStatusCallback(AREngineStatusCallback engineStatusCallback) {
        this.engineStatusCallback = engineStatusCallback;
    }

    private ARTranslatorManager() {
    }

    /**
     * The holder class is initialised on first access, so the instance is created lazily by the
     * JVM's class-initialisation guarantee.
     */
    private static class SingletonHolder {
        private static final ARTranslatorManager instance = new ARTranslatorManager();
    }

    public final static ARTranslatorManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Sets the cache path and the translation client first, then sensors, then copies the engine
     * config into the cache before the engine and renderer are built.
     */
    public void initContext(Context context, GLSurfaceView glSurfaceView, boolean isOnline) {
        mContext = context;
        mGLSurfaceView = glSurfaceView;
        this.filePath = mContext.getCacheDir().getAbsolutePath() + "/marker/";
        this.mIsOnline = isOnline;
        this.imageTranslation = new ImageTranslation(new ImageTranslationCallbackImpl(), context, mIsOnline);
        initSensor();
        initTarConfigFile();
        initTarEngine();
    }

    /**
     * The sensor listener and the session restart only when the permission check passes; otherwise
     * both stay paused.
     */
    public void resume() {
        if (PermissionRequest.checkPermission(mContext, mConfig)) {
            mySensorEventListener.start();
            mSession.resume();
        }
    }

    public void pause() {
        mySensorEventListener.stop();
        mSession.pause();
    }

    /**
     * Unregisters the observer, stops orientation updates, deletes the saved frames, releases the
     * session and resets the backoff count.
     */
    public void release() {
        mySensorEventListener.removeObserver(deviceStatus);
        if (mOrientationSensorListener != null) {
            mOrientationSensorListener.disable();
        }
        cleanFolder(filePath);

        mSession.release();
        nonResultCount = 0;
    }

    /**
     * Returns the current frame as JPEG bytes, or null when there is no session, frame or image,
     * or when compression throws.
     */
    public byte[] captureImage() {
        return getImageData();
    }

    private byte[] getImageData() {
        if (mSession == null) {
            return null;
        }
        Frame frame = mSession.update();
        if (frame == null) {
            return null;
        }
        ImageFrame rendImage = frame.getImage();
        byte[] imgData = null;
        if (rendImage == null) {
            return null;
        }
        int nWidth = rendImage.getWidth();
        int nHeight = rendImage.getHeight();
        try {
            // The camera data is NV21; the whole frame is compressed at quality 100.
            YuvImage newImage = new YuvImage(rendImage.getData(), ImageFormat.NV21, nWidth,
                    nHeight, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            newImage.compressToJpeg(new Rect(0, 0, nWidth, nHeight), 100, stream);
            imgData = stream.toByteArray();
            stream.close();
        } catch (Exception e) {
        }
        return imgData;
    }

    private void initSensor() {
        mySensorEventListener = new ShakeDetector(this.mContext);
        deviceStatus = new DeviceStatusImpl();
        mySensorEventListener.addObserver(deviceStatus);
    }

    /**
     * Starts the orientation listener, creates the session with its status listener, configures
     * marker recognition, and then sets up the GL surface and background image.
     */
    private void initTarEngine() {
        OrientationSensorListener mOrientationListener = new OrientationSensorListener(
                mContext) {

            @Override
            public void onSimpleOrientationChanged(int orientation) {
                mOrientation = orientation;
            }
        };
        mOrientationListener.enable();
        mOrientationSensorListener = mOrientationListener;

        mProjectionMatrix = new float[16];
        mSession = new Session(mContext);
        Log.d("Session", "Activity start");
        // onUpdated requests a render, which is the only trigger for drawing because the surface
        // renders only when dirty.
        mSession.setStatusListener(new Session.TARStatusListener() {
            @Override
            public void onUpdated() {
                mGLSurfaceView.requestRender();
            }

            @Override
            public void onStatus(RuntimeStatus code) {

            }

            @Override
            public void onStarted() {
                // Projection uses near plane 0.05 and far plane 1000, and is fetched only after
                // the engine reports it has started.
                mSession.getProjectionMatrix(mProjectionMatrix, 0, 0.05f, 1000.0f);
                if(engineStatusCallback != null){
                    engineStatusCallback.onARStarted();
                }
            }

            @Override
            public void onPaused() {

            }

            @Override
            public void onError(RuntimeError errorCode) {

            }
        });
        mConfig = new Config(mContext);
        mConfig.enableMarker();
        mConfig.disable(268);
        mSession.configure(mConfig);
        // On an unsupported device the method returns before a renderer or background image is set
        // up.
        if (!mSession.isSupported()) {
            return;
        }
        mGLSurfaceView.setPreserveEGLContextOnPause(true);
        mGLSurfaceView.setEGLContextClientVersion(2);
        // Requests 8 bits per RGBA channel, a 16-bit depth buffer and no stencil buffer.
        mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mGLSurfaceView.setRenderer(new GLSurfaceViewRendererImp());
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        if (!mUseDumpData) {
            mGlBackground = new GLImageNv21(
                    (mConfig.getIntegerValue(518) == 1));
        } else {
            mGlBackground = new GLImageRGBA(
                    (mConfig.getIntegerValue(518) == 1));
        }
        // Permissions are requested here, and resume later checks them again before starting the
        // session.
        if (!PermissionRequest.checkPermission(mContext, mConfig)) {
            PermissionRequest.requestAllPermissions(mContext, mConfig);
        }
    }

    /**
     * Returns true when the config already exists in the cache or was copied from the app assets;
     * returns false with no context, when the copy did not produce the file, or on any exception.
     */
    private boolean initTarConfigFile() {
        if (mContext == null) {
            return false;
        }
        try {
            String strFlag = mContext.getCacheDir() + "/Data/tar_conf.cfg";
            File file = new File(strFlag);
            // An existing file is kept as is and never overwritten from the assets.
            if (file.exists()) {
                return true;
            }
            File dir = new File(mContext.getCacheDir() + "/Data");
            if (!dir.exists()) {
                dir.mkdir();
            }

            // 从包中拷贝tar配置文件
            InputStream fInput = mContext.getAssets().open("Data/tar_conf.cfg");
            OutputStream fOutput = new FileOutputStream(strFlag);

            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns zero or -1.
            while ((length = fInput.read(buffer)) > 0) {
                fOutput.write(buffer, 0, length);
            }
            fOutput.flush();
            fOutput.close();
            fInput.close();
            file = new File(strFlag);
            if (file != null && file.exists()) {
                return true;
            } else
            // 文件不存在
            {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    // 移除注册的marker
    private void clearMarker() {
        if (hasMarker) {
            MarkerSessionHelper markerHelper = (MarkerSessionHelper) mSession.getHelper();
            if (currentMarkerDescription != null) {
                markerHelper.removeMarker(currentMarkerDescription.getId());
            }
        }
    }

    /**
     * Handles translation results: empty or null results raise the backoff count, and a non-empty
     * result replaces any earlier markers with one built from the saved frame.
     */
    private class ImageTranslationCallbackImpl implements ImageTranslatorCallback {

        @Override
        public void translateResultImage(ImageTranslateResult imageTranslateResult) {
            // Marked done before any check, so every outcome allows the next request.
            isCurrentOCRDone = true;
            if (imageTranslateResult == null || imageTranslateResult.getResultArray() == null) {
                nonResultCount++;
                return;
            }
            // A result that arrives while a marker is tracked is dropped without notifying the
            // status callback.
            if (hasMarker) {
                return;
            }
            if (engineStatusCallback != null) {
                engineStatusCallback.onTranslateEnd(imageTranslateResult);
            }
            final ArrayList<ImageScanTranslateRecord> resultArray = imageTranslateResult
                    .getResultArray();
            // An empty list counts toward the backoff, and its saved frame is deleted because no
            // marker will use it.
            if (resultArray == null || resultArray.size() == 0) {
                nonResultCount++;
                File file = new File(saveFilePath);
                if (file.exists()) {
                    file.delete();
                }
                return;
            }
            nonResultCount = 0;
            String imageName = fileName;

            // The marker image is the frame saved by the latest request, found by fileName inside
            // filePath.
            MarkerDescription markerDescription = MarkerDescription
                    .createLocalMarkerDescription(
                            1, filePath, imageName,
                            false);

            MarkerSessionHelper markerHelper = (MarkerSessionHelper) mSession.getHelper();
            if (markerHelper == null) {
                return;
            }
            // The listener is replaced on every result; onMarkerAdded stores the new id with the
            // records captured from this result.
            markerHelper.setMarkerListener(new MarkerSessionHelper.MarkerListener() {

                @Override
                public void onMarkerDeleted(int markerId) {
                }

                @Override
                public void onMarkerAdded(MarkerDescription markerDescription) {
                    currentMarkerDescription = markerDescription;
                    if (markerDescription == null) {
                        return;
                    }
                    synchronized (ARTranslatorManager.this) {
                        markerTotalCount++;
                        markerMap.put(markerDescription.getId(), resultArray);
                        markerOriginalFilePathMap.put(markerDescription.getId(), saveFilePath);
                        markerFilePathMap.put(markerDescription.getId(), markerDescription.getDir()
                                + markerDescription.getName());
                    }

                }
            });

            // Locked on the manager, like drawARTransResult, so the render thread never walks the
            // maps while they are being cleared.
            synchronized (ARTranslatorManager.this) {
            if (markerTotalCount > 0) { // 去掉原来的marker
                for (Map.Entry<Integer, ArrayList<ImageScanTranslateRecord>> entry : markerMap
                        .entrySet()) {
                    if (entry == null) {
                        continue;
                    }
                    markerHelper.removeMarker(entry.getKey());
                }

                markerMap.clear();

                // Cached overlay bitmaps still reachable are recycled to free their pixel memory
                // before the cache is emptied.
                for (Map.Entry<Integer, WeakReference<Bitmap>> entry : markerOCRBitmap.entrySet()) {
                    if (entry.getValue() != null) {
                        Bitmap bitmap = entry.getValue().get();
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
                markerOCRBitmap.clear();
                markerFilePathMap.clear();
                markerTotalCount = 0;
            }
            }
            markerHelper.addMarker(markerDescription);
        }
    }

    /**
     * Draws the camera background, then the translated overlay on the recognized marker, on the GL
     * thread.
     */
    private class GLSurfaceViewRendererImp implements GLSurfaceView.Renderer {

        @Override
        public void onSurfaceCreated(GL10 arg0, EGLConfig arg1) {
            // Create the GL resources for the background image and the OCR result texture.
            mGlBackground.glInit(null);

            glocrImageTexture = new GLImageTexture();
        }

        @Override
        public void onSurfaceChanged(GL10 arg0, int arg1, int arg2) {
            // White clear colour, with a depth test that passes on less-or-equal so the overlay
            // can draw at the background's depth.
            GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
            GLES20.glClearDepthf(1.0f);
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glDepthFunc(GLES20.GL_LEQUAL);

            GLES20.glViewport(0, 0, arg1, arg2);
            mGlBackground.onViewportChanged(0, 0, arg1, arg2);
            // Tells the session the view size so its frames and projection match the viewport.
            mSession.setDisplayGeometry(arg1, arg2);

            glocrImageTexture.onViewportChanged(0, 0, arg1, arg2);
        }

        @Override
        public void onDrawFrame(GL10 arg0) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // If there is no frame, the buffers are still cleared but nothing is drawn; the
            // background is redrawn even when the frame carries no new image.
            Frame frame = mSession.update();
            if (frame == null) {
                return;
            }
            ImageFrame image = frame.getImage();
            if (image != null) {
                mGlBackground.glUpdate(frame);
            }
            mGlBackground.glDraw(null);

            drawARTransResult(frame);
        }

    }

    /**
     * Turns shake and hold-still events into marker clearing and translation requests.
     */
    private class DeviceStatusImpl implements SensorEventObserver {

        @Override
        public void onDeviceShake() {
            clearMarker();
            // 摇一摇的时候去掉最大等待时间，允许马上进行翻译请求
            nonResultCount = 0;
        }

        @Override
        public void onDeviceHoldOn() {
            // 手机稳定的时候截图并请求翻译
            if (mSession == null) {
                return;
            }
            Frame frame = mSession.update();
            if (frame == null) {
                return;
            }
            ImageFrame image = frame.getImage();
            if (image == null) {
                return;
            }
            if (image.getData() == null) {
                return;
            }
            if (!isCurrentOCRDone) {
                return;
            }

            if (hasMarker) {
                return;
            }
            // Example: after 2 empty results the delay is 2 × 1000 = 2000 ms, so a hold-still 1500
            // ms after the last request returns here.
            long time = nonResultCount * INCREAMENT;
            if ((System.currentTimeMillis() - lastRequestTime) < (time > MAX_TIME ? MAX_TIME
                    : time)) {
                return;
            }

            if (nonResultCount > 3) {
                return;
            }
            lastRequestTime = System.currentTimeMillis();
            if (engineStatusCallback != null) {
                engineStatusCallback.onTranslateStart();
            }
            // The millisecond timestamp makes each frame name unique, and the callback later uses
            // this name for the marker.
            fileName = "marker" + System.currentTimeMillis() + ".jpg";
            // Type 3 is the only case saveCameraFrame writes, compressing the NV21 data to JPEG.
            saveFilePath = saveCameraFrame(filePath, fileName, image.getData(), image.getWidth(),
                    image.getHeight(),
                    3);
            filePathList.add(saveFilePath);
            isCurrentOCRDone = false;

            // The saved frame is reloaded rotated by getRotatedDegrees before it is sent for
            // translation.
            Bitmap ocrBitmap = getMaskBitmap(saveFilePath);
            if (mIsOnline) {
                imageTranslation.translateImage(ocrBitmap, candidateLangPair);
            } else {
                imageTranslation.translateImage(ocrBitmap, mSourceLang, mTargetLang);
            }
        }
    }

    /**
     * Runs on the render thread under the manager's lock, and for each recognized current marker
     * draws its overlay with projection × pose as the model-view-projection.
     */
    private synchronized void drawARTransResult(Frame frame) {
        float[] modelMatrx = new float[16]; // 矩阵
        Matrix.setIdentityM(modelMatrx, 0);
        glocrImageTexture.update(1, frame);
        // Reset every frame, so it reflects only whether the marker is recognized in this frame.
        hasMarker = false;
        if (markerMap.size() == 0) {
            return;
        }
        if (frame.getRecognitions() == null) {
            return;
        }
        for (ARRecognition recognition : frame.getRecognitions()) {
            if (recognition.recognitionType() != Config.Recognitions.MARKER) {
                continue;
            }
            MarkerRecognition markerRecognition = (MarkerRecognition) recognition;
            if (markerRecognition == null) {
                continue;
            }
            // While no marker has been added, any marker recognition passes this check.
            if (currentMarkerDescription != null
                    && currentMarkerDescription.getId() != markerRecognition.id()) {
                continue;
            }
            hasMarker = true;
            float[] modelViewMatrix = markerRecognition.poseMatrix;
            float[] modelViewProjection = new float[16];
            Matrix.setIdentityM(modelViewProjection, 0);
            Matrix.multiplyMM(modelViewProjection, 0, mProjectionMatrix, 0, modelViewMatrix, 0);
            final int recognitionId = markerRecognition.id();
            WeakReference<Bitmap> bitmapWeakReference = markerOCRBitmap.get(recognitionId);
            if (bitmapWeakReference != null) { // 找到已保存的bitmap
                Bitmap finalBitmap = bitmapWeakReference.get();
                if (finalBitmap != null) {
                    glocrImageTexture.setBitmap(finalBitmap);
                    glocrImageTexture.glDraw(modelViewProjection);
                }
                continue;
            }
            final String originalFilePath = markerOriginalFilePathMap.get(recognitionId);
            if (TextUtils.isEmpty(originalFilePath)) {
                // A marker without a saved frame path ends the whole pass, so later recognitions
                // in this frame are not drawn.
                return;
            }
            // The frame is rotated by getRotatedDegrees, the text is drawn on it, and it is then
            // rotated by getARDegrees. The two angles always add up to a multiple of 360, so for
            // orientation 0, 90 and then -90 leave the overlay aligned with the camera frame.
            Bitmap resultBitmap = getMaskBitmap(originalFilePath);
            resultBitmap = DrawOCRImageResultUtil.drawTextToBitmap(
                    resultBitmap,
                    markerMap.get(recognitionId), null);

            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.postRotate(getARDegrees()); // 加一个方向
            Bitmap orientationBitmap = Bitmap.createBitmap(
                    resultBitmap,
                    0,
                    0,
                    resultBitmap.getWidth(),
                    resultBitmap.getHeight(),
                    matrix,
                    false);
            if (orientationBitmap != null) { // 获取到了bitmap，进行缓存并设置给OpenGL
                // Cached weakly so later frames skip the rebuild while the bitmap stays reachable.
                markerOCRBitmap.put(recognitionId, new WeakReference<Bitmap>(orientationBitmap));
                glocrImageTexture.setBitmap(orientationBitmap);
                glocrImageTexture.glDraw(modelViewProjection);
            }
        }
    }

    /**
     * Deletes the files directly inside the folder; a missing folder or a failed listing does
     * nothing.
     */
    private void cleanFolder(String path) {
        File fileFolder = new File(path);
        if (!fileFolder.exists()) {
            return;
        }

        File files[] = fileFolder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file == null || !file.exists()) {
                continue;
            }
            file.delete();
        }
    }

    /**
     * Decodes the file and rotates it for the current orientation. A file that cannot be decoded
     * yields a blank 50x50 ARGB_4444 bitmap instead of null.
     */
    private Bitmap getMaskBitmap(final String filePath) {
        Bitmap tmpBitmap = BitmapFactory.decodeFile(filePath);
        if (tmpBitmap == null) {
            tmpBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_4444);
            return tmpBitmap;
        }
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(getRotatedDegrees());
        Bitmap rotationBitmap = Bitmap.createBitmap(
                tmpBitmap,
                0,
                0,
                tmpBitmap.getWidth(),
                tmpBitmap.getHeight(),
                matrix,
                false);
        // createBitmap can return its source when no change is needed, so the source is recycled
        // only when a new bitmap came back.
        if (tmpBitmap != rotationBitmap) {
            tmpBitmap.recycle();
        }
        return rotationBitmap;
    }

    /**
     * Maps orientation 0, 1, 2 and 3 to 90, 180, 270 and 0 degrees; any other value gives 90.
     */
    private float getRotatedDegrees() {
        float degrees = 90;
        switch (mOrientation) {
            case 0:
                degrees = 90;
                break;
            case 1:
                degrees = 180;
                break;
            case 2:
                degrees = 270;
                break;
            case 3:
                degrees = 0;
                break;
        }
        return degrees;
    }

    /**
     * Maps orientation 0, 1, 2 and 3 to -90, 180, 90 and 0 degrees, undoing getRotatedDegrees for
     * each value.
     */
    private float getARDegrees() {
        float degrees = -90;
        switch (mOrientation) {
            case 0:
                degrees = -90;
                break;
            case 1:
                degrees = 180;
                break;
            case 2:
                degrees = 90;
                break;
            case 3:
                degrees = 0;
                break;
        }
        return degrees;
    }

    /**
     * Creates the folder if needed, removes an existing file of that name, adds ".jpg" when
     * missing, and writes only for type 3.
     */
    private String saveCameraFrame(String savePath, String name, byte[] buffer, int width,
                                   int height, int type) {
        File fileDir = new File(savePath);
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        File istance = new File(savePath, name);
        if (istance.exists()) {
            istance.delete();
        }
        File file = null;
        FileOutputStream out = null;
        try {
            if (!name.endsWith(".jpg")) {
                name += ".jpg";
            }
            file = new File(fileDir, name);
            switch (type)
            {
                case 3: // out jpg
                    out = new FileOutputStream(file);
                    YuvImage newImage = new YuvImage(buffer, ImageFormat.NV21, width, height, null);
                    newImage.compressToJpeg(new Rect(0, 0, width, height), 100, out);
                    out.close();
                    break;
                default:
                    break;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is built by plain concatenation, so savePath must end with a separator, as
        // filePath does.
        return savePath + name;

    }

}
