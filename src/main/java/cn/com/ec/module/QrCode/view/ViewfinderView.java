/*
 * Draws the scan overlay on top of the preview. A translucent dark mask covers everything outside
 * the CameraManager's framing square, the square gets a green border, and recent result points are
 * drawn as yellow dots. Points arrive from the decode thread through handleResult, while onDraw
 * runs on the UI thread. For that reason the list is guarded by its own lock and redraws are
 * requested with postInvalidate.
 */
package cn.com.ec.module.QrCode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.com.ec.module.QrCode.camera.CameraManager;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码框：遮住框外的预览，画出框和解码器找到的特征点。
 */
public final class ViewfinderView extends View {

    /**
     * Only the newest 20 points are kept; adding a 21st drops the oldest.
     */
    private static final int MAX_POINTS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> points = new ArrayList<>();
    private CameraManager cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * A point where the decoder saw part of a code, in the coordinates of the framed part of a frame.
     */
    public void handleResult(ResultPoint point) {
        synchronized (points) {
            points.add(point);
            if (points.size() > MAX_POINTS) {
                points.remove(0);
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setCameraManager has been called.
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four rectangles cover the areas above, left of, right of and below the square, leaving
        // the square itself clear.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(frame, paint);

        // Null until the first frame has been turned into a luminance source. The dots need it to
        // scale points from frame coordinates to screen coordinates.
        Rect preview = cameraManager.getFramingRectInPreview();
        if (preview == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.YELLOW);
        synchronized (points) {
            for (ResultPoint point : points) {
                // Each point is scaled from the cropped frame to the on-screen square. For
                // example, with a 450-pixel square and a 300-pixel crop, x=100 lands 100*450/300 =
                // 150 pixels right of frame.left.
                canvas.drawCircle(frame.left + point.getX() * frame.width() / preview.width(),
                        frame.top + point.getY() * frame.height() / preview.height(), 6, paint);
            }
        }
    }
}
