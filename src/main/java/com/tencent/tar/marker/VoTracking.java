/*
 * Tracks a chosen screen point across camera frames and exposes model, view, projection and MVP
 * matrices for drawing at it. Every public method forwards to TARMarkerNative through a private
 * native* wrapper, which allocates an output array, lets the native call fill it, then returns its
 * contents. A separate Java-side state machine is also kept: do* handlers each set mNextState,
 * mixing visual tracking (autoTrackVoTarget) with an IMU fallback. The fallback re-projects a
 * stored orientation-independent anchor through the current device rotation. The handlers share
 * mModelPoint, mImuModelMatrix, mTrackingState and mNewTrackPoint, so their order matters.
 */
package com.tencent.tar.marker;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.util.Log;

import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.deprecated.MatUtils;
import com.tencent.tar.deprecated.representation.MatrixF4x4;
import com.tencent.tar.deprecated.representation.Quaternion;
import com.tencent.tar.deprecated.representation.Vector3f;
import com.tencent.tar.deprecated.representation.Vector4f;
import com.tencent.tar.jni.TARMarkerNative;
import com.tencent.tar.markerless.VoOrientationProvider;
import com.tencent.tar.utils.OrientationProvider;

public class VoTracking {
    public static final String TAG = VoTracking.class.getSimpleName();

    /**
     * nativeGetTrackingState maps the native integer through values() by index, so these constants
     * must keep the native order; an index outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    public enum TrackingState {
        None, Imu, Vo
    }

    /**
     * Each doX handler moves to its XComplete state. Init waits for sensors; InitComplete picks
     * Reset, SetTarget, Track or None; SetTargetComplete goes to Track; TrackComplete goes to
     * None; ResetComplete returns to Init.
     */
    enum State {
        None,
        Init,
        InitComplete,
        SetTarget,
        SetTargetComplete,
        Track,
        TrackComplete,
        Reset,
        ResetComplete
    }

    /**
     * Negative because OpenGL cameras look down -z. The same depth is used for the model matrix
     * and the IMU anchor, so both stay on one plane.
     */
    private static final float MODEL_POSE_Z = -6f;  // 模型在 OpenGL 坐标系中的 z 深度
    private static final boolean USE_NATIVE = true;

    private State mNextState = State.Init;
    /**
     * Checked first in doInitComplete and cleared only in doResetComplete, so a pending reset
     * outranks a new tracking point.
     */
    private boolean mReset = false;
    private TrackingState mTrackingState = TrackingState.None;


    private Context mContext;
    private int mFrameWidth;
    private int mFrameHeight;
    private int mOrientation;  // 画幅方向，画幅只有横屏和竖屏两个方向

    private float[] mModelPoint;       // x, y    对应 Vo 的跟踪位置, 坐标的单位为 px
    private float[] mNewTrackPoint;   // 设置跟踪点接口中只有 x, y, 坐标的单位为 px
    /**
     * Only the translation slots 12 to 14 are used. They hold the target rotated by the inverse
     * device orientation, so it survives device rotation while visual tracking is lost.
     */
    private float[] mImuModelMatrix;
    private float[] mProjectionMatrix = new float[16]; // 相机的 OpenGL 标准的投影矩阵
    private float mTrackingScale = 1.0f;
    private float mModelPointScale = 1.0f;
    /**
     * Incremented only on a Vo to Imu drop in doTrack and zeroed by clearAll; getLostCount reads
     * the native counter instead.
     */
    private int mLostCount;

    private float[] mAlignVector = new float[3];
    private OrientationProvider mCurrentOrientationProvider;

    private ImageFrame mCurrentFrame;

