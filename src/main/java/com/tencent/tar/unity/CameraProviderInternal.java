/*
 * Streams frames from camera "0" at 1280x720 into an ImageReader, repacks each YUV_420_888 image
 * as NV21 and hands a copy of it to a CameraListener. requestStart creates a callback executor and
 * a handler thread, then opens the camera. onOpened creates a capture session, and onConfigured
 * starts a repeating request and posts onCameraStarted to the executor. requestStop queues doStop
 * on that executor. doStop waits out any pending open, closes the device, waits for onClosed, and
 * then releases the reader and the thread. Camera callbacks and image processing run on the
 * handler thread, while doStop runs on the executor, and the two coordinate through mCameraOpening
 * and the device monitor.
 */
package com.tencent.tar.unity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.util.Range;

import java.lang.ref.SoftReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class CameraProviderInternal {

  private static final String TAG = CameraProviderInternal.class.getSimpleName();

  private static final int IMAGE_FORMAT_NV21 = 3;

  /**
   * If the context has been cleared, openCamera returns without opening the camera and without
   * reporting an error.
   */
  private SoftReference<Context> mContext;

  private Handler mPreviewHandler;
  private ExecutorService mCallbackExecutor;
  private CameraListener mListener;

  private HandlerThread mHandlerThread;
  private CameraDevice mCameraDevice;
  private ImageReader mImageReader;

  /**
   * Counts frames delivered since construction; a stop followed by a new start does not reset it.
   */
  private long mFrameId = 0;
  /**
   * Reusable repack buffer that is only ever enlarged; each frame goes to the listener as a clone,
   * so later frames cannot overwrite data the listener holds.
   */
  private byte[] mData;

  private int mCameraWidth = 1280;
  private int mCameraHeight = 720;
  private int mFps = 30;

  public CameraProviderInternal(Context context){
    mContext = new SoftReference<>(context);
  }
  /**
   * Each of onOpened, onDisconnected and onError clears mCameraOpening, which doStop polls before
   * closing the device.
   */
  private CameraDevice.StateCallback DeviceStateCallback = new CameraDevice.StateCallback() {
    @Override
    public void onOpened(CameraDevice camera) {
      mCameraDevice = camera;
      try {
        createCameraPreviewSession();
      } catch (CameraAccessException e) {
        e.printStackTrace();
        if (mListener != null) {
          mListener.onCameraError();
        }
      }
      mCameraOpening = false;
    }

    @Override
    public void onDisconnected(CameraDevice camera) {
      Log.d(TAG, "camera disconnected");
      mCameraOpening = false;
    }

    @Override
    public void onError(CameraDevice camera, int error) {
      Log.e(TAG, "camera error: " + error);
      mCameraOpening = false;
      if (mListener != null) {
        mListener.onCameraError();
      }
    }

    @Override
    public void onClosed(CameraDevice camera) {
      Log.d(TAG, "camera closed");
      // Setting the flag and calling notifyAll under the device monitor wakes doStop's wait loop.
      synchronized (mCameraDevice) {
        mCameraClosed = true;
        mCameraDevice.notifyAll();
      }

      if (mListener != null) {
        mListener.onCameraStopped();
      }
    }
  };

  private CameraCaptureSession.StateCallback mSessionPreviewStateCallback = new CameraCaptureSession.StateCallback() {
    @Override
    public void onConfigured(CameraCaptureSession session) {
      // After doStop has cleared the device, a late session configuration does nothing.
      if (null == mCameraDevice) {
        return;
      }

      try {
        CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        // set image surface
        builder.addTarget(mImageReader.getSurface());
        builder.set(CaptureRequest.CONTROL_AF_MODE,
            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
        builder.set(CaptureRequest.CONTROL_AE_MODE,
            CaptureRequest.CONTROL_AE_MODE_ON);
        // Auto-exposure is pinned to exactly 30 fps.
        builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, Range.create(30, 30));

        // Start the repeating capture request.
        session.setRepeatingRequest(builder.build(), mSessionCaptureCallback, mPreviewHandler);
        // Start is reported only after the repeating request is accepted. A failed configuration
        // reports an error instead.
        notifyStarted();
      } catch (CameraAccessException e) {
        e.printStackTrace();
        if (mListener != null) {
          mListener.onCameraError();
        }
      }
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
      if (mListener != null) {
        mListener.onCameraError();
      }
    }
  };

  private CameraCaptureSession.CaptureCallback mSessionCaptureCallback =
      new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureProgressed(
            CameraCaptureSession session,
            CaptureRequest request,
            CaptureResult partialResult) {
        }

        @Override
        public void onCaptureCompleted(
            CameraCaptureSession session,
            CaptureRequest request,
            TotalCaptureResult result) {
        }
      };

  private ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {
    private void processNextImage(ImageReader imageReader) {
      // The reader holds one image at a time, so each image must be closed before the next one can
      // be acquired.
      Image img = imageReader.acquireNextImage();

      if (img == null) {
        Log.e(TAG, "onImageAvailable img is null");
        return;
      }
      long imageTimestamp = img.getTimestamp();

      int width = img.getWidth();
      int height = img.getHeight();
      // For 1280x720 this is 1,382,400 bytes: 921,600 bytes of Y followed by 460,800 bytes of
      // interleaved chroma.
      int expectedFrameSize = (int) ((width * height) * 1.5);
      if (mData == null || mData.length < expectedFrameSize) {
        mData = new byte[expectedFrameSize];
      }

      Image.Plane[] planes = img.getPlanes();

      // Copy the Y plane row by row, since a row stride can exceed the width.
      int offset = 0;
      ByteBuffer yBuffer = planes[0].getBuffer();
      for (int row = 0; row < height; row++) {
        ((Buffer) yBuffer).position(row * planes[0].getRowStride());
        yBuffer.get(mData, offset, width);
        offset += width;
      }

      // With chroma pixel stride 2, the V buffer holds V and U interleaved. Copying its rows, then
      // the last byte of the U buffer, gives NV21's VU order after Y.
      if (planes[1].getPixelStride() > 1) {
        ByteBuffer buffer = planes[2].getBuffer();
        for (int row = 0; row < height / 2; row++) {
          ((Buffer) buffer).position(row * planes[2].getRowStride());
          // On the final row the buffer can hold fewer than width bytes, and the min keeps get
          // from underflowing. offset still advances by width, so the byte that is not copied
          // there is the one filled from the U buffer below.
          buffer.get(mData, offset, Math.min(width, buffer.remaining()));
          offset += width;
        }

        // get the last one
        buffer = planes[1].getBuffer();
        ((Buffer) buffer).position(buffer.remaining() - 1);
        buffer.get(mData, offset - 1, 1);
      } else {
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        int uRowStride = planes[1].getRowStride();
        int vRowStride = planes[2].getRowStride();
        for (int row = 0; row < height / 2; row++) {
          for (int col = 0; col < width / 2; col++) {
            // Absolute gets leave buffer positions untouched. V is written before U for each
            // sample, adding (width/2)·(height/2)·2 bytes in total.
            mData[offset++] = vBuffer.get(row * vRowStride + col);
            mData[offset++] = uBuffer.get(row * uRowStride + col);
          }
        }
      }
      // Closing the image before calling the listener frees the reader's single slot while the
      // listener runs.
      img.close();

      CameraListener listener = mListener;
      if (listener != null) {
        listener.onCameraData(mFrameId, mData.clone(), width, height, IMAGE_FORMAT_NV21,
            imageTimestamp);
      }
      mFrameId++;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
      // An IllegalStateException from processing a frame is logged and not rethrown, so the
      // handler thread keeps running.
      try {
        processNextImage(reader);
      } catch (IllegalStateException e) {
        Log.d(TAG, "onImageAvailable: IllegalStateException "+e.getMessage());
      }
    }
  };

  public interface CameraListener {
    public void onCameraStarted();
    public void onCameraStopped();
    public void onCameraData(long index, byte[] data, int width, int height, int format, long timestamp);
    public void onCameraError();
  }

  public void setListener(CameraListener listener) {
    mListener = listener;
  }

  public void requestStart() {
    // Each start builds a fresh executor and handler thread. The size check passes with the
    // 1280x720 defaults.
    mCallbackExecutor = Executors.newSingleThreadExecutor();
    mHandlerThread = new HandlerThread("Camera_2");
    mHandlerThread.start();
    mPreviewHandler = new Handler(mHandlerThread.getLooper());

    if (mCameraWidth > 0 && mCameraHeight > 0 ) {
      openCamera(mCameraWidth, mCameraHeight);
    }
  }

  public void requestStop() {
    if (mCallbackExecutor != null) {
      // doStop is queued before shutdown, so it still runs. Clearing the field makes later
      // notifyStarted calls skip posting or get rejected, and a second requestStop does nothing
      // until the next start.
      mCallbackExecutor.execute(
          new Runnable() {
            @Override
            public void run() {
              doStop();
            }
          });
      mCallbackExecutor.shutdown();
      mCallbackExecutor = null;
    }
  }

  private boolean mCameraClosed = false;
  private volatile boolean mCameraOpening = false;

  private void doStop() {
    // A pending open reports first, so that the device it opens is closed here.
    while (mCameraOpening) {
      SystemClock.sleep(100);
    }
    if (mCameraDevice != null) {
      synchronized (mCameraDevice) {
        mCameraDevice.close();
        // The flag is cleared inside the monitor before waiting. onClosed needs the same monitor,
        // which wait releases, so the callback cannot be missed. Each wait times out after 100 ms
        // and the flag is checked again.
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
    // The reader is released only after the device has closed, so no frames remain in flight into
    // it.
    if (mImageReader != null) {
      mImageReader.close();
      mImageReader = null;
    }

    if (mHandlerThread != null) {
      mHandlerThread.quit();
      mHandlerThread = null;
      mPreviewHandler = null;
    }
  }

  @SuppressLint("MissingPermission")
  private void openCamera(int width, int height) {
    Context context = mContext.get();
    if (context == null) {
      return;
    }

    // Images are delivered on mPreviewHandler's thread, the same thread that handles device and
    // session callbacks.
    mImageReader = ImageReader.newInstance(width, height, ImageFormat.YUV_420_888, 1);
    mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mPreviewHandler);

    final CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

    try {
      // The flag is set before the open request, so a doStop queued meanwhile waits for this open
      // to report.
      mCameraOpening = true;
      cameraManager.openCamera("0", DeviceStateCallback, mPreviewHandler);
    } catch (CameraAccessException|SecurityException  e) {
      mCameraOpening = false;
      e.printStackTrace();
      if (mListener != null) {
        mListener.onCameraError();
      }
    }
  }

  private void createCameraPreviewSession() throws CameraAccessException {
    // The session's only output is the reader's surface, which is also the only target that
    // onConfigured adds to the request.
    mCameraDevice.createCaptureSession(Collections.singletonList(mImageReader.getSurface()),
        mSessionPreviewStateCallback, mPreviewHandler);
  }

  /**
   * onCameraStarted runs on the callback executor, not on the camera handler thread.
   */
  private void notifyStarted() {
    ExecutorService executor = mCallbackExecutor;
    if (executor != null) {
      try {
        executor.execute(new Runnable() {

          @Override
          public void run() {
            if (mListener != null) {
              mListener.onCameraStarted();
            }
          }
        });
      } catch (RejectedExecutionException e) {
        Log.d(TAG, "notifyStarted: executor already shut down");
      }
    }
  }
}
