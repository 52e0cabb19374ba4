/*
 * Session runs an AR session from the outside: configure builds a SessionImpl wired to a
 * TarListener, and resume then starts a single-thread executor for status callbacks, a Handler
 * and, when there is a camera or provider input, an InputManager whose MyInputListener feeds image
 * and sensor data into SessionImpl. Each new frame reported through TarListener replaces
 * mCurrentFrame under mFrameSync, gets the latest planes and anchors from AnchorManager, and runs
 * any pending hit test. Callers poll update() to get that frame. update() also delivers hit-test
 * callbacks and applies the optional pose filter. configure must come before resume, and pause
 * stops input, processing and the callback thread.
 */
package com.tencent.tar;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.internal.DumpManagerInterface;
import com.tencent.tar.internal.ExternalDataProvider;
import com.tencent.tar.internal.InertialProvider;
import com.tencent.tar.internal.InputManager;
import com.tencent.tar.internal.PerformanceMeter;
import com.tencent.tar.internal.SessionHelper;
import com.tencent.tar.internal.SessionImpl;
import com.tencent.tar.internal.SupportedDevice;
import com.tencent.tar.jni.TARMarkerlessNative;
import com.tencent.tar.utils.PoseFilter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Session {
    private static final String TAG = "Session";

    /**
     * Held weakly so the session does not keep the context alive; every mContext.get() may
     * therefore return null once the context is collected.
     */
    private WeakReference<Context> mContext;
    private Config mConfig;

    /**
     * Both stay zero until setDisplayGeometry; doOnStart will not report a start while either is
     * zero, and hit tests and the projection matrix use these sizes.
     */
    private int mViewWidth = 0;
    private int mViewHeight = 0;

    private TARStatusListener mTarStatusListener = null;

    /**
     * Nanoseconds since boot, refreshed by both resume overloads, reset and onReset;
     * getCreateTimeStamp returns it.
     */
    private long mTimestamp;

    private InputManager mInputManager = null;
    private SessionImpl mImpl = null;
    /**
     * Guards mCurrentFrame, the hit-test fields and the AnchorManager resets, so update() never
     * returns a frame that is half replaced or half cleared.
     */
    private final Object mFrameSync = new Object();
    /**
     * Starts as a placeholder frame so update() has a frame to return before the first real one
     * arrives.
     */
    private Frame mCurrentFrame = Frame.createNoCameraImageYetFrame(this);
    private AnchorManager mAnchorManager = new AnchorManager(this);

    /**
     * Set by reset() and cleared by onReset; while it is true, update() does not advance hit tests
     * and empties updatedPlanes instead.
     */
    private boolean mWaitForReset = false;
    /**
     * True from resume until pause or release; the onStarted retry loop only reposts itself while
     * this holds.
     */
    private boolean mReady = false;
    /**
     * Set when an external provider drives its own input; pause then leaves that InputManager
     * running and just clears the flag.
     */
    private boolean mIsExternalSourceSelfControl = false;

    private DumpManagerInterface mDumpManager = null;

    /**
     * View coordinates of the pending hit test; set by hitTest(ux, uy, callback) and cleared when
     * the callback is delivered.
     */
    private float[] hit_origin = null;

    // 用于定义命中事件的回调顺序
    private static final int HIT_IDLE = 0;
    /**
     * The cycle is IDLE, then BEGINE when a hit test is requested, FINISHED once a new frame
     * computes results, SHOW on the next update(), and IDLE again on the update() after that,
     * which fires the callback.
     */
    private static final int HIT_BEGINE = 1;
    private static final int HIT_FINISHED = 2;
    private static final int HIT_SHOW = 3;
    private int hit_event = 0;
    private Frame.HitTestCallback hit_test_callback = null;
    private List<HitResult> hit_results = null;

    /**
     * Guards mExecutor so pause can null it and shut it down while frame and error callbacks check
     * it and post work under the same lock.
     */
    private Object mExecutorSync = new Object();
    private ExecutorService mExecutor = null;
    private Handler mHandler = null;
    private PerformanceMeter mMeter = new PerformanceMeter();
    private boolean bPoseFilter = false;//是否启用抗抖动，姿态过滤
    private boolean bPoseFilterSmooth = false;//是否启用轨迹平滑
    private PoseFilter mPoseFilter = new PoseFilter();

    public Session(Context applicationContext) {
        mContext = new WeakReference<>(applicationContext);
    }

    public interface TARStatusListener {
        /**
         * TAR运行结果状态回调
         *
         * @param status 返回的状态码
         */
        void onStatus(RuntimeStatus status);

        /**
         * TAR运行时错误回调
         *
         * @param error 返回的错误码
         */
        void onError(RuntimeError error);

        /**
         * TAR会话运行开启回调
         *
         */
        void onStarted();

        /**
         * TAR结果数据更新回调
         *
         */
        void onUpdated();

        /**
         * TAR会话运行关闭回调
         *
         */
        void onPaused();
    }

    /**
     * Receives SessionImpl events; it swaps in frames and forwards errors, resets and starts to
     * the status listener through the executor.
     */
    private class TarListener implements SessionImpl.NewFrameListener {
        @Override
        public void onNewFrameReady(Frame frame) {
            synchronized (mFrameSync) {
                mCurrentFrame = frame;
                mCurrentFrame.session = Session.this; /* 让上层拿到该原始对象 */
                //将最新的平面和锚点更新至当前帧供上层使用；
                mCurrentFrame.updatedPlanes = mAnchorManager.updatePlanes(mCurrentFrame.planes);
                mCurrentFrame.updatedAnchors = mAnchorManager.updateAnchors();

                // The queued hit test runs here while the frame lock is held, against the frame
                // just installed; onHitFinished stores the results and the state moves to FINISHED
                // so update() can deliver them later.
                if (hit_event == HIT_BEGINE) {
                    float[] pose = new float[16];
                    int[] type = new int[1];
                    int[] id = new int[1];
                    int ret = hitTest(hit_origin[0], hit_origin[1], pose, type, id);
                    onHitFinished(pose, ret, type[0], id[0]);
                    hit_event = HIT_FINISHED;
                }
            }
            // Posting to the single-thread executor keeps listener callbacks in order and off this
            // thread; after pause the executor is null and the update is dropped.
            synchronized (mExecutorSync) {
                if (mTarStatusListener != null && mExecutor != null)
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            mTarStatusListener.onUpdated();
                        }
                    });
            }
            // Frames go to the dump manager only when config key 261 is enabled, and only while a
            // dump manager was passed to resume.
            if (null != mDumpManager && mConfig.isEnabled(261)) {
                mDumpManager.onResultFrameReady(frame);
            }
        }

        @Override
        public void onError(final int errorCode) {
            synchronized (mExecutorSync) {
                if (mTarStatusListener != null && mExecutor != null)
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            mTarStatusListener.onError(new RuntimeError(errorCode));
                        }
                    });
            }
        }

        @Override
        public void onReset() {
            // elapsedRealtimeNanos needs API 17; older devices scale milliseconds, so 1500 ms
            // becomes 1,500,000,000 ns, matching the unit of the other branch.
            if (Build.VERSION.SDK_INT >= 17) {
                mTimestamp = SystemClock.elapsedRealtimeNanos();
            }
            else {
                mTimestamp = SystemClock.elapsedRealtime() * 1000000L;
            }
            // Anchors and planes are cleared again once the reset has finished, in case frames
            // refilled them after reset() first cleared them.
            synchronized (mFrameSync) {
                mAnchorManager.reset();
                mCurrentFrame.planes.clear();
                mCurrentFrame.updatedPlanes.clear();
            }
            synchronized (mExecutorSync) {
                if (mTarStatusListener != null && mExecutor != null)
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            mTarStatusListener.onStatus(new RuntimeStatus(-10003));
                        }
                    });
            }

            // Clearing the flag lets update() resume advancing hit tests.
            mWaitForReset = false; // 重置完成, 开始工作
        }

        @Override
        public void onStarted() {
            // If the view size is not known yet, this retries every 1000 ms on mHandler; pause and
            // release null the handler or clear mReady, which ends the retry chain.
            if (!doOnStart()) {
                // 显示尺寸尚未设置时，稍后重试
                if (mTarStatusListener != null && mExecutor != null && mHandler != null && mReady)
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onStarted();
                        }
                    }, 1000);
            }
        }
    }

    /**
     * Returns true once the display size and the SessionImpl both exist, posting onStarted to the
     * listener if an executor is present; false means nothing was posted.
     */
    private boolean doOnStart() {
        if (mViewWidth != 0 && mViewHeight != 0 && mImpl != null) {
            synchronized (mExecutorSync) {
                if (mTarStatusListener != null && mExecutor != null)
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            mTarStatusListener.onStarted();
                        }
                    });
            }
            return true;
        }
        return false;
    }

    public void setStatusListener(final TARStatusListener listener) {
        mTarStatusListener = listener;
    }

    /**
     * Each call replaces the SessionImpl with a new one bound to a fresh TarListener; resume
     * relies on this having run, since it only checks mConfig before calling mImpl.resume().
     */
    public void configure(Config config) {
        mConfig = config;
        mImpl = new SessionImpl(mContext.get(), mConfig, new TarListener(), mMeter);
    }

    /**
     * 不使用dump时启动会话
     */
    public void resume() {
        resume((DumpManagerInterface) null);
    }

    /**
     * Camera or dump path: new Handler() binds to the calling thread's Looper, so this must run on
     * a thread with one, otherwise the Android runtime throws.
     */
    public void resume(DumpManagerInterface dumpManager) {
        Log.d("session", "resume");

        if (null == mConfig) {
            Log.d(TAG, "You should call Configure before you can start a session");
            return;
        }
        if (Build.VERSION.SDK_INT >= 17) {
            mTimestamp = SystemClock.elapsedRealtimeNanos();
        }
        else {
            mTimestamp = SystemClock.elapsedRealtime() * 1000000L;
        }
        mDumpManager = dumpManager;
        /*
         ** 说明：状态回调均放在单线程中执行
        */

        mExecutor = Executors.newSingleThreadExecutor();
        // Input is started and mReady is set before mImpl.resume(), so a start reported during
        // resume already sees the session as ready for its retry check.
        mHandler = new Handler();
        mInputManager = new InputManager(mContext.get(), mConfig, new MyInputListener());
        mInputManager.setDumpManger(dumpManager);
        mInputManager.start();
        mReady = true;
        mImpl.resume();
    }

    /**
     * External-input path: an InputManager is only built when config key 263 is enabled and a
     * provider is given. Otherwise it stays null, pause skips stopping it and hit tests return -1.
     */
    public void resume(ExternalDataProvider provider) {
        if (null == mConfig) {
            Log.d(TAG, "You should call Configure before you can start a session");
            return;
        }

        mDumpManager = null;
        mInputManager = null;

        if (Build.VERSION.SDK_INT >= 17) {
            mTimestamp = SystemClock.elapsedRealtimeNanos();
        }
        else {
            mTimestamp = SystemClock.elapsedRealtime() * 1000000L;
        }
        /*
         ** 说明：状态回调均放在单线程中执行
        */

        mExecutor = Executors.newSingleThreadExecutor();

        mHandler = new Handler();

        if (mConfig.isEnabled(263)) {
            // 当用户设置为外部input并提供IO事件实例时，启用input数据监听事件
            if (null != provider) {
                mInputManager = new InputManager(mContext.get(), mConfig, new MyInputListener(), provider);
                // A self-controlled provider is not started here, and the flag keeps pause from
                // stopping it.
                if (!provider.selfControl())
                    mInputManager.start();
                else
                    mIsExternalSourceSelfControl = true;
            }            
        }

        mReady = true;
        mImpl.resume();
    }
    
    /**
     * Flips the pose filter on or off and returns the new state. While it is on, update() rewrites
     * the display pose and sensor data is also fed to the PoseFilter.
     */
    public boolean setAndGetAntiLostFlag() {
        if(bPoseFilter) {
            bPoseFilter = false;
        }else{
            bPoseFilter = true;
        }

        return bPoseFilter;
    }

    public boolean isPortrait() {
        // Portrait means config key 513 equals 1, the same test getCameraPreviewWH uses; calling
        // this before configure or after release dereferences a null config.
        return mConfig.getIntegerValue(513) == 1;
    }

    /**
     * 设置外界渲染视野的大小
     *
     * @param viewWidth     设置外界渲染view的宽度
     * @param viewHeight    设置外界渲染view的高度
     */
    public void setDisplayGeometry(int viewWidth, int viewHeight) {
        mViewWidth = viewWidth;
        mViewHeight = viewHeight;
    }

    /**
     * 返回当前帧结果，并推进命中测试的回调流程
     */
    public Frame update() {
        // 获取最新的帧数据；
        synchronized (mFrameSync) {
            // The SHOW step waits for a second update() after FINISHED, so the frame that produced
            // the hit is returned once before the callback fires. hit is reported as true when the
            // result list is non-empty.
            if (!mWaitForReset) {
                // NOTE:同步需要反着，先执行好命中任务的后半段操作，不然执行之后得重新进入onUpdate
                if (hit_event == HIT_FINISHED) {
                    hit_event = HIT_SHOW;
                } else if (hit_event == HIT_SHOW) {
                    if (hit_test_callback != null && hit_results != null) {
                        hit_test_callback.onHit(hit_results.size() > 0, hit_results);
                        hit_test_callback = null;
                        hit_results = null;
                        hit_origin = null;
                    }
                    hit_event = HIT_IDLE;
                }
            } else {
                // 清空更新的平面
                mCurrentFrame.updatedPlanes.clear();
            }

            // 轨迹平滑
            if (bPoseFilter) {
                //  平滑开关
                if (bPoseFilterSmooth) {
                    // Smoothing, when switched on, runs first, but its pose is then overwritten by
                    // the anti-lost pose below.
                    Pose pose = mPoseFilter.poseSmooth4(mCurrentFrame, mAnchorManager.getAllAnchors());
                    mCurrentFrame.displayPose.pose = pose;
                }

                //抗抖动
                boolean bFilterFlag[] = {false};
                // bFilterFlag is an output slot set by the filter; the pose is replaced
                // regardless, but the state is forced to VALID only when the flag comes back true.
                Pose pose = mPoseFilter.poseAntiLost2(mCurrentFrame, bFilterFlag, mAnchorManager.getAllAnchors());

                //  修改姿态
                mCurrentFrame.displayPose.pose = pose;
                //  表明有姿态更新，返回可用
                if (bFilterFlag[0]) {
                    mCurrentFrame.displayPose.state = StatefulPose.State.VALID;
                }
            }

            // 返回该轮结果
            return mCurrentFrame;
        }
    }


    /**
     * 暂停会话，停止输入和处理
     */
    public void pause() {
        // Teardown order is input first, then the pose filter, processing and dump, so no new data
        // reaches stopped stages.
        if (!mIsExternalSourceSelfControl && mInputManager != null) {
            mInputManager.stop();
        }
        mIsExternalSourceSelfControl = false;

        if(bPoseFilter)
            mPoseFilter.stop();

        if (mImpl != null)
            mImpl.stop();

        if (mDumpManager != null) {
            mDumpManager.onStop();
        }

        mReady = false;

        // shutdown lets already queued callbacks finish; nulling mExecutor under the lock makes
        // later posts skip instead of hitting a shut-down executor.
        synchronized (mExecutorSync) {
            ExecutorService copy = mExecutor;
            mExecutor = null;

            // 关闭回调线程
            if (copy != null) {
                copy.shutdown();
            }
        }
        // Nulling the handler ends any pending onStarted retry, which checks it before reposting.
        mHandler = null;
    }


    /**
     * 重置会话，清空锚点和平面
     */
    public void reset() {
        if (Build.VERSION.SDK_INT >= 17) {
            mTimestamp = SystemClock.elapsedRealtimeNanos();
        }
        else {
            mTimestamp = SystemClock.elapsedRealtime() * 1000000L;
        }
        // 等待重置完成
        mWaitForReset = true;
        if (bPoseFilter)
            mPoseFilter.reset();
        if (mImpl != null)
            mImpl.reset();

        synchronized (mFrameSync) {
            mAnchorManager.reset();
            mCurrentFrame.planes.clear();
            mCurrentFrame.updatedPlanes.clear();
        }

        if (mDumpManager != null) {
            mDumpManager.onReset();
        }
    }

    /**
     * 释放会话持有的引用
     */
    public void release() {
        // Only drops references; input, processing and the callback executor are not stopped here,
        // which pause handles.
        mImpl = null;
        mDumpManager = null;
        mReady = false;
        mHandler = null;
        mConfig = null;
    }

    public SessionHelper getHelper() {
        if(mImpl != null) {
            return mImpl.getHelper();
        }

        return null;
    }

    /**
     * 返回会话启动或最近一次重置时的时间戳
     *
     */
    public long getCreateTimeStamp() {
        return mTimestamp;
    }

    /**
     * 该方法为在使用TAR前，判断设备是否支持AR的运行
     */
    public boolean isSupported() {
        // Needs a configured session; when key 259 is enabled, the device must also pass the
        // additional support check, and the camera check always applies.
        if (mConfig.isEnabled(259) && !SupportedDevice.isOrbSlamSupported(mContext.get())) {
            return false;
        }

        // 相机的检测
        if (!SupportedDevice.isCameraSupported(mContext.get())) {
            return false;
        }

        return true;
    }

    /**
     * 获取当前UI的投影矩阵
     *
     * @param ppMatrix      输出的投影矩阵，大小为4*4
     * @param offset        未使用
     * @param near          camera的near参数
     * @param far           camera的far参数
     */
    public void getProjectionMatrix(float[] ppMatrix, int offset, float near, float far) {
        if (mImpl != null) {
            // Passes the key 513 value and the current view size; with no SessionImpl, ppMatrix is
            // left untouched.
            mImpl.getProjectionMatrix(mConfig.getIntegerValue(513),
                    mViewWidth, mViewHeight, near, far, ppMatrix);
        }
    }

    public PerformanceMeter getPerformanceMeter() {
        return mMeter;
    }

    /**
     * Wraps a single anchor in a list so removal takes the same path as removeAnchors.
     */
    private void removeAnchor(Anchor anchor) {
        List<Anchor> anchors = new ArrayList<>();
        anchors.add(anchor);
        removeAnchors(anchors);
    }

    /**
     * 从跟踪器中删除Anchor。
     * @param anchors 删除锚列表
     */
    public void removeAnchors(Collection<Anchor> anchors) {
        mAnchorManager.removeAnchors(anchors);
    }

    public Collection<Anchor> getAllAnchors() {
        return mAnchorManager.getAllAnchors();
    }

    public Collection<Plane> getAllPlanes() {
        return mAnchorManager.getAllPlanes();
    }

    /**
     * 添加一个固定于世界姿态pose的Anchor
     *
     * @param pose         将被设置的位姿
     * @param aspectRatio  画布的宽长比
     * @param bitmapId     图片id
     * @return 返回一个{@link Anchor}对象
    */
    public Anchor addAnchor(Pose pose, double aspectRatio, int bitmapId) {
        return mAnchorManager.addAnchor(pose, aspectRatio, bitmapId);
    }

    public Config getConfig() {
        return mConfig;
    }

    public Pose getWorldPose() {
        if (mCurrentFrame != null) {
            //  返回世界坐标
            return mCurrentFrame.getPose();
        }

        return null;
    }

    //坐标转换：将view坐标转换到相机图像坐标
    public float[] getCameraPreviewWH(float ux, float uy, float vw, float vh) {
        float res[] = new float[2];

        if (mConfig == null) {
            return res;
        }
        int uiRotation = mConfig.getIntegerValue(513);
        boolean isPortrait = (uiRotation == 1);    // TODO 手机非竖屏时，是否需要处理left/right，这里认为只有竖屏和横屏
        // Image width and height come from config keys 514 and 515.
        float iw = mConfig.getIntegerValue(514);
        float ih = mConfig.getIntegerValue(515);
        if (isPortrait) {
            float t = uy;
            uy = vw - ux;
            ux = t;

            t = vw;
            vw = vh;
            vh = t;
        }

        //  图像填充式
        //  计算缩放比参考
        float s1 = iw / vw;
        float s2 = ih / vh;

        //  相机尺寸影响水平还是竖直的缩放
        if (s1 == s2) {
            uy *= s1;
            ux *= s1;
        }
        else if (s1 > s2) {
            // The view is centred in an image stretched horizontally. Example: image 1280x720 and
            // view 1000x1000 give s1 = 1.28 and s2 = 0.72; scaledW ≈ 1777.8, so the view point
            // (500,500) becomes ux = (500 + 388.9) × 0.72 = 640 and uy = 360, the image centre.
            float scaledW = iw / s2;
            ux += (scaledW - vw) / 2;   //  水平扩展

            uy *= s2;
            ux *= s2;
        }
        else {
            // Here s1 < s2, so the image is stretched vertically instead: uy is shifted by half
            // the extra height, then scaled by s1 like ux.
            ux *= s1;
            //  垂直扩展
            float scaledH = ih / s1;
            uy += (scaledH - vh) / 2;

            uy *= s1;
        }

        res[0] = ux;
        res[1] = uy;
        return res;
    }

    /**
     * Only queues the request; it is ignored while another hit test is in progress or before
     * configure, and it is computed on the next new frame.
     */
    void hitTest(float ux, float uy, Frame.HitTestCallback aCallback) {
        synchronized (mFrameSync) {
            if (hit_event != HIT_IDLE) return;
            if (mConfig == null) return;

            hit_origin = new float[2];
            hit_origin[0] = ux;
            hit_origin[1] = uy;
            hit_test_callback = aCallback;
            hit_event = HIT_BEGINE;
        }
    }

    /**
     * A non-negative level counts as a hit. Type 99999 builds a point-cloud result if the frame
     * has a point-cloud pose, and 99998 looks up the plane whose internalPlaneId matches id.
     * hit_results is always replaced, even with an empty list, so the callback still fires with
     * false.
     */
    void onHitFinished(float[] pose, int level, int type, int id) {
        List<HitResult> results = new ArrayList<>();
        if (level >= 0) {
            if (type == 99999) {
                // 命中点云中的点
                if (mCurrentFrame != null && mCurrentFrame.pointCloudPose != null) {
                    Log.d(TAG, "hit test in point:" + id);
                    results.add(new PointCloudHitResult(
                            Pose.fromTarMatrix(pose), 0, mCurrentFrame.pointCloud, mCurrentFrame.pointCloudPose.pose, id));
                }
            } else if (type == 99998) {
                // 命中平面：迭代平面列表，找到id相等的平面
                Plane plane = null;
                if (mAnchorManager.getAllPlanes() != null) {
                    for (Plane aPlane : mAnchorManager.getAllPlanes()) {
                        if (aPlane.internalPlaneId == id) {
                            plane = aPlane;
                            break;
                        }
                    }
                }
                if (plane != null)
                    results.add(new PlaneHitResult(
                            Pose.fromTarMatrix(pose), 0, plane, true, false, true));
            }
        }
        hit_results = results;
    }

    List<HitResult> hitTest(float ux, float uy, float[] uv, float[] scribe) {
        List<HitResult> results = new ArrayList<>();

        float[] pose = new float[16];
        // The native call fills pose and returns a level; a non-negative level is a hit and is
        // also passed as the point id.
        int level = TARMarkerlessNative.tarHitTestV3(ux, uy, uv, scribe, pose);

        if (level >= 0) {
            PointCloudHitResult hitResult = new PointCloudHitResult(
                    Pose.fromTarMatrix(pose), 0, mCurrentFrame.pointCloud, mCurrentFrame.pointCloudPose.pose, level);
            results.add(hitResult);
        }

        return results;
    }

    /**
     * Converts view coordinates to image coordinates and then asks SessionImpl using the input
     * frame size; without an InputManager it returns -1, which onHitFinished turns into an empty
     * result.
     */
    int hitTest(float ux, float uy, float[] matrix, int[] type, int[] id) {
        // 搞定坐标系转换
        float[] convert = getCameraPreviewWH(ux, uy, mViewWidth, mViewHeight);

        if (mInputManager != null) {
            return mImpl.hitTest(
                    convert[0], convert[1],
                    mInputManager.frameWidth(), mInputManager.frameHeight(),
                    matrix, type, id);
        }

        return -1;
    }

    /**
     * Forwards camera frames and sensor events into SessionImpl; input start and error events are
     * ignored.
     */
    private class MyInputListener implements InputManager.DataListener {
        @Override
        public void onImageReady(ImageFrame frame) {
            if (mImpl != null) {
                mImpl.onFrameAvailable(frame);
            }
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onError(int i) {

        }

        @Override
        public void onSensorChanged(InertialProvider.SensorEventData sensorEventData) {
            if (mImpl != null) {
                mImpl.onSensorDataAvailable(sensorEventData);
            }

            // Sensor data reaches the PoseFilter only while the filter is on.
            if (bPoseFilter) {
                mPoseFilter.onSensorDataAvailable(sensorEventData);
            }
        }
    }
}
