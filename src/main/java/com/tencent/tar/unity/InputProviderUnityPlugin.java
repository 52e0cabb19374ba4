/*
 * Activity that creates a CameraProviderInternal in onCreate with itself as the listener, starts
 * and stops it on request, and forwards each NV21 frame to a native method; the remaining listener
 * callbacks are empty.
 */
package com.tencent.tar.unity;

import android.app.Activity;
import android.os.Bundle;

public class InputProviderUnityPlugin extends Activity implements CameraProviderInternal.CameraListener{

  private CameraProviderInternal mCameraProvider;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mCameraProvider = new CameraProviderInternal(this);
    mCameraProvider.setListener(this);
  }

  public void startCamera() {
    mCameraProvider.requestStart();
  }

  public void stopCamera() {
    mCameraProvider.requestStop();
  }

  @Override
  public void onCameraStarted() {

  }

  @Override
  public void onCameraStopped() {

  }

  @Override
  public void onCameraData(long index, byte[] data, int width, int height, int format, long timestamp) {
    onImageDataReady(index, data, width, height, format, timestamp);
  }

  @Override
  public void onCameraError() {

  }

  /**
   * Receives each frame's index, data, size, format code and timestamp, as delivered by
   * onCameraData.
   */
  native void onImageDataReady(long index, byte[] data, int width, int height, int format,
                               long timestamp);
}
