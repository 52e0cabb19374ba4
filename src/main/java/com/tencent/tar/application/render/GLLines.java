/*
 * Draws matched point pairs from a frame's debug info as line segments in a fixed colour. glUpdate
 * converts each pair from camera-image pixels to clip space, cropping the image to the viewport's
 * aspect ratio, and writes the result into a direct float buffer under mBufferLock. glDraw uploads
 * that buffer into a vertex buffer object when it is marked dirty, then draws two vertices per
 * segment as GL_LINES. The viewport size has its own lock so glUpdate reads width and height as a
 * pair. Nothing is drawn until an update carrying points arrives.
 */
package com.tencent.tar.application.render;

import android.content.Context;
import android.opengl.GLES20;

import com.tencent.tar.Frame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class GLLines implements IGLRenderObject {
    private static final String TAG = "GLLines";

    private static final String VertexShaderCode = "attribute vec4 vPosition;" +
            "attribute float sPointSize;" +
            "void main() {" +
            "  gl_Position = vec4(vPosition.xy, -0.99, 1.0);" +
            "  gl_PointSize = sPointSize;" +
            "}";

    private static final String FragmentShaderCode = "precision mediump float;" +
            "uniform vec4 vColor;" +
            "void main() {" +
            "  gl_FragColor = vColor;" +
            "}";

    protected int mProgram;
    protected int mPositionHandle;
    /**
     * Bytes per vertex: two floats of 4 bytes each, so 8.
     */
    private final int VertexStride = COORDS_PER_VERTEX * 4;
    protected int mPointSizeHandle;
    protected int mColorHandle;

    private int mNumOfLines;
    /**
     * Cap on segments per upload, 400 in all, each taking 4 floats.
     */
    private final static int MAX_NUM_OF_LINES = 200 * 2;
    private FloatBuffer mVertexAttribBuffer;
    /**
     * Guards mVertexAttribBuffer and mNumOfLines together, so the count always matches the data it
     * describes.
     */
    private final Object mBufferLock = new Object();
    private int[] mVertexBufferObjects;
    private float[] mViewportSize = new float[2];

    /**
     * True only while the latest update carried points; glDraw does nothing while it is false.
     */
    private AtomicBoolean mFeaturesUpdated = new AtomicBoolean(false);
    private AtomicBoolean mVertexAttribDirty = new AtomicBoolean(true);

    private final static float POINT_SIZE = 15.0f;
    private final static float[] POINT_COLOR = {0.365f, 0.678f, 0.886f, 1.0f};

    private final static int COORDS_PER_VERTEX = 2;
    private final static int COORDINATE_OFFSET = 0;

    /**
     * 初始化
     */
    @Override
    public void glInit(Context context) {
        // Sized for the cap: 400 lines x 2 endpoints x 2 coordinates x 4 bytes = 6400 bytes.
        mVertexAttribBuffer =
                ByteBuffer.allocateDirect(MAX_NUM_OF_LINES * COORDS_PER_VERTEX * 2 * 4).order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
        mProgram = GLHelper.createProgram(VertexShaderCode, FragmentShaderCode);
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mColorHandle = GLES20.glGetUniformLocation(mProgram, "vColor");
        mPointSizeHandle = GLES20.glGetAttribLocation(mProgram, "sPointSize");

        // The buffer object is generated once and kept across repeated glInit calls.
        if (mVertexBufferObjects == null) {
            mVertexBufferObjects = new int[1];
            GLES20.glGenBuffers(1, mVertexBufferObjects, 0);
        }
    }

    @Override
    public void glDraw(float[] mvpMatrix) {
        if (!mFeaturesUpdated.get()) {
            return;
        }

        // The count is read under the lock; when the data is dirty, reloadVertexAttrib returns the
        // count it actually uploaded instead.
        int numOfLines = getNumOfLines();
        if (mVertexAttribDirty.get()) {
            numOfLines = reloadVertexAttrib();
        }

        GLES20.glUseProgram(mProgram);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObjects[0]);
        GLES20.glEnableVertexAttribArray(mPositionHandle);

        // The last argument is a byte offset into the bound buffer object, not a client pointer.
        GLES20.glVertexAttribPointer(
                mPositionHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, VertexStride, COORDINATE_OFFSET);

        GLES20.glUniform4fv(mColorHandle, 1, POINT_COLOR, 0);
        GLES20.glLineWidth(5.0f);

        GLES20.glDrawArrays(GLES20.GL_LINES, 0, numOfLines * 2);

        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    @Override
    public void onViewportChanged(int x, int y, int width, int height) {
        synchronized (mViewportSize) {
            mViewportSize[0] = width;
            mViewportSize[1] = height;
        }
    }

    @Override
    public void glUpdate(Frame frame) {
        //update feature points
        boolean hasRet = frame != null && frame.getDebugInfo() != null &&
                frame.getDebugInfo().initMatchedPoints != null && frame.getImage() != null;

        if(hasRet){
            glUpdate(frame.getImage().getWidth(), frame.getImage().getHeight(),
                    frame.getDebugInfo().initMatchedPoints.array());
        }else{
            boolean hasImage = frame != null && frame.getImage() != null;
            glUpdate(hasImage ? frame.getImage().getWidth() : 0,
                    hasImage ? frame.getImage().getHeight() : 0, new float[0]);
        }
    }

    private void glUpdate(int imageWidth, int imageHeight,float[] initMatchedPoints){
        boolean hasPoint = initMatchedPoints != null && initMatchedPoints.length > 0;
        // Sets mFeaturesUpdated to hasPoint, whatever it held before.
        mFeaturesUpdated.compareAndSet(!hasPoint, hasPoint);

        float viewWidth;
        float viewHeight;
        synchronized (mViewportSize) {
            viewWidth = mViewportSize[0];
            viewHeight = mViewportSize[1];
        }

        // Without a known viewport size the buffer and count are left as they were.
        if (viewHeight <= 0 || viewWidth <= 0) {
            return;
        }

        synchronized (mBufferLock) {
            float totalWidth = imageWidth;
            float totalHeight = imageHeight;
            // Each segment takes four floats, x1 y1 x2 y2, and a trailing partial group is
            // ignored.
            mNumOfLines = Math.min(MAX_NUM_OF_LINES, initMatchedPoints.length / 4);
            // 将图像坐标系的坐标调整为屏幕的中心坐标系
            float heightRatio = viewHeight / viewWidth;
            float renderOffsetY = 0.0f;
            float renderOffsetX = 0.0f;
            // 增加一个偏移
            if (imageWidth * heightRatio < imageHeight) {
                renderOffsetY = (totalHeight - imageWidth * heightRatio) / 2.0f;
            } else {
                renderOffsetX = (imageWidth - totalHeight / heightRatio) / 2.0f;
            }

            // Converts the points in place, overwriting the array passed in. x is mapped so the
            // crop edges become -1 and 1, and y is flipped so pixel row 0 becomes +1. Continuing
            // the example, point (320, 240) becomes (0, 0).
            for (int i = 0; i < mNumOfLines; i++) {
                initMatchedPoints[i * 4 + 0] = 2.0f * (initMatchedPoints[i * 4 + 0] - renderOffsetX) /
                        (totalWidth - 2.0f * renderOffsetX) - 1.0f;
                initMatchedPoints[i * 4 + 1] = -2.0f * (initMatchedPoints[i * 4 + 1] - renderOffsetY) /
                        (totalHeight - 2.0f * renderOffsetY) + 1.0f;

                initMatchedPoints[i * 4 + 2] = 2.0f * (initMatchedPoints[i * 4 + 2] - renderOffsetX) /
                        (totalWidth - 2.0f * renderOffsetX) - 1.0f;
                initMatchedPoints[i * 4 + 3] = -2.0f * (initMatchedPoints[i * 4 + 3] - renderOffsetY) /
                        (totalHeight - 2.0f * renderOffsetY) + 1.0f;
            }

            mVertexAttribBuffer.position(0);
            mVertexAttribBuffer.put(initMatchedPoints, 0, mNumOfLines * 4);
            // Marks the data for upload on the next glDraw.
            mVertexAttribDirty.compareAndSet(false, true);
        }
    }

    /**
     * Uploads mNumOfLines x 16 bytes from the start of the direct buffer as GL_DYNAMIC_DRAW, then
     * unbinds; holding the lock keeps glUpdate from changing the data during the upload.
     */
    private int reloadVertexAttrib() {
        synchronized (mBufferLock) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferObjects[0]);
            mVertexAttribBuffer.position(0);
            GLES20.glBufferData(
                    GLES20.GL_ARRAY_BUFFER, mNumOfLines * COORDS_PER_VERTEX * 2 * 4,
                    mVertexAttribBuffer, GLES20.GL_DYNAMIC_DRAW);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            return mNumOfLines;
        }
    }

    private int getNumOfLines() {
        synchronized (mBufferLock) {
            return mNumOfLines;
        }
    }

}
