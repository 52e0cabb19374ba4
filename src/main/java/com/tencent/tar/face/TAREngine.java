/*
 * Gives a plain, Context-free entry point to face detection and tracking, plus cloud face and
 * marker-class recognition requests. A lazily created shared instance owns a FacePlugin built
 * without config. The detect and track calls go to that plugin's native wrappers. Cloud calls go
 * to the CloudManager singleton. tarFaceInitialize must run before detecting or tracking.
 */
package com.tencent.tar.face;

import android.content.Context;
import android.util.Log;

import com.tencent.tar.cloud.CloudManager;
import com.tencent.tar.cloud.facerecognize.FaceRecoRequest;
import com.tencent.tar.cloud.facerecognize.FaceRecoResult;
import com.tencent.tar.cloud.markerclasses.CloudResult;
import com.tencent.tar.cloud.markerclasses.MarkerClassesRequest;
import com.tencent.tar.jni.TARMarkerNative;

import java.util.List;

public class TAREngine {

	private static TAREngine mTARController;
	private static final String TAG = "TAREngine";

	FacePlugin mPlugin;

	public TAREngine() {
		mPlugin = new FacePlugin();
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static TAREngine getInstance() {
		if (mTARController == null) {
			mTARController = new TAREngine();
		}
		return mTARController;
	}

	/**
	 * Uses only model_path and perf_level from its arguments and always returns true, whatever the
	 * native setup did.
	 */
	public boolean tarFaceInitialize(Context context, String model_path, int initial_image_w, int initial_image_h, int perf_level) {

		TARMarkerNative.tarFaceSetup(model_path);
		String msg = " tar face setupdone ";
		Log.e("face", msg);
		TARMarkerNative.tarFaceLowPerf();

		//set frame mode
		TARMarkerNative.tarSetFrameMode(perf_level);

		TARMarkerNative.tarFaceSetTrackLevel(2);

		return true;
	}

	public void tarFaceRelease() {
		TARMarkerNative.tarFaceRelease();
	}

	public void tarFaceSetMin(float min_face_dis) {
		TARMarkerNative.tarFaceSetMin(min_face_dis);
	}

	public void tarFaceSetThreadNum(int num) {
		TARMarkerNative.tarFaceSetThreadNum(num);
	}

	public List<FaceRecognition> tarFaceDetect(int width, int height, byte[] data) {
		// Format 3 is passed, so the plugin's format == 4 flag reaches the native side as false.
		return mPlugin.detectFace(width, height, 3, data);
	}

	public List<FaceRecognition> tarFaceTrack(int width, int height, byte[] data) {
		return mPlugin.trackFace(width, height, 3, data);
	}

	public FaceRecoResult tarFaceRecoRequest(FaceRecoRequest request) {
		// initV1 is called before every request, so the cloud manager is set up even if it was
		// never started explicitly.
		CloudManager.getInstance().initV1();
		FaceRecoResult result = CloudManager.getInstance().requestFaceRecognize(request);
		return result;
	}

	public CloudResult tarMarkerClassesRecoRequest(MarkerClassesRequest request) {
		CloudManager.getInstance().initV1();
		CloudResult result = CloudManager.getInstance().requestMarkerClassesRecognize(request);
		return result;
	}


	public void startCloud(){
		CloudManager.getInstance().startCloud();
	}

	public void stopCloud(){
		CloudManager.getInstance().stopCloud();
	}

}
