package cn.com.ec.module.QrCode.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 相机：预览到 SurfaceHolder，按需取一帧预览数据交给解码线程。
 * The preview is shown turned to portrait; frames arrive in the camera's landscape order and are
 * turned by the decoder, so the framing rectangle is mapped onto the turned frame.
 */
public final class CameraManager {

    private final Context context;
    private Camera camera;
    private Rect framingRectInPreview;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
        }
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Sends the next preview frame to the handler: obj the bytes, arg1 and arg2 its width and height.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null) {
            camera.setOneShotPreviewCallback((data, cam) -> {
                Camera.Size size = cam.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            });
        }
    }

    /**
     * The square, in screen pixels, where the user is to hold the code: 5/8 of the screen's width.
     */
    public Rect getFramingRect() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
        int left = (metrics.widthPixels - side) / 2;
        int top = (metrics.heightPixels - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /**
     * The framing square mapped onto a turned (portrait) frame of this size, as last used.
     */
    public synchronized Rect getFramingRectInPreview() {
        return framingRectInPreview;
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Rect frame = getFramingRect();
        Rect rect = new Rect(frame.left * width / metrics.widthPixels, frame.top * height / metrics.heightPixels,
                frame.right * width / metrics.widthPixels, frame.bottom * height / metrics.heightPixels);
        synchronized (this) {
            framingRectInPreview = rect;
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }
}