    public VoTracking(Context context) {
        mContext = context;
        // The cast in doInit and clearAll depends on this provider being a VoOrientationProvider.
        mCurrentOrientationProvider = new VoOrientationProvider((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
    }

    public void init(String workDir, int channel, int orientation, int frameWidth, int frameHeight, int driftThreshold, float driftWeight, float lostThreshold) {
        nativeInit(workDir, channel, orientation, frameWidth, frameHeight, driftThreshold, driftWeight, lostThreshold);
    }

    public void release() {
        nativeRelease();
    }

    public void setTrackingPoint(float x, float y) {
        nativeSetTrackingPoint(x, y);
    }

    public float[] getTrackingPoint() {
        return nativeGetTrackingPoint();
    }

    public TrackingState getTrackingState() {
        return nativeGetTrackingState();
    }

    public int getLostCount() {
        return nativeGetLostCount();
    }

    public void reset() {
        nativeReset();
    }

    public float[] getMvpMatrix() {
        return nativeGetMvpMatrix();
    }

    public float[] getModelMatrix() {
        return nativeGetModelMatrix();
    }

    public float[] getViewMatrix() {
        return nativeGetViewMatrix();
    }

    public float[] getProjectionMatrix() {
        return nativeGetProjectionMatrix();
    }

    /**
     * Returns the native status code unchanged; the frame bytes are copied before the call.
     */
    public int onFrame(ImageFrame frame) {
        return nativeOnFrame(frame);
    }

    public float getNativeScale() {
        return nativeGetOriginTrackingScale();
    }


    /**
     * Returns false, leaving mNextState at Init, until the orientation provider reports ready,
     * because every later step reads the device quaternion.
     */
    private boolean doInit() {
        if (!((VoOrientationProvider) mCurrentOrientationProvider).isReady()) {
            return false;
        }
        mNextState = State.InitComplete;
        return true;
    }

    private boolean doInitComplete() {
        if (mReset) {
            mNextState = State.Reset;
            return true;
        }

        // A new point while already tracking goes through Reset first; mNewTrackPoint survives
        // clearAll, so after Init it reaches SetTarget from a None state.
        if (mNewTrackPoint != null) { // 有新的跟踪点
            if (mTrackingState == TrackingState.None) { // 如果没有跟踪，到 SetTarget 状态
                mNextState = State.SetTarget;
            } else  { // 否则到 Reset
                mNextState = State.Reset;
            }
            return true;
        }

        if (mTrackingState == TrackingState.None) {
            mNextState = State.None;
        } else {
            mNextState = State.Track;
        }
        return true;
    }

    /**
     * Reached only from doInitComplete with mNewTrackPoint non-null, which the [0] and [1] reads
     * require.
     */
    private boolean doSetTarget() {
        mAlignVector = computeAlignVector();

        // Seeded only when no anchor exists, so the anchor is set at the first target after a
        // reset.
        if (mImuModelMatrix == null) {
            float[] translation = computeImuPos(mNewTrackPoint[0], mNewTrackPoint[1]);
            mImuModelMatrix = new float[16];
            Matrix.setIdentityM(mImuModelMatrix, 0);
            mImuModelMatrix[12] = translation[0];
            mImuModelMatrix[13] = translation[1];
            mImuModelMatrix[14] = translation[2];
        }

        boolean result = autoTrackVoTarget(mNewTrackPoint[0], mNewTrackPoint[1]);
        if (result) {
            mTrackingState = TrackingState.Vo;
        } else {
            mTrackingState = TrackingState.Imu;
        }

        computeModelPointScale(mNewTrackPoint[0], mNewTrackPoint[1]);

        // Cleared so the next InitComplete pass does not start the same target again.
        mNewTrackPoint = null;
        mNextState = State.SetTargetComplete;
        return true;
    }

    private boolean doSetTargetComplete() {
        mNextState = State.Track;
        return true;
    }

    private boolean doTrack() {

        // In Vo mode the last tracked pixel seeds the search; a failure switches to Imu and counts
        // one loss without moving mModelPoint.
        if (mTrackingState == TrackingState.Vo) {
            boolean result = autoTrackVoTarget(mModelPoint[0], mModelPoint[1]);
            if (!result) {
                mTrackingState = TrackingState.Imu;
                mLostCount++;
            }
        } else if (mTrackingState == TrackingState.Imu) {
            Quaternion imuQuaternion = getDeviceOrientationQuaternion();
            // Rotates the stored anchor by the current orientation back into camera-space OpenGL,
            // then projects it to pixels as the predicted position for a new visual search.
            Vector4f frameVec = MatUtils.mul(imuQuaternion.getMatrix4x4(), new Vector4f(mImuModelMatrix[12], mImuModelMatrix[13], mImuModelMatrix[14], 1.0f));
            float[] cam = transferOpenGlToCam(new float[]{frameVec.x(), frameVec.y(), frameVec.z()});
            mModelPoint = cam;
            boolean result = autoTrackVoTarget(mModelPoint[0], mModelPoint[1]);
            if (result) {
                mTrackingState = TrackingState.Vo;
            } else {
                mTrackingState = TrackingState.Imu;
            }
        }
        // After a visual hit the anchor is rebuilt from the fresh pixel, so a later IMU fallback
        // starts from the latest known position.
        if (mTrackingState == TrackingState.Vo) {
            float[] translation = computeImuPos(mModelPoint[0], mModelPoint[1]);
            mImuModelMatrix = new float[16];
            Matrix.setIdentityM(mImuModelMatrix, 0);
            mImuModelMatrix[12] = translation[0];
            mImuModelMatrix[13] = translation[1];
            mImuModelMatrix[14] = translation[2];
        }

        mNextState = State.TrackComplete;

        return true;
    }

    private boolean doTrackComplete() {
        mNextState = State.None;
        return true;
    }

    private boolean doReset() {
        clearAll();
        mNextState = State.ResetComplete;
        return true;
    }

    private boolean doResetComplete() {
        mReset = false;
        mNextState = State.Init;
        return true;
    }


    private void initVo(String workDir, int frameWidth, int frameHeight) {
        TARMarkerNative.tarVIOInitialize(workDir, frameWidth, frameHeight);
    }

    private boolean autoTrackVoTarget(float centerX, float centerY) {

        // The frame bytes are copied so the native call cannot alter the shared frame buffer.
        byte[] bgr = new byte[mCurrentFrame.getData().length];
        System.arraycopy(mCurrentFrame.getData(), 0, bgr, 0, bgr.length);

        float[] newCenter = new float[]{centerX, centerY};
        float result[] = new float[1];
        // newCenter is in/out: it carries the search start and receives the tracked centre;
        // result[0] receives the scale. A nonzero ret leaves mModelPoint and mTrackingScale as
        // they were.
        int ret = TARMarkerNative.tarVIOGetTargetRectVP(0, mFrameWidth, mFrameHeight,
                                bgr, true, newCenter, result);
        if (ret != 0) {
            Log.d(TAG, String.format("trackVoTarget failed: ret=%d", ret));
            return false;
        }
        Log.d(TAG, String.format("trackVoTarget: success, scale=%f, position=(%2f, %2f))", result[0], newCenter[0], newCenter[1]));

        mModelPoint = new float[]{newCenter[0], newCenter[1]};
        mTrackingScale = result[0];
        return true;
    }


    private void resetVo() {
        TARMarkerNative.tarVIOReset();
    }

    /**
     * Clears Java state, native VIO and provider together so no later step mixes old anchors with
     * a new sensor reference.
     */
    private void clearAll() {
        mModelPoint = null;
        mTrackingScale = 1.0f;
        mTrackingState = TrackingState.None;
        mImuModelMatrix = null;
        resetVo();
        ((VoOrientationProvider) mCurrentOrientationProvider).reset();
        mLostCount = 0;
    }

    /**
     * Translation only: the tracked pixel is unprojected at MODEL_POSE_Z with no rotation or
     * scale.
     */
    private float[] glModelMatrix() {
        float[] model = new float[16];

        Matrix.setIdentityM(model, 0);
        float[] nativeRectCoords = transferCamToOpenGl(mModelPoint[0], mModelPoint[1], MODEL_POSE_Z);

        model[12] = nativeRectCoords[0];
        model[13] = nativeRectCoords[1];
        model[14] = nativeRectCoords[2];

        return model;
    }

    private float[] glViewMatrix() {
        Quaternion deviceOrientationQuaternion = getDeviceOrientationQuaternion();
        MatrixF4x4 viewMatrix = new MatrixF4x4();
        viewMatrix.set(deviceOrientationQuaternion.getMatrix4x4());
        return viewMatrix.getMatrix();
    }

    private Quaternion getDeviceOrientationQuaternion() {
        Quaternion rotationMatrix4x4 = new Quaternion();
        mCurrentOrientationProvider.getQuaternion(rotationMatrix4x4);
        Quaternion offsetQuaternion = getOffsetQuaternion();
        Quaternion result = new Quaternion();
        // offset × device rotation; the offset adds 90° about z when mOrientation is 0 and is
        // identity otherwise.
        offsetQuaternion.multiplyByQuat(rotationMatrix4x4, result);
        return result;
    }

    private Quaternion getInverseDeviceOrientationQuaternion() {
        Quaternion rotationMatrix4x4 = getDeviceOrientationQuaternion();
        // A rotation matrix's transpose is its inverse, so this transposes the quaternion's matrix
        // instead of building a new rotation.
        rotationMatrix4x4.getMatrix4x4().transpose();
        return rotationMatrix4x4;
    }

    private Quaternion getOffsetQuaternion() {
        Quaternion result = new Quaternion();
        if (mOrientation == 0) {
            result.setAxisAngle(new Vector3f(0, 0, 1), 90);
        }
        return result;
    }

    private Quaternion getInverseOffsetQuaternion() {
        Quaternion offsetQuaternion = getOffsetQuaternion();
        offsetQuaternion.getMatrix4x4().transpose();
        return offsetQuaternion;
    }

    /**
     * Inverse of the IMU path in doTrack: pixel to OpenGL at depth −6, then the inverse
     * orientation puts it in the sensor reference frame.
     */
    private float[] computeImuPos(float cx, float cy) {
        float[] cam = transferCamToOpenGl(cx, cy, MODEL_POSE_Z);
        Quaternion imuQuaternion = getInverseDeviceOrientationQuaternion();
        Vector4f frameVec = MatUtils.mul(imuQuaternion.getMatrix4x4(), new Vector4f(cam[0], cam[1], cam[2], 1.0f));
        return new float[]{frameVec.x(), frameVec.y(), frameVec.z()};
    }

    private float[] computeAlignVector() {
        Vector4f classicAxis = new Vector4f(0, 0, 1, 0);
        Quaternion quaternion = getInverseDeviceOrientationQuaternion();
        Vector4f imuLocalAxis = MatUtils.mul(quaternion.getMatrix4x4(), new Vector4f(0, 0, 1, 0));
        // The cross of world z with the device z seen in that frame gives the tilt axis,
        // perpendicular to both; parallel axes give a zero vector before normalising.
        Vector4f crossVec = MatUtils.cross(classicAxis, imuLocalAxis);
        crossVec.w(1.0f);
        crossVec.normalize();

        return new float[]{crossVec.x(), crossVec.y(), crossVec.z()};
    }

    private float[] computeAlignMatrix() {
        Vector3f xAxis = new Vector3f(1.0f, 0.0f, 0.0f);
        Vector3f alignAxis = new Vector3f(mAlignVector[0], mAlignVector[1], mAlignVector[2]);
        // angleDeg gives [0, 180]. The z part of x × align picks the side: align (0, −1, 0) gives
        // angle 90 and cross −1, so the rotation is 270°.
        float angle = MatUtils.angleDeg(xAxis, alignAxis);
        // 叉积为负时，取另一方向的角度
        float rotation = xAxis.x() * alignAxis.y() - xAxis.y() * alignAxis.x() < 0.0f ? 360.0f - angle : angle;
        Quaternion quaternion = new Quaternion();
        quaternion.setAxisAngle(new Vector3f(0.0f, 0.0f, 1.0f), rotation);
        return quaternion.getMatrix4x4().getMatrix();
    }


    private float[] transferCamToOpenGl(float x, float y, float z) {
        // 通过比例把像素坐标 x, y 转换为 OpenGL 坐标
        float scale = 1.0f / gl2pxl(mProjectionMatrix, z);

        float scaleX;
        float scaleY;

        if (mOrientation == 0) {
            // Width/2 and height/2 are integer divisions, so an odd size drops half a pixel from
            // the centre.
            scaleX = (x - mFrameWidth / 2) * scale;
            scaleY = (mFrameHeight / 2 - y) * scale;
        } else {
            // The other orientation swaps axes: OpenGL x comes from the pixel y offset and OpenGL
            // y from the pixel x offset.
            scaleX = (mFrameHeight / 2 - y) * scale;
            scaleY = (mFrameWidth / 2 - x) * scale;
        }
        return new float[]{scaleX, scaleY, z};
    }
    private float[] transferOpenGlToCam(float[] vec) {
        // Exact inverse of transferCamToOpenGl for each orientation, but it uses the vector's own
        // depth, so a rotated anchor off the z = −6 plane projects with perspective.
        float scale = gl2pxl(mProjectionMatrix, vec[2]);
        float x;
        float y;
        if (mOrientation == 0) {
            x = mFrameWidth / 2 + vec[0] * scale;
            y = mFrameHeight / 2 - vec[1] * scale;
        } else {
            x = mFrameWidth / 2 - vec[1] * scale;
            y = mFrameHeight / 2 - vec[0] * scale;
        }
        return new float[]{x, y};
    }
    private float gl2pxl(float[] projection, float zDepth) {
        // 当前画幅的边长， 这里要根据方向取长或宽
        float sceneLength = mOrientation == 0 ? mFrameWidth : mFrameHeight;
        // projection[0] is 2n/(r−l), so at depth z the visible half-width is −z/projection[0]
        // units over sceneLength/2 pixels, giving this pixels-per-unit ratio.
        return (-projection[0] * sceneLength) / (zDepth * 2);
    }

    private boolean computeModelPointScale(float x, float y) {
        float scaleFactor = 1.2f; // 放大系数
        // Over 90° from gravity it returns false and keeps the previous mModelPointScale.
        if (mCurrentOrientationProvider.angleFromGravity() > 90) {
            // 垂直方向大于 90 度时，点的位置已经在地平线以下，不处理
            Log.w(TAG, String.format("angleFromGravity=%f", mCurrentOrientationProvider.angleFromGravity()));
            return false;
        }
        // 计算屏幕 y 轴与重力方向的夹角
        Vector4f gravity = new Vector4f(0, 0, 1, 0);
        Quaternion quat = getInverseDeviceOrientationQuaternion();
        Vector4f homeOnStartPlane = MatUtils.mul(quat.getMatrix4x4(), new Vector4f(0, 1, 0, 0));
        float angle = MatUtils.angleDeg(gravity, homeOnStartPlane); // 角度的范围为 [0, 180]
        float absYScale = Math.abs(90 - angle) / 90;    // y 轴偏离水平面的程度, 范围为 [0, 1]
        float yScaleFactor = 1.f - y / mFrameHeight; // 位置的点越靠近屏幕底部，y 轴的缩放越少
        // Example: screen y exactly horizontal (angle 90) gives absYScale 0 and yScale 1.2; y
        // vertical with the point at the top row gives (1−1)²·1.2 = 0, at the bottom row 1.2.
        float yScale = (float) Math.pow(1.0f - absYScale * yScaleFactor, 2) * scaleFactor;


        // 计算屏幕 x 轴与重力方向的夹角
        Vector4f xAxis = new Vector4f(-1, 0, 0, 0);
        Quaternion quatX = getInverseDeviceOrientationQuaternion();
        Vector4f screenX = MatUtils.mul(quatX.getMatrix4x4(), xAxis);
        float angleX = MatUtils.angleDeg(gravity, screenX); // 角度的范围为 [0, 180]
        float absXScale = Math.abs(90 - angleX) / 90;    // x 轴偏离水平面的程度, 范围为 [0, 1]
        float xScaleFactor = 1.f - x / mFrameWidth; // 位置的点越靠近屏幕右侧，x 轴的缩放越少
        float xScale = (float) Math.pow(1.0f - absXScale * xScaleFactor, 2) * scaleFactor;


        // Each factor lies in [0, 1.2], so the product lies in [0, 1.44].
        float scale = yScale * xScale;
        Log.d(TAG, String.format("computeModelPointScale: sx=%f, sy=%f, scale=%f", yScale, xScale, scale));

        mModelPointScale = scale;
        return true;
    }

    private void nativeInit(String workDir, int channel, int orientation, int frameWidth, int frameHeight, int driftThreshold, float driftWeight, float lostThreshold) {
        TARMarkerNative.tarVoTrackingInit(workDir, channel, orientation, frameWidth, frameHeight, driftThreshold, driftWeight, lostThreshold);
    }
    private void nativeRelease() {
        TARMarkerNative.tarVoTrackingRelease();
    }

    private void nativeSetTrackingPoint(float x, float y) {
        TARMarkerNative.tarVoTrackingSetTrackingPoint(x, y);
    }
    private float[] nativeGetTrackingPoint() {
        float[] point = new float[2];
        TARMarkerNative.tarVoTrackingGetTrackingPoint(point);
        return point;
    }
    private TrackingState nativeGetTrackingState() {
        int[] point = new int[1];
        TARMarkerNative.tarVoTrackingGetTrackingState(point);
        // The native call writes an ordinal; values()[] converts it, relying on TrackingState
        // matching the native order.
        return TrackingState.values()[point[0]];
    }
    private float nativeGetOriginTrackingScale() {
        float[] point = new float[1];
        TARMarkerNative.tarVoTrackingGetOriginTrackingScale(point);
        return point[0];
    }
    private int nativeGetLostCount() {
        int[] point = new int[1];
        TARMarkerNative.tarVoTrackingGetLostCount(point);
        return point[0];
    }
    private void nativeReset() {
        TARMarkerNative.tarVoTrackingReset();
    }

    private float[] nativeGetMvpMatrix() {
        float[] matrix = new float[16];
        TARMarkerNative.tarVoTrackingGetMvpMatrix(matrix);
        return matrix;
    }
    private float[] nativeGetModelMatrix() {
        float[] matrix = new float[16];
        TARMarkerNative.tarVoTrackingGetModelMatrix(matrix);
        return matrix;
    }
    private float[] nativeGetViewMatrix() {
        float[] matrix = new float[16];
        TARMarkerNative.tarVoTrackingGetViewMatrix(matrix);
        return matrix;
    }
    private float[] nativeGetProjectionMatrix() {
        float[] matrix = new float[16];
        TARMarkerNative.tarVoTrackingGetProjectionMatrix(matrix);
        return matrix;
    }
    private int nativeOnFrame(ImageFrame frame) {
        byte[] bgr = new byte[frame.getData().length];
        System.arraycopy(frame.getData(), 0, bgr, 0, bgr.length);
        // Width and height come from the frame itself, not from the fields set at init.
        return TARMarkerNative.tarVoTrackingOnFrame(frame.getWidth(), frame.getHeight(), bgr, true);
    }
}
