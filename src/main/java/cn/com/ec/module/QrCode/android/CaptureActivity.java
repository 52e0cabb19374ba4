/*
 * Runs the scan screen. Once the preview surface exists, initCamera opens the camera, starts a
 * DecodeThread and creates a main-thread handler that keeps asking for one preview frame at a time
 * until a frame decodes. The surface can appear before or after onResume, so hasSurface decides
 * whether the camera starts at once or from surfaceCreated. onPause stops the decode loop and
 * closes the camera, and every onResume builds a fresh CameraManager that the viewfinder also
 * draws from. The decode thread is given a callback built around the viewfinder.
 */
package cn.com.ec.module.QrCode.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import app.qrcode.ViewfinderResultForwarder;

import cn.com.ec.module.QrCode.camera.CameraManager;
import cn.com.ec.module.QrCode.decode.DecodeThread;
import cn.com.ec.module.QrCode.view.ViewfinderView;

import com.google.zxing.Result;
import com.telvalix.ciie.R;

import java.io.IOException;

/**
 * 扫码界面：相机预览的帧交给解码线程，直到读出一个码。
 * Result: RESULT_OK with extra "codedContent"; back gives result code 2 with extra "back"="back";
 * a camera that cannot be opened gives RESULT_CANCELED. An optional extra "extras" is shown as the
 * hint under the frame.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Message codes shared with the decode side. Frames are requested under DECODE, this handler
     * acts on DECODE_SUCCEEDED and DECODE_FAILED, and QUIT is sent to the decode thread's handler
     * on pause.
     */
    private static final int DECODE = 1;
    private static final int DECODE_FAILED = 2;
    private static final int DECODE_SUCCEEDED = 3;
    private static final int QUIT = 5;

    private CameraManager cameraManager;
    private ViewfinderView viewfinderView;
    private DecodeThread decodeThread;
    /**
     * Non-null only while a scan runs. The handler compares itself with this field, so messages
     * that reach it after onPause has nulled the field are dropped.
     */
    private Handler handler;
    private boolean hasSurface;

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        viewfinderView = findViewById(R.id.viewfinder_view);
        String extras = getIntent().getStringExtra("extras");
        if (!TextUtils.isEmpty(extras)) {
            ((TextView) findViewById(R.id.scan_hint)).setText(extras);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        // A surface kept from an earlier resume lets the camera start right away; otherwise the
        // camera starts when surfaceCreated fires.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            // The field is cleared before QUIT is sent, so a DECODE_SUCCEEDED or DECODE_FAILED
            // already queued on the main looper fails the identity check and is ignored.
            handler = null;
            Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
            decodeThread = null;
        }
        // Does nothing if the camera was never opened.
        cameraManager.closeDriver();
        if (!hasSurface) {
            ((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            // If the camera cannot be opened, the screen finishes with RESULT_CANCELED before any
            // decode thread or handler exists.
            cameraManager.openDriver(holder);
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        decodeThread = new DecodeThread(this, new ViewfinderResultForwarder(viewfinderView));
        decodeThread.start();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (handler != this) {
                    return;
                }
                if (message.what == DECODE_SUCCEEDED) {
                    handleDecode((Result) message.obj);
                } else if (message.what == DECODE_FAILED) {
                    // Each failure asks for exactly one more frame, so frames are decoded one at a
                    // time. The loop ends only on success or on pause.
                    cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
                }
            }
        };
        // This first request starts the decode loop.
        cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
    }

    private void handleDecode(Result result) {
        Intent intent = new Intent();
        intent.putExtra("codedContent", result.getText());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("back", "back");
        setResult(2, intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
