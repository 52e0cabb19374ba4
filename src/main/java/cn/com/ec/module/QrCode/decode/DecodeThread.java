/*
 * Runs a background thread with its own Looper, on which a DecodeHandler built from the activity
 * and the decode hints handles messages. The latch lets other threads call getHandler() right
 * after start() and block until run() has created that handler.
 */
package cn.com.ec.module.QrCode.decode;

import android.os.Handler;
import android.os.Looper;

import cn.com.ec.module.QrCode.android.CaptureActivity;

import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：在自己的 Looper 上运行 DecodeHandler。
 */
public final class DecodeThread extends Thread {

    private final CaptureActivity activity;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(CaptureActivity activity, ResultPointCallback resultPointCallback) {
        this.activity = activity;
        // The hints ask for UTF-8 text and pass in the callback that reports result points during
        // decoding.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    public Handler getHandler() {
        // If the wait is interrupted, the returned handler may still be null.
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ignored) {
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
