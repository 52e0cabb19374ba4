/*
 * Runs an AR session and draws its results with OpenGL ES 2.0 on a GLSurfaceView. Callers set
 * options on the Config and call commitConfig to apply them and build the marker and cloud
 * extensions. They then call resume, which picks the background image type, creates a default
 * full-screen view if none was given, and starts the session. Each session update asks the view to
 * render; the GL thread's onDrawFrame then takes a Frame, draws the camera image and follows one
 * content path: tap-placed anchors, tracked markers (models or a video), or face landmark points.
 * An installed EngineRenderer takes over drawing instead, and taps, reset requests and video
 * changes reach the GL thread through shared fields.
 */
package com.tencent.tar.application.engine;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tar.Anchor;
import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.HitResult;
import com.tencent.tar.PlaneHitResult;
import com.tencent.tar.PointCloudHitResult;
import com.tencent.tar.Pose;
import com.tencent.tar.RuntimeError;
import com.tencent.tar.RuntimeStatus;
import com.tencent.tar.Session;
import com.tencent.tar.application.render.GLAndy;
import com.tencent.tar.application.render.GLDeer;
import com.tencent.tar.application.render.GLFeaturePoints;
import com.tencent.tar.application.render.GLImage;
import com.tencent.tar.application.render.GLImageNv21;
import com.tencent.tar.application.render.GLImageRGBA;
import com.tencent.tar.application.render.GLMickeyMouse;
import com.tencent.tar.application.render.GLObjModel;
import com.tencent.tar.application.render.GLPig;
import com.tencent.tar.application.render.GLSpongeBob;
import com.tencent.tar.application.render.GLVideoTexture;
import com.tencent.tar.application.render.IGLRenderObject;
import com.tencent.tar.application.render.IGLVideo;
import com.tencent.tar.cloud.CloudManager;
import com.tencent.tar.face.FaceRecognition;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.internal.DumpManagerInterface;
import com.tencent.tar.internal.ExternalDataProvider;
import com.tencent.tar.marker.MarkerDescription;
import com.tencent.tar.marker.MarkerRecognition;
import com.tencent.tar.marker.MarkerSessionHelper;
import com.tencent.tar.utils.AssetHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TAREngine {
    private static final String TAG = TAREngine.class.getSimpleName();

    private Config mConfig;
    private Session mSession;
    private GLSurfaceView mSurfaceView;
    /**
     * Held weakly so the engine does not keep the context alive. Every use calls get() and assumes
     * it still returns the Activity or Context passed in.
     */
    private WeakReference<Context> mContextRef;

    /**
     * Render
     */
    private GestureDetector mGestureDetector;
    private boolean mUseExternalRenderer = false;
    private EngineRenderer mEngineRenderer = null;
    private GLImage mBackgroundImage;
    /**
     * Set by resume and cleared by pause and release. It gates setGLSurfaceView and the video
     * pause/resume calls, and compareAndSet keeps resume and pause from running twice.
     */
    private AtomicBoolean mRunning = new AtomicBoolean(false);

    /**
     * Created only by commitConfig when option 260 is enabled. The face path in onDrawFrame draws
     * through it without a null check, so that path relies on commitConfig having run first.
     */
    private GLFeaturePoints mFaceLands;
    /**
     * Single model used for every anchor or marker. When it is null and random mode is on, each
     * new anchor or marker gets its own pick from mFarmAnimals instead.
     */
    private IGLRenderObject mModel;
    private boolean mRandomModelEnabled = false;
    private boolean mShowModel = true;
    /**
     * Maps a marker recognition id to the model drawn on it. It is rebuilt each frame so only ids
     * seen in the current frame keep an entry.
     */
    private Map<Integer, IGLRenderObject> mARRecognitionDisplayer = new HashMap<>();
    /**
     * Maps each anchor created from a tap to the model drawn at it. Entries are added in the
     * hit-test callback and cleared only on reset.
     */
    private Map<Anchor, IGLRenderObject> mAnchorDisplayer = new HashMap<>();
    /**
     * Pending tap, copied in onSingleTapUp and consumed by the next anchor-path frame. It is set
     * to null after the hit test, when no pose is available, and on pause or release, so stale
     * taps never create anchors.
     */
    private MotionEvent mLastMotionEvent;
    /**
     * Requested from any thread by reset() and acted on in the next onDrawFrame, which resets the
     * session and clears both display maps there on the GL thread.
     */
    private boolean mReset = false;
    private List<GLObjModel> mFarmAnimals = new ArrayList<>();
    /**
     * Filled by the session in onStarted with near plane 0.05 and far plane 1000. Every draw path
     * multiplies by it, and an external renderer receives it too.
     */
    private float[] mProjectionMatrix = new float[16];
    private float[] mModelViewMatrix = new float[16];

    private boolean mEnableVideoDisplay = false;
    private IGLVideo mVideoTexture;
    /**
     * Taken by the GL callbacks, the marker path and release around their use of mVideoTexture.
     * This lets release clear the field before freeing the video, so the render thread does not
     * draw a texture that is being released.
     */
    private Object VIDEO_OBJECT_LOCK = new Object();


    /**
     * Last viewport size from onSurfaceChanged. A video texture set later uses it to learn the
     * view size when the surface already exists; zero means the surface has not been sized yet.
     */
    private int mViewWidth = 0;
    private int mViewHeight = 0;

    MarkerExtension markerExtension;
    CloudExtension cloudExtension;

    private EngineStatusListener mEngineStatusListener = null;

    /**
     * Creates the session and config from the same context and caches the asset folder "Data" for
     * later use.
     */
    public TAREngine(Context context) {
        mSession = new Session(context);
        mConfig = new Config(context);
        mContextRef = new WeakReference<>(context);
        new AssetHelper(context.getAssets()).cacheAssetFolder(context, "Data");
    }

    public Config getConfig() {
        return mConfig;
    }

    /**
     * Must run after the Config options are set and before resume, because resume reads the same
     * options. It also builds the marker extension (257), face point renderer (260) and cloud
     * extension (258), and the getters and draw paths depend on these.
     */
    public void commitConfig() {
        mSession.configure(mConfig);

        if (mConfig.isEnabled(257)) {
            markerExtension = new MarkerExtension(mSession);
        }

        if (mConfig.isEnabled(260)) {
            mFaceLands = new GLFeaturePoints();
        }

        if (mConfig.isEnabled(258)) {
            cloudExtension = new CloudExtension();
        }
    }

    public boolean isSupported() {
        return mSession.isSupported();
    }

    public void setEngineStatusListener(EngineStatusListener listener) {
        mEngineStatusListener = listener;
    }

    public void setGLSurfaceView(GLSurfaceView glSurfaceView, EngineRenderer engineRenderer) {
        // Ignored while running. The external renderer is used only when both arguments are
        // non-null; the engine's own renderer is then installed on the view and calls it.
        if (mRunning.get()) {
            Log.w(TAG, "Engine is running, please set GLSurfaceView when engine is not running.");
            return;
        }
        mSurfaceView = glSurfaceView;
        if (mSurfaceView != null && engineRenderer != null) {
            mUseExternalRenderer = true;
            mEngineRenderer = engineRenderer;
            mSurfaceView.setRenderer(new MyRender());
        }
    }

    /**
     * Ignored once video display is enabled, since the marker path then draws the video instead of
     * models. RANDOM appends the four animal models to the pool on each call and leaves mModel as
     * it was, so random picks apply only while mModel is null. NONE hides all models.
     */
    public void setRenderTarget(ModelType modelType) {
        if (mEnableVideoDisplay) { return; }

        mShowModel = true;
        if (modelType == ModelType.MICKEY_MOUSE) {
            mModel = new GLMickeyMouse(mContextRef.get());
        } else if (modelType == ModelType.DEER) {
            mModel = new GLDeer(mContextRef.get());
        } else if (modelType == ModelType.PIG) {
            mModel = new GLPig(mContextRef.get());
        } else if (modelType == ModelType.SPONGE_BOB) {
            mModel = new GLSpongeBob(mContextRef.get());
        } else if (modelType == ModelType.ANDY) {
            mModel = new GLAndy(mContextRef.get());
        } else if (modelType == ModelType.RANDOM) {
            mRandomModelEnabled = true;
            mFarmAnimals.add(new GLPig(mContextRef.get()));
            mFarmAnimals.add(new GLDeer(mContextRef.get()));
            mFarmAnimals.add(new GLMickeyMouse(mContextRef.get()));
            mFarmAnimals.add(new GLSpongeBob(mContextRef.get()));
        } else if (modelType == ModelType.NONE) {
            mShowModel = false;
            return;
        }
    }

    /**
     * Installs a caller-built render object as the single model. It is not ignored during video
     * display, unlike the enum overload.
     */
    public void setRenderTarget(IGLRenderObject glRenderObject) {
        mModel = glRenderObject;
        mShowModel = true;
    }


    public void resume() {
        resume(null, null);
    }

    /**
     * Does nothing while running. If none of options 257, 259 and 260 is enabled, markerless mode
     * is turned on so the session has something to track. The background image and default model
     * are built only when no external renderer is installed, because onSurfaceCreated uses them
     * only then. The session is resumed last, so the status listener, touch handling and rotation
     * value are all in place before it starts reporting.
     */
    public void resume(ExternalDataProvider dataProvider, DumpManagerInterface dumpManager) {
        if (mRunning.get()) {
            return;
        }
        Log.d(TAG, "resume in tar engine");

        if (!mConfig.isEnabled(257) &&
                !mConfig.isEnabled(259) &&
                !mConfig.isEnabled(260)) {
            mConfig.enableMarkerless();
        }

        if (!mUseExternalRenderer) {

            // The default model is added only when nothing else would be drawn: no model set,
            // random mode off, no video and models not hidden.
            if (mModel == null && !mRandomModelEnabled && !mEnableVideoDisplay && mShowModel) {
                mModel = new GLMickeyMouse(mContextRef.get());
            }

            // Option 519 is read only when an external data provider is given. Both image types
            // receive option 518 as a flag.
            if (dataProvider != null && mConfig.getIntegerValue(519) == 1) {
                mBackgroundImage = new GLImageRGBA(mConfig.getIntegerValue(518) == 1);
            } else {
                mBackgroundImage = new GLImageNv21(mConfig.getIntegerValue(518) == 1);
            }
        }

        // The default view uses RENDERMODE_WHEN_DIRTY, so it draws only when
        // MyTarListener.onUpdated calls requestRender after a session update. It keeps the EGL
        // context across pause and uses RGBA8888 with a 16-bit depth buffer.
        if (mSurfaceView == null) {
            Log.d(TAG, "use default gl surfaceview");
            mSurfaceView = new GLSurfaceView(mContextRef.get());
            mSurfaceView.setPreserveEGLContextOnPause(true);
            mSurfaceView.setEGLContextClientVersion(2);
            mSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            mSurfaceView.setRenderer(new MyRender());
            mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            try {
                ((Activity) mContextRef.get()).addContentView(mSurfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                throw e;
            }
        }
        mRunning.compareAndSet(false, true);

        mSession.setStatusListener(new MyTarListener());

        // The detector is fed from the view's touch listener, and only single taps do anything:
        // they become the pending tap for the anchor path.
        mGestureDetector = new GestureDetector(mContextRef.get(), new MyGestureListener());
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        try {
            // Option 513 is set to 1 for rotations 0 and 180 and to 0 for 90 and 270. If the
            // context is not an Activity, the cast fails and the option is left as it was.
            int angle = ((Activity) mContextRef.get()).getWindowManager().getDefaultDisplay().getRotation();
            if (angle == Surface.ROTATION_0 || angle == Surface.ROTATION_180) {
                mConfig.setIntegerValue(513, 1);
            } else {
                mConfig.setIntegerValue(513, 0);
            }
        } catch (Exception e) {
            Log.e(TAG, "You must send an Activity instead of a raw Context");
        }

        // An external data provider wins over a dump manager; with neither, the session uses its
        // own source.
        if (dataProvider != null) {
            mSession.resume(dataProvider);
        } else if (dumpManager != null) {
            mSession.resume(dumpManager);
        } else {
            mSession.resume();
        }
    }

    public void resume(DumpManagerInterface dumpManager) {
        if (dumpManager == null) { resume(null, null); }
        resume(null, dumpManager);
    }

    /**
     * Does nothing if not running. A pending tap is dropped so it is not applied after the next
     * resume, and the video is paused only when video display is on.
     */
    public void pause() {
        if (!mRunning.get()) {
            return;
        }
        Log.d(TAG, "tarengine pause");
        mLastMotionEvent = null;
        mSession.pause();
        mRunning.compareAndSet(true, false);
        if (mEnableVideoDisplay && mVideoTexture != null) {
            mVideoTexture.pauseVideo();
        }
    }

    /**
     * Unlike pause, this runs even when the engine is not running. The video is taken out of the
     * field under the lock before releaseVideo is called, so onDrawFrame sees null rather than a
     * video in the middle of release.
     */
    public void release() {
        Log.d(TAG, "tarengine release");
        mLastMotionEvent = null;
        mSession.release();
        mRunning.set(false);
        synchronized (VIDEO_OBJECT_LOCK) {
            if (mVideoTexture != null) {
                IGLVideo videoTex = mVideoTexture;
                mVideoTexture = null;
                videoTex.releaseVideo();
            }
        }
    }

    public void reset() {
        mReset = true;
    }

    /**
     * Returns null unless commitConfig ran with option 257 enabled.
     */
    public MarkerEngineHelper getMarkerEngineHelper() {
        if (markerExtension != null) {
            return markerExtension.mEngineHelper;
        }
        return null;
    }

    /**
     * Returns null unless commitConfig ran with option 258 enabled.
     */
    public CloudEngineHelper getCloudEngineHelper() {
        if (cloudExtension != null) {
            return cloudExtension.helper();
        }
        return null;
    }

    private class MyGestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The event is copied with obtain because the framework may reuse the original object
            // after this callback returns. The copy is read later on the GL thread.
            mLastMotionEvent = MotionEvent.obtain(e);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }


    }

    private class MyTarListener implements Session.TARStatusListener {
        @Override
        public void onStatus(RuntimeStatus status) {

        }

        @Override
        public void onError(RuntimeError error) {

        }

        @Override
        public void onUpdated() {
            // Render requests go through the view, so drawing happens on the GL thread and not on
            // the session's callback thread.
            if (mSurfaceView != null) {
                mSurfaceView.requestRender();
            }
        }

        @Override
        public void onStarted() {
            // The projection is taken once, when the session starts. It is not recomputed when the
            // surface size changes.
            mSession.getProjectionMatrix(mProjectionMatrix, 0, 0.05f, 1000f);
            if (mEngineStatusListener != null) {
                mEngineStatusListener.onStarted();
            }
        }

        @Override
        public void onPaused() {
            if (mEngineStatusListener != null) {
                mEngineStatusListener.onPaused();
            }
        }
    }

    private class MyRender implements GLSurfaceView.Renderer {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {

            // With an external renderer, the engine's own models, background and face points are
            // not initialized, and resume did not create the background image.
            if (mUseExternalRenderer && mEngineRenderer != null) {
                mEngineRenderer.onEngineSurfaceCreated(mSurfaceView, gl, config);
                return;
            }

            if (mModel != null) {
                mModel.glInit(mContextRef.get());
            }
            mBackgroundImage.glInit(null);
            Iterator<GLObjModel> iterator = mFarmAnimals.iterator();
            while (iterator.hasNext()) {
                GLObjModel model = iterator.next();
                model.glInit(mContextRef.get());
            }

            synchronized (VIDEO_OBJECT_LOCK) {
                if (mEnableVideoDisplay && mVideoTexture != null) {
                    mVideoTexture.glInit(mContextRef.get());
                }
            }

            if (mFaceLands != null) {
                mFaceLands.glInit(mContextRef.get());
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // GL state and the session's display geometry are set before the external handoff, so
            // both paths get depth testing, the viewport and a matching display size.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClearDepthf(1.0f);
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glDepthFunc(GLES20.GL_LEQUAL);
            GLES20.glViewport(0, 0, width, height);
            mSession.setDisplayGeometry(width, height);

            if (mUseExternalRenderer && mEngineRenderer != null) {
                mEngineRenderer.onEngineSurfaceChanged(mSurfaceView, gl, width, height);
                return;
            }

            mBackgroundImage.onViewportChanged(0, 0, width, height);

            synchronized (VIDEO_OBJECT_LOCK) {
                if (mEnableVideoDisplay && mVideoTexture != null) {
                    mVideoTexture.onViewportChanged(0, 0, width, height);
                }
            }

            if (mFaceLands != null) {
                mFaceLands.onViewportChanged(0, 0, width, height);
            }
            // Saved only on the built-in path, so the video texture setters see zero size when an
            // external renderer is in use.
            mViewWidth = width;
            mViewHeight = height;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // The frame is taken before clearing so the external renderer gets the same frame. On
            // the external path, marker found/lost events are still raised from it.
            Frame frame = mSession.update();

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            if (mUseExternalRenderer && mEngineRenderer != null) {
                mEngineRenderer.onEngineDraw(gl, frame, mProjectionMatrix);
                if (mConfig.isEnabled(257) && markerExtension != null) {
                    markerExtension.updateVisibility(frame.getRecognitions());
                }
                return;
            }

            // The camera image is drawn before the reset check, so a reset frame still shows the
            // background but no models.
            if (frame.getImage() != null) {
                mBackgroundImage.glUpdate(frame);
                mBackgroundImage.glDraw(null);
            }

            if (mReset) {
                mSession.reset();
                mARRecognitionDisplayer.clear();
                mAnchorDisplayer.clear();
                mReset = false;
                return;
            }

            // Exactly one content path runs per frame, checked in the order 259, 257, 260. In the
            // 259 path, taps place anchors and every updated anchor with a model is drawn.
            if (mConfig.isEnabled(259)) {
                if (!mShowModel) { return; }

                Pose pose = frame.getPose();
                // Without a pose there is no view matrix to hit-test or draw with, so the pending
                // tap is discarded as well.
                if (pose == null) {
                    mLastMotionEvent = null;
                    return;
                }

                pose.toMatrix(mModelViewMatrix, 0);
                if (mLastMotionEvent != null) {
                    frame.hitTest(mLastMotionEvent, new Frame.HitTestCallback() {
                        @Override
                        public void onHit(boolean success, List<HitResult> hitTestResults) {
                            for (HitResult hit : hitTestResults) {
                                Anchor anchor;
                                if (hit instanceof PointCloudHitResult) {
                                    // Point-cloud hits and plane hits create anchors with
                                    // different integer arguments; other hit types add nothing.
                                    // Each anchor created gets the fixed model, or a random pick
                                    // when random mode applies.
                                    anchor = mSession.addAnchor(hit.getHitPose(), frame.getTimestamp(), 99999);
                                    mAnchorDisplayer.put(anchor, randomModelEnabled() ? randomSelect() : mModel);

                                } else if (hit instanceof PlaneHitResult) {
                                    anchor = mSession.addAnchor(hit.getHitPose(), frame.getTimestamp(), 99998);
                                    mAnchorDisplayer.put(anchor, randomModelEnabled() ? randomSelect() : mModel);

                                }
                            }
                        }
                    });

                    mLastMotionEvent = null;
                }

                // Only anchors the session reports as updated this frame are drawn, and only those
                // created here by taps, since the map holds nothing else.
                Collection<Anchor> anchors = frame.getUpdatedAnchors();
                Iterator<Anchor> anchorIterator = anchors.iterator();
                while (anchorIterator.hasNext()) {
                    Anchor anchor = anchorIterator.next();
                    if (mAnchorDisplayer.containsKey(anchor)) {
                        float[] anchorMatrix = new float[16];
                        anchor.getPose().toMatrix(anchorMatrix, 0);
                        IGLRenderObject model = mAnchorDisplayer.get(anchor);
                        // Object models take the anchor as their model matrix and the view and
                        // projection separately, with a fixed light value of 0.5. Other objects
                        // get one combined matrix, projection × view × anchor, built in two
                        // multiplies.
                        if (model instanceof GLObjModel) {
                            GLObjModel objModel = (GLObjModel) model;
                            objModel.updateModelMatrix(anchorMatrix);
                            objModel.glDraw(mModelViewMatrix, mProjectionMatrix, 0.5f);
                        } else {
                            float[] mvpMatrix = new float[16];
                            Matrix.multiplyMM(mvpMatrix, 0, mProjectionMatrix, 0, mModelViewMatrix, 0);
                            Matrix.multiplyMM(mvpMatrix, 0, mvpMatrix, 0, anchorMatrix, 0);
                            model.glDraw(mvpMatrix);
                        }
                    }
                }
            } else if (mConfig.isEnabled(257)) {
                // Found/lost events fire before the empty check, so a frame with no markers still
                // reports every marker as lost.
                if (markerExtension != null) {
                    markerExtension.updateVisibility(frame.getRecognitions());
                }
                if (frame.getRecognitions() == null || frame.getRecognitions().size() == 0) {
                    synchronized (VIDEO_OBJECT_LOCK) {
                        // The video is updated even with no marker visible, which keeps its
                        // playback state in step with frames when nothing is drawn.
                        if (mVideoTexture != null) {
                            mVideoTexture.update(1, frame);
                        }
                    }
                    return;
                }

                if (!mEnableVideoDisplay) {

                    if (!mShowModel) { return; }

                    // find same marker, if marker is the same but not reap, append markerlist
                    Set<Integer> idlist = new HashSet<>();
                    idlist.addAll(mARRecognitionDisplayer.keySet());
                    Iterator<ARRecognition> iterator = frame.getRecognitions().iterator();
                    while (iterator.hasNext()) {
                        MarkerRecognition ar = (MarkerRecognition) iterator.next();
                        if (idlist.contains(ar.id())) {
                            idlist.remove(ar.id());
                        } else {
                            mARRecognitionDisplayer.put(ar.id(), randomModelEnabled() ? randomSelect() : mModel);
                        }
                    }

                    // Ids left in idlist were in the map but absent from this frame; removing them
                    // means a marker that reappears gets a fresh model, or a new random pick.
                    // Example: map {1, 2}, frame sees {2, 5}: idlist starts {1, 2}, 2 is removed,
                    // 5 is added to the map, and 1 is dropped, leaving {2, 5}.
                    Iterator<Integer> iterator1 = idlist.iterator();
                    while (iterator1.hasNext()) {
                        Integer key = iterator1.next();
                        mARRecognitionDisplayer.remove(key);
                    }

                    iterator = frame.getRecognitions().iterator();
                    while (iterator.hasNext()) {
                        ARRecognition ar = iterator.next();
                        if (ar.recognitionType() == Config.Recognitions.MARKER) {
                            IGLRenderObject model = mARRecognitionDisplayer.get(ar.id());
                            if (model == null) {
                                continue;
                            }
                            // The marker pose already serves as the model-view matrix, so the
                            // combined matrix is projection × pose, and object models are lit by
                            // the frame's light estimate.
                            float[] poseMatrix = ((MarkerRecognition) ar).poseMatrix;
                            if (model instanceof GLObjModel) {
                                GLObjModel objModel = (GLObjModel) model;
                                objModel.glDraw(poseMatrix, mProjectionMatrix, frame.getLightEstimate().getPixelIntensity());
                            } else {
                                float[] mvpMatrix = new float[16];
                                Matrix.multiplyMM(mvpMatrix, 0, mProjectionMatrix, 0, poseMatrix, 0);
                                model.glDraw(mvpMatrix);
                            }
                        }
                    }

                } else {
                    // A single video is shown, placed on the first marker recognition in the
                    // frame; the break stops after it.
                    synchronized (VIDEO_OBJECT_LOCK) {
                        if (mVideoTexture != null) {
                            mVideoTexture.update(1, frame);
                            Iterator<ARRecognition> iterator = frame.getRecognitions().iterator();
                            while (iterator.hasNext()) {
                                ARRecognition ar = iterator.next();
                                if (ar.recognitionType() == Config.Recognitions.MARKER) {
                                    float[] poseMatrix = ((MarkerRecognition) ar).poseMatrix;
                                    float[] mvpMatrix = new float[16];
                                    Matrix.multiplyMM(mvpMatrix, 0, mProjectionMatrix, 0, poseMatrix, 0);
                                    mVideoTexture.glDraw(mvpMatrix);
                                    break;
                                }
                            }
                        }
                    }
                }

            } else if (mConfig.isEnabled(260)) {
                if (frame.getRecognitions() == null || frame.getRecognitions().size() == 0) {
                    return;
                }

                // A first pass counts faces to size the flat array at 68 points × 2 coordinates
                // per face. For example, 2 faces give 272 floats, and the second face starts at
                // index 136.
                int faceCount = 0;
                Iterator<ARRecognition> iterator = frame.getRecognitions().iterator();
                while (iterator.hasNext()) {
                    ARRecognition ar = iterator.next();
                    if (ar.recognitionType() == Config.Recognitions.FACE) {
                        faceCount += 1;
                    }
                }
                float[] landMarks = new float[68 * 2 * faceCount];
                // Image width and height are swapped for the viewport, and each point is rotated
                // to match. For a 640×480 image, the point (100, 200) becomes (200, 640 − 100 =
                // 540).
                int viewportHeight = frame.getImage().getWidth();
                int viewportWidth = frame.getImage().getHeight();
                int index = 0;
                iterator = frame.getRecognitions().iterator();
                while (iterator.hasNext()) {
                    ARRecognition ar = iterator.next();
                    if (ar.recognitionType() == Config.Recognitions.FACE) {
                        float[] mxLandMarks = ((FaceRecognition) ar).mLandMarks;
                        for (int i = 0; i < 68; ++i) {
                            landMarks[index * 68 * 2 + 2 * i] = mxLandMarks[2 * i + 1];
                            landMarks[index * 68 * 2 + 2 * i + 1] = viewportHeight - mxLandMarks[2 * i];
                        }
                        index++;
                    }
                }
                mFaceLands.glUpdate(viewportWidth, viewportHeight, landMarks);
                mFaceLands.glDraw(null);
            }

        }
    }

    /**
     * Random picks apply only while no single model is set, so setting a model overrides random
     * mode even if the pool is filled.
     */
    private boolean randomModelEnabled() { return mModel == null && mRandomModelEnabled; }

    private GLObjModel randomSelect() {
        int size = mFarmAnimals.size();
        // Worked example with four models: Math.random() * 4 lies in [0, 4), and truncating gives
        // 0 to 3. The clamps below keep the index in [0, size - 1].
        // This is reached only through randomModelEnabled(), whose flag is set only when RANDOM
        // has filled mFarmAnimals.
        long index = (long) (Math.random() * size);
        if (index >= size) { index = size - 1; }
        if (index < 0) { index = 0; }
        return mFarmAnimals.get((int) index);
    }

    /**
     * Tracks which marker ids 1 to 10 are visible and turns the changes into found/lost callbacks.
     * It also owns the video texture setup and forwards marker list changes between the session
     * helper and MarkerEngineHelper.
     */
    class MarkerExtension {
        private MarkerSessionHelper mSessionHelper;
        private MarkerEngineHelper mEngineHelper;
        /**
         * Slot n − 1 holds id n while that marker was visible in the last frame, and 0 otherwise.
         */
        private int[] mLastMarker = new int[10];
        private int[] mLastMarkerUpdate = new int[10];

        private MarkerExtension(Session session) {
            for (int i = 0; i < 10; i++) {
                mLastMarker[i] = 0;
                mLastMarkerUpdate[i] = 0;
            }

            mEngineHelper = new MarkerEngineHelper(com.tencent.tar.application.engine.TAREngine.this);
            // The session's helper is cast to the marker helper. If it is null, no marker added or
            // deleted events are forwarded.
            mSessionHelper = (MarkerSessionHelper) session.getHelper();
            if (mSessionHelper != null) {
                mSessionHelper.setMarkerListener(new MarkerSessionHelper.MarkerListener() {
                    @Override
                    public void onMarkerAdded(MarkerDescription marker) {
                        mEngineHelper.arMarkerAdded(marker);
                    }

                    @Override
                    public void onMarkerDeleted(int id) {
                        mEngineHelper.arMarkerDeleted(id);
                    }
                });
            }
        }

        /**
         * Compares this frame's markers with the last frame's. For example, if the last frame had
         * {1, 3} and this one has {3, 4}, it calls arLost(1) and arFound(4) and leaves 3 alone.
         * The two arrays are then swapped instead of copied; the old one is cleared again at the
         * start of the next call.
         */
        void updateVisibility(Collection<ARRecognition> recarray) {
            for (int i = 0; i < 10; i++) {
                mLastMarkerUpdate[i] = 0;
            }
            if (recarray != null && recarray.size() > 0) {
                Iterator<ARRecognition> iterator = recarray.iterator();
                while (iterator.hasNext()) {
                    ARRecognition ar = iterator.next();
                    if (ar.recognitionType() == Config.Recognitions.MARKER) {
                        int id = ar.id();
                        // The slot for marker id n is n − 1, so the tracking covers ids 1 to 10.
                        mLastMarkerUpdate[id - 1] = id;
                    }
                }
            }
            for (int i = 0; i < 10; i++) {
                if (mLastMarker[i] <= 0 && mLastMarkerUpdate[i] > 0) {
                    mEngineHelper.arFound(i + 1);
                } else if (mLastMarker[i] > 0 && mLastMarkerUpdate[i] <= 0) {
                    mEngineHelper.arLost(i + 1);
                }
            }
            int[] tmpl = mLastMarker;
            mLastMarker = mLastMarkerUpdate;
            mLastMarkerUpdate = tmpl;
        }

        /**
         * Creates the default video texture lazily and turns on video display, which makes the
         * enum setRenderTarget a no-op from then on. If the surface is already sized, the viewport
         * is pushed now, since onSurfaceChanged will not run again for this texture.
         */
        void setVideoTextureUrl(String url) {
            if (mVideoTexture == null) { mVideoTexture = new GLVideoTexture(); }
            mVideoTexture.setVideoSourceUrl(url);
            mEnableVideoDisplay = true;
            if (mViewWidth > 0 && mViewHeight > 0) {
                mVideoTexture.onViewportChanged(0, 0, mViewWidth, mViewHeight);
            }
        }

        void setVideoSourceAssetFile(String assetPath) {
            if (mVideoTexture == null) { mVideoTexture = new GLVideoTexture(); }
            mVideoTexture.setVideoSourceAssetFile(assetPath);
            mEnableVideoDisplay = true;
            if (mViewWidth > 0 && mViewHeight > 0) {
                mVideoTexture.onViewportChanged(0, 0, mViewWidth, mViewHeight);
            }
        }

        /**
         * A null video is ignored and leaves the current texture and display mode unchanged.
         * Unlike the URL setters, no viewport size is pushed here.
         */
        void setGLVideo(IGLVideo video) {
            if (video != null) {
                mVideoTexture = video;
                mEnableVideoDisplay = true;
            }
        }

        /**
         * Only acts while the engine is running; pause() already handles the video when the engine
         * stops.
         */
        void pauseVideoTexture() {
            if (mRunning.get() && mVideoTexture != null) {
                mVideoTexture.pauseVideo();
            }
        }

        void resumeVideoTexture() {
            if (mRunning.get() && mVideoTexture != null) {
                mVideoTexture.resumeVideo();
            }
        }

        void setMarkerEnable(int index, boolean enable) {
            mSessionHelper.setMarkerEnabled(index, enable);
        }

        void addMarker(MarkerDescription markerDescription) {
            mSessionHelper.addMarker(markerDescription);
        }

        void deleteMarker(int id) {
            mSessionHelper.removeMarker(id);
        }

    }

    class MarkerlessExtension {
        void refreshCommands() {

        }
    }

    /**
     * Wraps the process-wide CloudManager instance. Start, stop, release and the result listener
     * all go to that one shared instance, so separate engines share its state.
     */
    class CloudExtension {
        private CloudEngineHelper mHelper;

        CloudExtension() {
            mHelper = new CloudEngineHelper(com.tencent.tar.application.engine.TAREngine.this);
        }

        CloudEngineHelper helper() { return mHelper; }

        void startCloud() {
            CloudManager.getInstance().startCloud();
        }

        void stopCloud() {
            CloudManager.getInstance().stopCloud();
        }

        void destroyCloud() {
            CloudManager.getInstance().releaseCloudManager();
        }


        void addCloudRegoResultListener(CloudResultListener cloudResultListener) {
            CloudManager.getInstance().setCloudResultListener(cloudResultListener);
        }

    }

    /**
     * Choices for the enum setRenderTarget. RANDOM fills a pool that is picked from for each new
     * anchor or marker, and NONE hides all models.
     */
    public enum ModelType {
        MICKEY_MOUSE,
        PIG,
        DEER,
        SPONGE_BOB,
        ANDY,
        RANDOM,
        NONE
    }

    /**
     * Forwarded from the session's status callbacks: onStarted after the projection matrix has
     * been read, and onPaused unchanged.
     */
    public interface EngineStatusListener {
        void onStarted();

        void onPaused();
    }

    /**
     * When installed through setGLSurfaceView, the engine's renderer calls these in place of its
     * own drawing. The engine still sets GL depth state, the viewport and the display geometry,
     * clears the buffers, and passes in each frame and the projection matrix.
     */
    public interface EngineRenderer {
        void onEngineSurfaceCreated(GLSurfaceView surfaceView, GL10 gl, EGLConfig eglConfig);

        void onEngineSurfaceChanged(GLSurfaceView surfaceView, GL10 gl, int width, int height);

        void onEngineDraw(GL10 gl, Frame frame, float[] projectionMatrix);
    }
}
