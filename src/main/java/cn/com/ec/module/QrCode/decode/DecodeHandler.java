/*
 * Runs on a looper thread and turns camera preview frames into barcode results. A message with
 * what 1 carries the frame bytes in obj, the width in arg1 and the height in arg2. decode rotates
 * the frame and reads it with one MultiFormatReader set up from the hints. It then posts what 3
 * with the Result, or what 2 with nothing, to the activity's handler. A message with what 5 stops
 * the handler and quits the looper.
 */
package cn.com.ec.module.QrCode.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.ec.module.QrCode.android.CaptureActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

public final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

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
        // After a quit message every later message is dropped, including frames still queued.
        if (!running) {
            return;
        }
        switch (message.what) {
            case 1:
                decode((byte[])message.obj, message.arg1, message.arg2);
                break;
            case 5:
                running = false;
                Looper.myLooper().quit();
                
                break;
        }
    }

    /**
     * 解码
     */
    private void decode(byte[] data, int width, int height) {
        byte[] rotatedData = new byte[data.length];
        // Rotates the luminance plane 90 degrees clockwise: source pixel (x, y) lands at row x,
        // column height-1-y of a frame that is height pixels wide. With width 4 and height 2,
        // pixel (0, 0) goes to index 0*2+2-0-1 = 1. Only the first width*height bytes are moved,
        // and any bytes past that stay zero.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                rotatedData[x * height + height - y - 1] = data[x + y * width];
        }
        int tmp = width; // swap dimensions after rotating the frame
        width = height;
        height = tmp;

        PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(rotatedData, width, height);
        Result rawResult = null;
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // no code found in this frame
            } finally {
                multiFormatReader.reset();
            }
        }
        Handler handler = activity.getHandler();
        if (rawResult != null) {
            if (handler != null) {
                Message message = Message.obtain(handler, 3, rawResult);
                message.sendToTarget();
            }
        } else {
            if (handler != null) {
                Message message = Message.obtain(handler, 2);
                message.sendToTarget();
            }
        }
    }

}
