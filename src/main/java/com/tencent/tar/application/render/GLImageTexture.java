/*
 * Draws a still image, decoded from a JPEG in external storage, as a textured quad through a small
 * GLES 2.0 shader pair. glInit compiles the program, fills direct buffers for the quad corners,
 * index list and texture coordinates, and creates the texture. glDraw runs that setup on first use
 * if needed, uploads the bitmap, builds the model-view-projection matrix and hands off to
 * drawVideoTexture. update takes the first marker recognition from a frame and records whether one
 * was tracked. In plane mode it also maps the marker's four image-space corners to clip space and
 * rewrites the quad vertices.
 */
package com.tencent.tar.application.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Environment;
import android.util.Log;

import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.marker.MarkerRecognition;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class GLImageTexture implements IGLRenderObject
{
    private final String TAG = "GLVideoTextrue";
    private Context        mContext;

    private boolean mUsePlane = false;
    private int mViewWidth;
    private int mViewHeight;

    private Context context;
    private int shaderProgram;
    private int[] mTextures;

    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    int textureParamHandle = -1;
    int textureCoordinateHandle = -1;
    int positionHandle = -1;
    private int mHandleMatrix = -1;

    /**
     * Marker corners in camera-image pixels as four x,y pairs; update replaces this reference with
     * the recognition's own array rather than copying into it.
     */
    private float[] mCornor = new float[8];

    private float squareSize = 1.0f;

    /**
     * Quad corners in clip space, ordered top-left, bottom-left, bottom-right, top-right; whenever
     * these change they must be rebuilt into vertexBuffer, because GL reads that buffer and not
     * this array.
     */
    private float squareCoords[] = {
            -squareSize, squareSize,
            -squareSize, -squareSize,
            squareSize, -squareSize,
            squareSize, squareSize
    };

    private int videoWidth;
    private int videoHeight;

    // order to draw vertices
    private static final short drawOrder[] = { 0, 1, 2, 0, 2, 3 };

    // number of coordinates per vertex
    static final int COORDS_PER_VERTEX = 2;

    /**
     * Four floats per vertex to match the vec4 attribute, of which only x and y reach the fragment
     * stage; each row pairs with the squareCoords vertex of the same index.
     */
    private float[] textureCoords = {
            0.0f, 1.0f, 0.0f, 1.0f,
            0.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 0.0f, 1.0f
    };

    private float[] videoTextureTransform = new float[16];
    private boolean adjustViewport = false;
    private int x;
    private int y;

    private boolean mInitialized = false;

    private float[] mModelMatrix = new float[16];
    private float[] mModelViewProjectionMatrix = new float[16];

    /**
     * True while no marker is tracked; it starts true until update sees a marker.
     */
    private AtomicBoolean mUnTrackable = new AtomicBoolean(true);

    private boolean mPoseControlSwitch = true;

    private int skipIndex = 0;

    private Bitmap bitmap;

    /**
     * The vertex shader applies u_Matrix to the 2D corner and then forces z to 1.0, replacing the
     * depth the matrix produced.
     */
    private final String vertexShaderCode = "attribute vec2 vPosition;" +
            "attribute vec4 vTextureCoordinate;" +
            "uniform mat4 u_Matrix;" +
            "varying vec2 v_TexCoordinate; " +
            "void main() {" +
            "  gl_Position =  u_Matrix * vec4(vPosition.xy, 0.0, 1.0);" +
            "  gl_Position.z = 1.0;" +
            "  v_TexCoordinate = vTextureCoordinate.xy;" +
            "\n}";

    private final String fragmentShaderCode =
            "precision mediump float;" +
                    "uniform sampler2D vtexture;" +
                    "varying vec2 v_TexCoordinate;" +
                    "void main() {" +
                    "  gl_FragColor = texture2D(vtexture, v_TexCoordinate);" +
                    "}";

    @Override
    public void glInit(Context context) {
        this.mContext = context;
        setupGraphics();
        updateVertexBuffer();
        setupTexture();
        mInitialized = true;

    }

    int KK = 0;

    @Override
    public void glUpdate(Frame frame) {

    }

    private void setupGraphics() {
        shaderProgram = GLHelper.createProgram(vertexShaderCode, fragmentShaderCode);

        //打印shader中的变量信息
        GLHelper.logActiveAttribInfo(TAG, shaderProgram);

        //获取纹理句柄
        textureParamHandle = GLES20.glGetUniformLocation(shaderProgram, "vtexture");
        // GL returns -1 for a name that is missing or was optimized out of the linked program.
        textureCoordinateHandle = GLES20.glGetAttribLocation(shaderProgram, "vTextureCoordinate");
        positionHandle = GLES20.glGetAttribLocation(shaderProgram, "vPosition");
        mHandleMatrix = GLES20.glGetUniformLocation(shaderProgram,"u_Matrix");
    }


    /**
     * Rebuilds both direct buffers from drawOrder and squareCoords; update calls it again after it
     * rewrites the corners.
     */
    private void updateVertexBuffer(){

        // initialize byte buffer for the draw list
        ByteBuffer dlb = ByteBuffer.allocateDirect(
                // (number of coordinate values * 2 bytes per short)
                drawOrder.length * 2);
        // Native byte order is needed because GL reads these bytes directly.
        dlb.order(ByteOrder.nativeOrder());
        drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(drawOrder);
        drawListBuffer.position(0);

        // initialize vertex byte buffer for shape coordinates
        ByteBuffer bb = ByteBuffer.allocateDirect(
                // (number of coordinate values * 4 bytes per float)
                squareCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(squareCoords);
        vertexBuffer.position(0);
    }
    /**
     * Refills textureBuffer from textureCoords, the same steps that begin setupTexture.
     */
    private void updateTextureCoords(){

        ByteBuffer bb = ByteBuffer.allocateDirect(
                // (# of coordinate values * 4 bytes per float)
                textureCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        textureBuffer = bb.asFloatBuffer();
        textureBuffer.put(textureCoords);
        textureBuffer.position(0);
    }


    private FloatBuffer textureBuffer;

    /**
     * Binds the new texture on unit 0 with linear filtering and edge clamping, so sampling never
     * wraps past the image border.
     */
    private void setupTexture() {
        ByteBuffer bb = ByteBuffer.allocateDirect(
                // (# of coordinate values * 4 bytes per float)
                textureCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        textureBuffer = bb.asFloatBuffer();
        textureBuffer.put(textureCoords);
        textureBuffer.position(0);

        mTextures = new int[1];
        GLES20.glGenTextures(1, mTextures, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // decodeFile returns null when the file is missing or cannot be decoded; glDraw checks for
        // that and then draws nothing.
        bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"huiben.jpg");
    }

    @Override
    public void glDraw(float[] mvpMatrix) {



        // Setup runs before the null checks so that the handles, buffers and texture exist even
        // when glInit was never called.
        if(!mInitialized )
        {
            glInit(null);
        }

        if(mvpMatrix == null)
        {
            Log.d(TAG,"mvpMatrix is null");
            return;
        }

        // Nothing is drawn while the image file could not be decoded.
        if (bitmap == null) {
            return;
        }

        GLES20.glUseProgram(shaderProgram);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);

        // The full bitmap is uploaded into the bound texture again on every draw.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        // adjustViewport1 sets a viewport from x, y, videoWidth and videoHeight and clears the
        // flag. The next call then sets the viewport to the full view size, and the draw uses that
        // one.
        if (adjustViewport) {
            adjustViewport1();
        }
        GLES20.glViewport(0, 0, mViewWidth, mViewHeight);



        // In plane mode the vertices are already clip-space corners from update, so the identity
        // is used. Otherwise the model matrix is reset to identity, which makes the product equal
        // to mvpMatrix.
        if (mUsePlane) {
            Matrix.setIdentityM(mModelViewProjectionMatrix, 0);
        } else {

                Matrix.setIdentityM(mModelMatrix, 0);
                Matrix.multiplyMM(mModelViewProjectionMatrix, 0, mvpMatrix, 0, mModelMatrix, 0);
        }

        drawVideoTexture();
    }

    private void adjustViewport1() {
        GLES20.glViewport(x, y, videoWidth, videoHeight);
        adjustViewport = false;
    }


    @Override
    public void onViewportChanged(int x, int y, int w, int h) {
        mViewWidth = w;
        mViewHeight = h;
    }

    /**
     * Expects glDraw to have put the program in use and filled mModelViewProjectionMatrix. The
     * sampler is pointed at texture unit 0, where the texture is bound.
     */
    private void drawVideoTexture(){
        // Prepare the vertex coordinates
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false,
                0, vertexBuffer);


        // Prepare the texturecoordinates
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        GLES20.glUniform1i(textureParamHandle, 0); //传入

        GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
        // A stride of 0 means tightly packed data, with 4 floats per vertex as in textureCoords.
        GLES20.glVertexAttribPointer(textureCoordinateHandle, 4,
                GLES20.GL_FLOAT, false,
                0, textureBuffer);

        // Set ViewProjection matrix
        GLES20.glUniformMatrix4fv(mHandleMatrix, 1, false, mModelViewProjectionMatrix, 0);

        // Draw the square
        GLES20.glDrawElements(
                GLES20.GL_TRIANGLE_FAN, drawOrder.length,
                GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

        // Disable vertex array
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordinateHandle);

        // Logs glGetError after every draw, where 0 means no error was recorded.
        Log.d("renderdev", "draw error " + GLES20.glGetError());
    }

    /**
     * A recognizeResult of 1 means a marker is looked for in frame; any other value marks the
     * target untracked and skips the geometry. Only the plane branch changes what glDraw renders.
     */
    public void update(int recognizeResult, Frame frame) {

        boolean isUpdateCorners = false;
        if (recognizeResult == 1) {

            // only the first marker recognition is used
            for (ARRecognition markRecognition : frame.getRecognitions()) {

                if (markRecognition.recognitionType() != Config.Recognitions.MARKER) {
                    continue;
                }
                MarkerRecognition result = (MarkerRecognition) markRecognition;
                mCornor = result.corners;
                isUpdateCorners = true;
                break;
            }

            // With expected isUpdateCorners and new value !isUpdateCorners, mUnTrackable ends as
            // !isUpdateCorners whatever it held: a found marker clears it and no marker sets it.
            mUnTrackable.compareAndSet(isUpdateCorners, !isUpdateCorners);

        } else
        {
            mUnTrackable.compareAndSet(false, true);
        }

        //如果没有识别图「或者没有识别到」不需要后续处理
        if (!isUpdateCorners) {
            return;
        }

        if (mUsePlane) {
            // sceneCoordinate receives the four corners in clip space in the order texture lists
            // them, which is the fourth recognized corner first and then the first three.
            float[] sceneCoordinate = new float[8];

            float imageWidth = frame.getImage().getWidth();
            float imageHeight = frame.getImage().getHeight();

            float viewLongestSide;
            float viewShortestSide;

            if (mViewWidth > mViewHeight) {
                viewLongestSide = mViewWidth;
                viewShortestSide = mViewHeight;
            } else {
                viewLongestSide = mViewHeight;
                viewShortestSide = mViewWidth;
            }

            //crop
            float[] texture;
            // If the view's aspect is at least the image's, the image is scaled to fill the long
            // side and its height is cropped equally at both ends by tailor; otherwise its width
            // is cropped. Example: view 1920x1080 and image 640x480 give scale 3 and tailor (480 -
            // 360) / 2 = 60, so corner (320, 240) becomes (960, 540).
            if ((viewLongestSide / viewShortestSide) >= (imageWidth / imageHeight)) {
                //scale
                float scale = viewLongestSide / imageWidth;
                //tailor
                float tailor = (imageHeight - imageWidth * viewShortestSide / viewLongestSide) / 2.0f;
                //translation
                texture = new float[]{
                        mCornor[6] * scale, (mCornor[7] - tailor) * scale,
                        mCornor[0] * scale, (mCornor[1] - tailor) * scale,
                        mCornor[2] * scale, (mCornor[3] - tailor) * scale,
                        mCornor[4] * scale, (mCornor[5] - tailor) * scale
                };
            } else {
                //scale
                float scale = viewShortestSide / imageHeight;
                //tailor
                float tailor = (imageWidth - imageHeight * viewLongestSide / viewShortestSide) / 2.0f;
                //translation
                texture = new float[]{
                        (mCornor[6] - tailor) * scale, mCornor[7] * scale,
                        (mCornor[0] - tailor) * scale, mCornor[1] * scale,
                        (mCornor[2] - tailor) * scale, mCornor[3] * scale,
                        (mCornor[4] - tailor) * scale, mCornor[5] * scale
                };
            }

            // In landscape, x spans the long side and y is flipped from pixel rows to clip up;
            // continuing the example, (960, 540) gives (0, 0), the view centre. In portrait the
            // axes swap: clip x comes from texture y over the short side, clip y from texture x
            // over the long side, and both are flipped.
            if (mViewWidth > mViewHeight) {
                sceneCoordinate[0] = texture[0] * 2 / viewLongestSide - 1f;
                sceneCoordinate[1] = 1f - texture[1] * 2 / viewShortestSide;
                sceneCoordinate[2] = texture[2] * 2 / viewLongestSide - 1f;
                sceneCoordinate[3] = 1f - texture[3] * 2 / viewShortestSide;
                sceneCoordinate[4] = texture[4] * 2 / viewLongestSide - 1f;
                sceneCoordinate[5] = 1f - texture[5] * 2 / viewShortestSide;
                sceneCoordinate[6] = texture[6] * 2 / viewLongestSide - 1f;
                sceneCoordinate[7] = 1f - texture[7] * 2 / viewShortestSide;
            } else {
                sceneCoordinate[0] = 1f - texture[1] * 2 / viewShortestSide;
                sceneCoordinate[1] = 1f - texture[0] * 2 / viewLongestSide;
                sceneCoordinate[2] = 1f - texture[3] * 2 / viewShortestSide;
                sceneCoordinate[3] = 1f - texture[2] * 2 / viewLongestSide;
                sceneCoordinate[4] = 1f - texture[5] * 2 / viewShortestSide;
                sceneCoordinate[5] = 1f - texture[4] * 2 / viewLongestSide;
                sceneCoordinate[6] = 1f - texture[7] * 2 / viewShortestSide;
                sceneCoordinate[7] = 1f - texture[6] * 2 / viewLongestSide;
            }
            // The new corners replace squareCoords and vertexBuffer is rebuilt, so the next
            // drawVideoTexture draws the marker quad.
            squareCoords[0] = sceneCoordinate[0] ;
            squareCoords[1] = sceneCoordinate[1] ;
            squareCoords[2] = sceneCoordinate[2] ;
            squareCoords[3] = sceneCoordinate[3] ;
            squareCoords[4] = sceneCoordinate[4] ;
            squareCoords[5] = sceneCoordinate[5] ;
            squareCoords[6] = sceneCoordinate[6] ;
            squareCoords[7] = sceneCoordinate[7] ;
            updateVertexBuffer();
        }

        return;
    }

    /**
     * Copies pose element by element into mModelMatrix; a pose longer than 16 elements throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setLocalMvp(float[] pose) {
        for (int i = 0; i < pose.length; i++) {
            mModelMatrix[i] = pose[i];
        }
    }

    public void setPoseControlSwitch(boolean poseControlSwitch) {
        mPoseControlSwitch = poseControlSwitch;
    }

}
