/*
 * Draws a Bitmap as a textured quad with OpenGL ES 2.0 through the IGLRenderObject callbacks.
 * glInit, or the first glDraw, compiles the shader pair, builds the quad's vertex and index
 * buffers and creates one texture. Each glDraw then re-uploads the bitmap given to setBitmap,
 * picks a matrix and issues the draw. update can replace the quad's corners with a tracked
 * marker's corners, mapped from camera-image pixels into clip space, when plane mode is on; in
 * that mode glDraw uses an identity matrix instead of the caller's. All GL calls assume the
 * calling thread holds the current GL context.
 */
package com.tencent.translator.ar;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.application.render.GLHelper;
import com.tencent.tar.application.render.IGLRenderObject;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.marker.MarkerRecognition;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class GLImageTexture implements IGLRenderObject {
    private final String TAG = "GLVideoTextrue";

    private Context mContext;
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    private int shaderProgram;
    private Context context;
    private Bitmap bp;

    private boolean mUsePlane = false;

    int textureParamHandle = -1;
    int textureCoordinateHandle = -1;
    int positionHandle = -1;
    private int mHandleMatrix = -1;

    private int[] mTextures;

    /**
     * Last marker corners as four x,y pairs in camera-image pixels, which is how the mapping in
     * update treats them; update replaces this reference with the recognition's own array.
     */
    private float[] mCornor = new float[8];

    private float squareSize = 1.0f;
    /**
     * Quad corners as x,y pairs in clip space, ordered top-left, bottom-left, bottom-right,
     * top-right; the GPU reads them only through vertexBuffer, so every edit must be followed by
     * updateVertexBuffer.
     */
    private float [] squareCoords = new float[]{
            -squareSize,  squareSize,
            -squareSize, -squareSize,
            squareSize, -squareSize,
            squareSize,  squareSize
    };

    /**
     * Indices into the four corners: the triangles 0-1-2 and 0-2-3 that together cover the quad.
     */
    private static short drawOrder[] = {0, 1, 2, 0, 2, 3};

    /**
     * Four floats per vertex, matching the size 4 passed to glVertexAttribPointer; the shader uses
     * only the first two, giving (0,0), (0,1), (1,1), (1,0) for the four corners, so the bitmap's
     * top row lands on the quad's top edge.
     */
    private float textureCoords[] = new float[]{
            0.f, 0.0f,
            0.f, 1.0f,
            0.f, 1.0f,
            0.f, 1.0f,
            1.0f, 1.0f,
            0.f, 1.0f,
            1.0f, 0.f,
            0.f, 1.0f
    };

    int KK;

    private int mViewWidth, mViewHeight;
    private int videoHeight, videoWidth;
    private int x, y;
    private float[] videoTextureTransform = new float[16];
    private boolean adjustViewport = false;
    private boolean mInitialized = false;
    private float[] mModelMatrix = new float[16];
    private float[]	mModelViewProjectionMatrix = new float[16];

    public GLImageTexture() {
        KK = 0;
    }

    /**
     * Shrinks only the y values, so with squareSize 1 the quad spans x from -1 to 1 and y from
     * -0.5625 to 0.5625 in clip space; a second call would scale again.
     */
    private void initScale(){
        squareCoords[1] *= 0.5625f;
        squareCoords[3] *= 0.5625f;
        squareCoords[5] *= 0.5625f;
        squareCoords[7] *= 0.5625f;
    }

    /**
     * Order matters: initScale must change squareCoords before updateVertexBuffer copies them, and
     * setupTexture leaves the new texture bound to unit 0; mInitialized is set last so glDraw does
     * not run this again.
     */
    @Override
    public void glInit(Context context){
        this.mContext = context;
        setupGraphics();
        initScale();
        updateVertexBuffer();
        setupTexture();

        mInitialized = true;
    }

    private AtomicBoolean mUnTrackable = new AtomicBoolean(true);
    private boolean mPoseControlSwitch = true;

    // vertex shader code
    // this matrix member variable provides a hook to manipulate
    // the coordinates of the objects that use this vertex shader
    private final String vertexShaderCode = "" +
            "attribute vec2 vPosition;" +
            "attribute vec4 vTextureCoordinate;" +
            "uniform mat4 u_Matrix;" +
            "varying vec2 v_TexCoordinate; " +
            "void main() {" +
            "  gl_Position =  u_Matrix * vec4(vPosition.xy, 0.0, 1.0);" +
            "  gl_Position.z = 1.0;" +
            "  v_TexCoordinate = vTextureCoordinate.xy;\n" +
            "}";

    /**
     * Samples the bound texture at the interpolated coordinate with no tint; it reads unit 0
     * because drawVideoTexture sets vtexture to 0.
     */
    private final String fragmentShaderCode = "" +
            "precision mediump float;" +
            "uniform sampler2D vtexture;" +
            "varying vec2 v_TexCoordinate;" +
            "void main() {" +
            "  gl_FragColor = texture2D(vtexture, v_TexCoordinate);" +
            "}";

    /**
     * Handles are looked up by the names used in the shader strings, so a name that doesn't match
     * yields -1; the vertex shader also overwrites z with 1.0 after the matrix multiply, so only
     * the x, y and w of the result place the quad.
     */
    private void setupGraphics() {
        shaderProgram = GLHelper.createProgram(vertexShaderCode, fragmentShaderCode);
        GLHelper.logActiveAttribInfo(TAG, shaderProgram);

        textureParamHandle = GLES20.glGetUniformLocation(shaderProgram, "vtexture");
        textureCoordinateHandle = GLES20.glGetAttribLocation(shaderProgram, "vTextureCoordinate");
        positionHandle = GLES20.glGetAttribLocation(shaderProgram, "vPosition");
        mHandleMatrix = GLES20.glGetUniformLocation(shaderProgram, "u_Matrix");
    }

    /**
     * Direct buffers in native byte order are used because GL reads them from native memory, and
     * position(0) rewinds after put so GL starts at the first element; each call copies the
     * current squareCoords into a fresh buffer.
     */
    private void updateVertexBuffer() {
        // initialize byte buffer for the draw list
        ByteBuffer dlb = ByteBuffer.allocateDirect(
                // (# of coordinate values * 2 bytes per short)
                drawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(drawOrder);
        drawListBuffer.position(0);

        // initialize byte buffer for the vertex coordinates
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(
                // (# of coordinate values * 4 bytes per float)
                squareCoords.length * 4);
        byteBuf.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuf.asFloatBuffer();
        vertexBuffer.put(squareCoords);
        vertexBuffer.position(0);
    }

    /**
     * Repeats the copy done at the start of setupTexture, so textureBuffer reflects textureCoords
     * after they change.
     */
    private void updateTextureCoords() {
        // initialize byte buffer for the texture coordinates
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(
                // (# of coordinate values * 4 bytes per float)
                textureCoords.length * 4);
        byteBuf.order(ByteOrder.nativeOrder());
        textureBuffer = byteBuf.asFloatBuffer();
        textureBuffer.put(textureCoords);
        textureBuffer.position(0);
    }

    private FloatBuffer textureBuffer;

    /**
     * Generates one texture name and binds it to unit 0; pixels arrive later in glDraw. Linear
     * filtering without mipmaps plus clamp-to-edge wrapping is what OpenGL ES 2.0 needs to sample
     * a bitmap whose sides aren't powers of two.
     */
    private void setupTexture() {
        // initialize byte buffer for the texture coordinates
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(
                // (# of coordinate values * 4 bytes per float)
                textureCoords.length * 4);
        byteBuf.order(ByteOrder.nativeOrder());
        textureBuffer = byteBuf.asFloatBuffer();
        textureBuffer.put(textureCoords);
        textureBuffer.position(0);

        // generate a texture id
        mTextures = new int[1];
        GLES20.glGenTextures(1, mTextures, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
        // linear filtering when magnified and minified
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Clears any bitmap set before init, so draws upload nothing until setBitmap is called
        // again.
        bp = null;
    }

    @Override
    public void glUpdate(final Frame frame){

    }

    /**
     * Without mvpMatrix nothing is drawn, even in plane mode where the matrix would not be used.
     */
    @Override
    public void glDraw(final float[] mvpMatrix){
        if (!mInitialized) {
            // Lazy init covers renderers that draw before calling glInit; passing null works here
            // because mContext is only stored, never read.
            glInit(null);
        }

        if (null == mvpMatrix) {
            Log.d(TAG, "mvpMatrix is null");
            return;
        }

        GLES20.glUseProgram(shaderProgram);
        GLES20.glEnable(GLES20.GL_BLEND);

        // Source colours are taken as already multiplied by alpha, the form Android bitmaps are
        // stored in, so transparent pixels let the background show through.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Activate a texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,mTextures[0]);

        // The bitmap is uploaded again on every draw while set, so pixel changes show on the next
        // frame; a recycled bitmap is skipped and the texture keeps its last contents.
        if(bp != null && !bp.isRecycled()) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bp, 0);
        }

        if (adjustViewport)
            adjustViewport1();

        // Full viewport from the size last passed to onViewportChanged, starting at the origin.
        GLES20.glViewport(0, 0, mViewWidth, mViewHeight);

        // In plane mode the corners written by update are already in clip space, so the matrix is
        // identity; otherwise the caller's matrix is multiplied by an identity model matrix,
        // leaving it unchanged.
        if (mUsePlane) {
            Matrix.setIdentityM(mModelViewProjectionMatrix, 0);
        } else {
            Matrix.setIdentityM(mModelMatrix, 0);
            Matrix.multiplyMM(mModelViewProjectionMatrix, 0, mvpMatrix, 0, mModelMatrix, 0);
        }

        drawVideoTexture();
    }

    /**
     * Keeps only the reference; the pixels reach the GPU on the next glDraw, on the GL thread.
     */
    public void setBitmap(Bitmap bitmap){
        if (bp == bitmap) {
            return;
        }
        bp = bitmap;
    }

    private void adjustViewport1() {
        GLES20.glViewport(x, y, videoWidth, videoHeight);
        adjustViewport = false;

    }

    /**
     * Only the size is kept; the x and y offsets are ignored.
     */
    @Override
    public void onViewportChanged(int x, int y, int width, int height) {
        this.mViewWidth = width;
        this.mViewHeight = height;
    }

    /**
     * Relies on glDraw having selected the program and filled mModelViewProjectionMatrix; the
     * attributes are disabled afterwards so later objects sharing the context don't read these
     * client-side buffers.
     */
    private void drawVideoTexture() {

        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2,
                GLES20.GL_FLOAT, false,
                0, vertexBuffer);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(textureParamHandle, 0);

        GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
        GLES20.glVertexAttribPointer(textureCoordinateHandle, 4,
                GLES20.GL_FLOAT, false,
                0, textureBuffer);

        GLES20.glUniformMatrix4fv(mHandleMatrix, 1, false, mModelViewProjectionMatrix, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

        // Disable vertex array
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordinateHandle);
        // glGetError returns and clears one pending error flag, so an error raised earlier in the
        // frame by other objects can show up here too.
        Log.d("GLDebug", "draw error " + GLES20.glGetError());
    }

    int skipIndex = 0;

    /**
     * Called with a tracking mode and the current frame; only mode 1 searches the frame's
     * recognitions for a marker. The quad moves only when a marker was found and plane mode is on.
     */
    public void update(int model, Frame frame){
        boolean plane = false;
        if (model == 1) {
            // the first marker recognition supplies the corners
            for (ARRecognition r : frame.getRecognitions()) {
                if (r.recognitionType() == Config.Recognitions.MARKER) {
                    mCornor = ((MarkerRecognition) r).corners;
                    plane = true;
                    break;
                }
            }

            // Leaves mUnTrackable equal to !plane: with plane true the flag goes from true to
            // false, or stays false if it already was; with plane false it goes from false to
            // true, or stays true.
            mUnTrackable.compareAndSet(plane, !plane);
        } else {
            mUnTrackable.compareAndSet(false, true);
        }

        if (plane && mUsePlane) {

            float [] corner = new float[8];

            // Camera image size in pixels, the space the marker corners are given in.
            float planewidth = frame.getImage().getWidth();
            float planeheight = frame.getImage().getHeight();

            float vw,vh;
            // vw and vh are the view's long and short sides, so the fit below is worked out in
            // landscape terms whatever the orientation.
            if (mViewWidth > mViewHeight) {
                vw = mViewWidth;
                vh = mViewHeight;
            } else {
                vh = mViewWidth;
                vw = mViewHeight;
            }

            // Scales the image to cover the view and crops equal amounts from top and bottom.
            // Example: view 1920x1080 and image 1280x960 give 1.78 >= 1.33, so ar = 1.5 and offset
            // = (960 - 720)/2 = 120; an image point (640, 120) lands at view (960, 0).
            if (vw/vh >= planewidth / planeheight) {
                float ar = vw/planewidth;
                float offset = (planeheight - planewidth * vh/vw)/2;

                // Output corner k takes input corner k-1, and output 0 takes input 3, so the
                // quad's top-left vertex is fed from the marker's fourth corner.
                corner[0] = mCornor[6] * ar;
                corner[1] = (mCornor[7] - offset) * ar;

                corner[2] = mCornor[0] * ar;
                corner[3] = (mCornor[1] - offset) * ar;

                corner[4] = mCornor[2] * ar;
                corner[5] = (mCornor[3] - offset) * ar;

                corner[6] = mCornor[4] * ar;
                corner[7] = (mCornor[5] - offset) * ar;
            } else {
                float ar = vh/planeheight;
                float offset = (planewidth - planeheight * vw/vh)/2;

                corner[0] = (mCornor[6]-offset) * ar;
                corner[1] = (mCornor[7]) * ar;

                corner[2] = (mCornor[0]-offset) * ar;
                corner[3] = (mCornor[1]) * ar;

                corner[4] = (mCornor[2]-offset) * ar;
                corner[5] = (mCornor[3]) * ar;

                corner[6] = (mCornor[4]-offset) * ar;
                corner[7] = (mCornor[5]) * ar;
            }

            float[] newCorner = new float[8];
            // Converts view pixels to clip space, flipping y because pixel rows grow downward;
            // continuing the example, (960, 0) becomes (0, 1), the top centre.
            if (mViewWidth > mViewHeight) {
                newCorner[0] = corner[0] * 2/vw - 1;
                newCorner[1] = 1 - corner[1] * 2/vh;

                newCorner[2] = corner[2] * 2/vw - 1;
                newCorner[3] = 1 - corner[3] * 2/vh;

                newCorner[4] = corner[4] * 2/vw - 1;
                newCorner[5] = 1 - corner[5] * 2/vh;

                newCorner[6] = corner[6] * 2/vw - 1;
                newCorner[7] = 1 - corner[7] * 2/vh;
            } else {
                newCorner[0] = 1 - corner[1] * 2/vh;
                newCorner[1] = 1 - corner[0] * 2/vw;

                newCorner[2] = 1 - corner[3] * 2/vh;
                newCorner[3] = 1 - corner[2] * 2/vw;

                newCorner[4] = 1 - corner[5] * 2/vh;
                newCorner[5] = 1 - corner[4] * 2/vw;

                newCorner[6] = 1 - corner[7] * 2/vh;
                newCorner[7] = 1 - corner[6] * 2/vw;
            }

            squareCoords[0] = newCorner[0];
            squareCoords[1] = newCorner[1];
            squareCoords[2] = newCorner[2];
            squareCoords[3] = newCorner[3];
            squareCoords[4] = newCorner[4];
            squareCoords[5] = newCorner[5];
            squareCoords[6] = newCorner[6];
            squareCoords[7] = newCorner[7];

            // The new corners affect drawing only after the vertex buffer is rebuilt here.
            updateVertexBuffer();
        }
    }
}
