package com.telvalix.ciie.ui.QrCode.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.telvalix.ciie.ui.QrCode.android.CaptureActivity;

import java.util.Map;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class DecodeHandler extends Handler {

    private final CaptureActivity activity;
    private final MultiFormatReader multiFormatReader;
    private boolean running = true;

    DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // After a quit request, every later message is ignored, including pending decode requests.
        if (!running) {
            return;
        }
        switch (message.what) {

            // decode request
            case 1:
                // A decode request carries the preview frame bytes in obj, the frame width in arg1
                // and the height in arg2.
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            // quit request
            case 5:
                running = false;
                // This quits the looper of the thread this handler runs on, which ends its decode
                // loop.
                Looper.myLooper().quit();
                break;
            default:
        }
    }

    /**
     * Decode the data within the viewfinder rectangle. For efficiency,
     * reuse the same reader objects from one decode to the next.
     *
     * @param data   The YUV preview frame.
     * @param width  The width of the preview frame.
     * @param height The height of the preview frame.
     */
    private void decode(byte[] data, int width, int height) {

        // rotate the frame by 90 degrees
        byte[] rotatedData = new byte[data.length];
        // Only the first width*height bytes, the luminance plane, are rotated, so the remaining
        // bytes stay zero. Pixel (x, y) moves to row x, column height-1-y. With width 4 and height
        // 2, pixel (0,0) lands at index 1.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Swap width and height with XOR so they describe the rotated frame, e.g. 640x480 becomes
        // 480x640.
        width=width^height;
        height=width^height;
        width=width^height;

        Result rawResult = null;

        PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(rotatedData,width,height);
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // continue
            } finally {
                // The reader is reused across frames, so its state is cleared after every attempt,
                // whether it succeeded or failed.
                multiFormatReader.reset();
            }
        }

        // With no handler, the outcome is dropped. Otherwise message 3 carries the Result and
        // message 2 reports failure.
        Handler handler = activity.getHandler();
        if (rawResult != null) {
            if (handler != null) {
                // decode succeeded
                Message message = Message.obtain(handler, 3, rawResult);
                message.sendToTarget();
            }
        } else {
            if (handler != null) {
                // decode failed
                Message message = Message.obtain(handler, 2);
                message.sendToTarget();
            }
        }
    }

    private static final String TAG = DecodeHandler.class.getSimpleName();

}
