/*
 * Runs face detection and tracking through native calls and turns the raw float output into
 * FaceRecognition objects. Each native call writes into two instance buffers: a face count in
 * face_number_store and up to 10 fixed-size face records in face_information_store. onFrame,
 * detectFace and trackFace all reuse these buffers, and resolveFaceResult reads whatever the last
 * call left there. So results must be read before the next native call overwrites them. initialize
 * must run before tracking, because it loads the model and sets the frame mode, performance mode
 * and track level.
 */
package com.tencent.tar.face;

import android.content.Context;
import android.util.Log;

import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.internal.InertialProvider;
import com.tencent.tar.internal.SessionHelper;
import com.tencent.tar.internal.TarPlugin;
import com.tencent.tar.jni.TARMarkerNative;
import com.tencent.tar.jni.TARMarkerlessNative;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FacePlugin extends TarPlugin {

	/**
	 * Holds 10 records of FACE_SEG_LEN floats, 1470 in all, which the native side fills in place;
	 * this size is why the face count is clamped to 10 when it is read.
	 */
	private float[] face_information_store = new float[FACE_SEG_LEN * 10];
	/**
	 * One-element array so the native call can return the number of faces it found through it.
	 */
	private int[] face_number_store = new int[1];
	/**
	 * Record layout per face: offsets 0-3 rect, 4 score, 5-140 the 68 landmark x,y pairs, 141-143
	 * three angles; reads stop at 143 within the 147 slots.
	 */
	private static final int FACE_SEG_LEN = 147;
	private FaceSessionHelper mHelper;

	public FacePlugin() {
		// Leaves mHelper unset, so getHelper returns null for instances built this way.
		super(null);
	}

	public FacePlugin(Context context, Config config) {
		super(config);
		mHelper = new FaceSessionHelper(this);
	}

	@Override
	public void initialize() {
		// Model setup runs first, then frame mode, low-performance mode and track level are
		// applied, the same order that TAREngine.tarFaceInitialize uses.
		TARMarkerNative.tarFaceSetup(mConfig.get().getStringValue(262913));
		TARMarkerNative.tarSetFrameMode(mConfig.get().getIntegerValue(262658));
		TARMarkerNative.tarFaceLowPerf();
		TARMarkerNative.tarFaceSetTrackLevel(2);
	}

	@Override
	public void release() {
		Log.d("face", "release tar face now");
		TARMarkerNative.tarFaceRelease();
	}

	@Override
	public void reset() {

	}

	@Override
	public void startProfiler() {

	}

	@Override
	public void stopProfiler() {

	}

	@Override
	public int pluginId() {
		return 4;
	}

	@Override
	public String pluginName() {
		return "face";
	}

	@Override
	public Frame onCameraFrame(ImageFrame imageFrame) {
		return null;
	}

	@Override
	public Frame onFrame(ImageFrame imageFrame) {
		long s = System.currentTimeMillis();
		// The format code is passed to the native side only as a boolean telling whether it equals
		// 4; a failure shows up as a nonzero ret, and then the list stays empty.
		int ret = TARMarkerNative.tarTrackFace(
                imageFrame.getWidth(),
                imageFrame.getHeight(),
                imageFrame.getData(),
                imageFrame.getFormat() == 4,
                face_information_store,
                face_number_store
		);
		long e = System.currentTimeMillis();

		List<ARRecognition> faceRecList = new ArrayList<>();

		Log.d("face", "ret=" + ret + "----face track cost: " + (e - s));

		if (ret == 0) {
			int num = face_number_store[0];

			Log.d("face", "num=" + num);
			// A reported count above 10 would index past the 1470-float buffer, so it is capped.
			if (num > 10) {
				num = 10;
			}
			// Face i starts at i * 147; for example face 2 starts at 294, its score is at 298, its
			// landmarks are at 299-434 and its angles at 435-437.
			for (int i = 0; i < num; ++i) {
				float[] rect = new float[4];
				rect[0] = face_information_store[i * FACE_SEG_LEN + 0];
				rect[1] = face_information_store[i * FACE_SEG_LEN + 1];
				rect[2] = face_information_store[i * FACE_SEG_LEN + 2];
				rect[3] = face_information_store[i * FACE_SEG_LEN + 3];

				float score = face_information_store[i * FACE_SEG_LEN + 4];

				float[] landMarks = new float[68 * 2];
				for (int kk = 0; kk < 68; ++kk) {
					landMarks[kk * 2] = face_information_store[i * FACE_SEG_LEN + 5 + kk * 2 + 0];
					landMarks[kk * 2 + 1] = face_information_store[i * FACE_SEG_LEN + 5 + kk * 2 + 1];
				}

				float[] angels = new float[3];
				angels[0] = face_information_store[i * FACE_SEG_LEN + 5 + 68 * 2 + 0];
				angels[1] = face_information_store[i * FACE_SEG_LEN + 5 + 68 * 2 + 1];
				angels[2] = face_information_store[i * FACE_SEG_LEN + 5 + 68 * 2 + 2];

				FaceRecognition rec = new FaceRecognition();
				rec.mAngels = angels;
				rec.mLandMarks = landMarks;
				rec.mRect = rect;
				rec.mScore = score;
				faceRecList.add(rec);
			}
		}

		// An empty list is still wrapped into a Frame when tracking fails, so callers always get a
		// frame for the image.
		return Frame.fromNativeResult(faceRecList, Frame.PoseSource.FROM_FACE_RECO, imageFrame, null);
	}

	@Override
	public void onSendSensorData(Collection<InertialProvider.SensorEventData> sensorEventList) {

	}

	@Override
	public void getProjectionMatrix(int width, int height, int rotation, float nearPlane, float farPlane, float[] projMatrix) {

	}

	@Override
	public SessionHelper getHelper() {
		return mHelper;
	}

	@Override
	public Frame GetTinyEmptyFrame(ImageFrame imageFrame) {
		ImageFrame tinyFrame = imageFrame;
		// When the native call returns null or an empty array, the original frame is passed on
		// unchanged; otherwise a copy is built carrying the tiny data and the dimensions reported
		// by the native getters.
		byte[] tinyData = TARMarkerlessNative.getNativeTinyFrame(imageFrame.getData(), imageFrame.getWidth(), imageFrame.getHeight(), imageFrame.getFormat());
		if (tinyData != null && tinyData.length > 0) {
			tinyFrame = ImageFrame.createBuilder(imageFrame).setHasTinyFrame(true)
					.setTinyFrameData(tinyData)
					.setTinyFrameWidth(TARMarkerlessNative.tarGetTinyFrameWidth())
					.setTinyFrameHeight(TARMarkerlessNative.tarGetTinyFrameHeight()).build();
		}
		return Frame.fromNativeResult((List) null, Frame.PoseSource.FROM_FACE_RECO, tinyFrame, null);
	}


	void setFaceMin(float min_face_dis) {
		TARMarkerNative.tarFaceSetMin(min_face_dis);
	}

	void setThreadNum(int num) {
		TARMarkerNative.tarFaceSetThreadNum(num);
	}

	/**
	 * Parses the buffers as they stand after the last native call, using the same layout and
	 * 10-face cap as onFrame, and never calls native code itself.
	 */
	List<FaceRecognition> resolveFaceResult() {
		List<FaceRecognition> faceRecognitions = new ArrayList<>();
		int num = face_number_store[0];
		Log.d("face", "num=" + num);
		// the store only holds 10 faces
		if (num > 10) {
			num = 10;
		}
		for (int i = 0; i < num; ++i) {
			float[] rect = new float[4];
			rect[0] = face_information_store[i * FACE_SEG_LEN + 0];
			rect[1] = face_information_store[i * FACE_SEG_LEN + 1];
			rect[2] = face_information_store[i * FACE_SEG_LEN + 2];
			rect[3] = face_information_store[i * FACE_SEG_LEN + 3];

			float score = face_information_store[i * FACE_SEG_LEN + 4];

			float[] landMarks = new float[68 * 2];
			for (int kk = 0; kk < 68; ++kk) {
				landMarks[kk * 2] = face_information_store[i * FACE_SEG_LEN + 5 + kk * 2 + 0];
				landMarks[kk * 2 + 1] = face_information_store[i * FACE_SEG_LEN + 5 + kk * 2 + 1];
			}

			float[] angels = new float[3];
			angels[0] = face_information_store[i * FACE_SEG_LEN + 5 + 68 * 2 + 0];
			angels[1] = face_information_store[i * FACE_SEG_LEN + 5 + 68 * 2 + 1];
			angels[2] = face_information_store[i * FACE_SEG_LEN + 5 + 68 * 2 + 2];

			FaceRecognition rec = new FaceRecognition();
			rec.mAngels = angels;
			rec.mLandMarks = landMarks;
			rec.mRect = rect;
			rec.mScore = score;
			faceRecognitions.add(rec);
		}
		return faceRecognitions;
	}

	/**
	 * The shared buffers are parsed only when the native detect call returns 0; any other code
	 * yields an empty list.
	 */
	List<FaceRecognition> detectFace(int width, int height, int format, byte[] yuvData) {
		int ret = TARMarkerNative.tarDetectFace(width, height, yuvData,
				format == 4, face_information_store, face_number_store
		);
		List<FaceRecognition> faceRecognitions = new ArrayList<>();
		Log.d("detect face", "ret=" + ret);
		if (ret == 0) {
			faceRecognitions = resolveFaceResult();
			return faceRecognitions;
		}
		return faceRecognitions;
	}

	/**
	 * Same as detectFace but uses the native tracking call, which is also what onFrame uses.
	 */
	List<FaceRecognition> trackFace(int width, int height, int format, byte[] yuvData) {
		Log.d("detect face", "isYv " + (format == 4));
		int ret = TARMarkerNative.tarTrackFace(width, height, yuvData,
				format == 4, face_information_store, face_number_store
		);
		List<FaceRecognition> faceRecognitions = new ArrayList<>();
		Log.d("detect face", "ret=" + ret);
		if (ret == 0) {
			faceRecognitions = resolveFaceResult();
			return faceRecognitions;
		}
		return faceRecognitions;
	}

}
