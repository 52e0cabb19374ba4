/*
 * Plays a video through a MediaPlayer into a SurfaceTexture backed by an external OES texture, and
 * draws it as a four-corner quad with a small GLES 2.0 shader pair. update() receives recognition
 * results. When a marker is found, playback starts and, in plane mode, the marker's corners are
 * mapped from camera-image pixels to normalized device coordinates and become the quad's vertices.
 * When tracking is lost, playback pauses and rewinds. The player is created only once both a
 * source and the texture exist, so the setVideoSource methods and glInit each call playVideo, and
 * whichever runs second actually opens the source. glDraw latches the newest frame and draws it
 * only when the marker is tracked, a matrix is given, the video is playing and a warm-up has
 * passed.
 */
package com.tencent.tar.application.render;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Surface;

import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.marker.MarkerRecognition;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class GLVideoTexture implements IGLRenderObject, IGLVideo, SurfaceTexture.OnFrameAvailableListener {


    private final String TAG = "GLVideoTextrue";
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;
    private ShortBuffer drawListBuffer;
    /**
     * Indices into the four vertices of squareCoords; packed into drawListBuffer by
     * updateVertexBuffer.
     */
    private static short drawOrder[] = {0, 1, 2, 0, 2, 3};
    private int shaderProgram;
    private int videoWidth;
    private int videoHeight;
    private int x;
    private int y;
    private Context context;
    /**
     * When true, the quad's vertices are already in normalized device coordinates (written by
     * update) and glDraw uses an identity matrix. When false, the unit square is scaled by the
     * video aspect in onPrepared and drawn through the supplied MVP matrix.
     */
    private boolean mUsePlane = true;
    /**
     * Set by onFrameAvailable and cleared by glDraw, both under this object's monitor.
     */
    private boolean frameAvailable = false;

    private MediaPlayer mediaPlayer;
    private SurfaceTexture videoTexture;
    /**
     * 0 means mVideoUrl goes straight to setDataSource(String); 1 means it is opened as an asset
     * through mContext.
     */
    private int mDataSourceType = 0;
    private String mVideoUrl;

    /**
     * Eight floats holding four (x, y) marker corners in camera-image pixels, taken by reference
     * from the latest MarkerRecognition.
     */
    private float[] mCornor = new float[8];
    private float squareSize = 1.0f;
    /**
     * Four 2D vertices, initially the full clip square starting top-left (-1, 1) and going down,
     * right and up. In plane mode update() overwrites them.
     */
    private float[] squareCoords = new float[]{
            -squareSize, squareSize,
            -squareSize, -squareSize,
            squareSize, -squareSize,
            squareSize, squareSize
    };
    /**
     * Four components per vertex (s, t, 0, 1), so the vertex shader can multiply them by the 4x4
     * SurfaceTexture transform. The vertices follow the same order as squareCoords.
     */
    private float[] textureCoords = new float[]{
            0.0f, 1.0f, 0.0f, 1.0f,
            0.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 0.0f, 1.0f
    };

    /**
     * Name of the external OES texture that the SurfaceTexture fills with decoded video frames.
     */
    private int[] textures = new int[1];
    /**
     * Refreshed from the SurfaceTexture each time a new frame is latched, and applied to the
     * texture coordinates in the vertex shader.
     */
    private float[] videoTextureTransform = new float[16];

    int positionHandle;
    int textureCoordinateHandle;
    int textureParamHandle;
    int textureTranformHandle;
    private int mHandleMatrix;
    private boolean adjustViewport = false;
    private boolean mInitialized = false;
    private float[] mModelMatrix = new float[16];
    private float[] mModelViewProjectionMatrix = new float[16];
    /**
     * Starts true, so nothing is drawn until update() first sees a marker; written by update and
     * read by glDraw.
     */
    private AtomicBoolean mUnTrackable = new AtomicBoolean(true);
    private boolean mPoseControlSwitch = true; //是否受pose控制
    /**
     * Set only by onViewportChanged, and used both for the draw viewport and for mapping corners
     * to the screen.
     */
    private int mViewWidth;
    private int mViewHeight;

    /**
     * Counts glDraw calls that reach the warm-up check; reset to 0 whenever the player finishes
     * preparing.
     */
    private int skipIndex = 0;

    /**
     * Positions pass through u_Matrix with z then forced to 1.0, and texture coordinates pass
     * through the SurfaceTexture transform.
     */
    private final String vertexShaderCode =
            "attribute vec2 vPosition;" +
                    "attribute vec4 vTexCoordinate;" +
                    "uniform mat4 u_Matrix;" +
                    "uniform mat4 textureTransform;" +
                    "varying vec2 v_TexCoordinate; " +
                    "void main() {" +
                    "  gl_Position =  u_Matrix * vec4(vPosition.xy, 0.0, 1.0);" +
                    "  gl_Position.z = 1.0;" +
                    "  v_TexCoordinate = (textureTransform * vTexCoordinate).xy;\n" +
                    "}";


    /**
     * External OES sampling needs the extension directive, which must come first in the source.
     */
    private final String fragmentShaderCode =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;" +
                    "uniform samplerExternalOES texture;\n" +
                    "varying vec2 v_TexCoordinate;" +
                    "void main() {" +
                    "  gl_FragColor = texture2D(texture, v_TexCoordinate);" +
                    "}";

    public GLVideoTexture() {

    }

    /**
     * Before glInit has created the texture, playVideo does nothing here and glInit opens the
     * source later.
     */
    @Override
    public void setVideoSourceUrl(String url) {
        mDataSourceType = 0;
        mVideoUrl = url;
        playVideo();
        mMediaState = MediaState.SOURCE_SETED;
        Log.e(TAG, "MediaState.SOURCE_SETED ");
    }

    @Override
    public void setVideoSourceAssetFile(String filePath) {
        mDataSourceType = 1;
        mVideoUrl = filePath;
        playVideo();
        mMediaState = MediaState.SOURCE_SETED;
        Log.e(TAG, "MediaState.SOURCE_SETED ");
    }

    /**
     * Must run on the GL thread with a current context. The texture must exist before playVideo,
     * because the player renders into its SurfaceTexture.
     */
    @Override
    public void glInit(Context context) {
        mContext = context;
        setupGraphics();
        updateVertexBuffer();
        setupTexture();
        mInitialized = true;
        playVideo();
    }

    /**
     * The strings looked up here must match the names declared in the two shader sources.
     */
    private void setupGraphics() {
        shaderProgram = GLHelper.createProgram(vertexShaderCode, fragmentShaderCode);
        GLHelper.logActiveAttribInfo(TAG, shaderProgram);

        textureParamHandle = GLES20.glGetUniformLocation(shaderProgram, "texture");
        textureCoordinateHandle = GLES20.glGetAttribLocation(shaderProgram, "vTexCoordinate");
        positionHandle = GLES20.glGetAttribLocation(shaderProgram, "vPosition");
        textureTranformHandle = GLES20.glGetUniformLocation(shaderProgram, "textureTransform");
        mHandleMatrix = GLES20.glGetUniformLocation(shaderProgram, "u_Matrix");
    }


    /**
     * Rebuilds the direct buffers from the arrays, since GL reads the buffers and not the arrays:
     * 6 shorts × 2 = 12 bytes and 8 floats × 4 = 32 bytes. Position 0 is restored so
     * glVertexAttribPointer reads from the first element.
     */
    private void updateVertexBuffer() {
        ByteBuffer bb = ByteBuffer.allocateDirect(drawOrder.length * 2);
        bb.order(ByteOrder.nativeOrder());
        drawListBuffer = bb.asShortBuffer();
        drawListBuffer.put(drawOrder);
        ((Buffer) drawListBuffer).position(0);

        ByteBuffer bb2 = ByteBuffer.allocateDirect(squareCoords.length * 4);
        bb2.order(ByteOrder.nativeOrder());
        vertexBuffer = bb2.asFloatBuffer();
        vertexBuffer.put(squareCoords);
        ((Buffer) vertexBuffer).position(0);
    }

    /**
     * Packs the 16 texture-coordinate floats (64 bytes) into a fresh native-order direct buffer.
     */
    private void updateTextureCoords() {
        ByteBuffer bb3 = ByteBuffer.allocateDirect(textureCoords.length * 4);
        bb3.order(ByteOrder.nativeOrder());
        textureBuffer = bb3.asFloatBuffer();
        textureBuffer.put(textureCoords);
        ((Buffer) textureBuffer).position(0);
    }

    /**
     * Creates the texture on unit 0, binds it as an external OES target and wraps it in a
     * SurfaceTexture whose new frames call back into this object.
     */
    private void setupTexture() {
        ByteBuffer bb = ByteBuffer.allocateDirect(textureCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        textureBuffer = bb.asFloatBuffer();
        textureBuffer.put(textureCoords);
        ((Buffer) textureBuffer).position(0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glGenTextures(1, textures, 0);
        GLHelper.checkGLError(TAG, "Texture generate");

        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLHelper.checkGLError(TAG, "Texture bind");

        videoTexture = new SurfaceTexture(textures[0]);
        videoTexture.setOnFrameAvailableListener(this);
    }

    @Override
    public void glUpdate(Frame arFrame) {

    }

    /**
     * Each call first takes any pending frame, then returns early unless tracking, the matrix, the
     * player state and the warm-up all allow drawing.
     */
    @Override
    public void glDraw(float[] mvpMatrix) {
        // updateTexImage has to run on the thread that owns the GL context, so the frame is only
        // latched here and onFrameAvailable just raises the flag.
        synchronized (this) {
            if (frameAvailable) {
                videoTexture.updateTexImage();
                videoTexture.getTransformMatrix(videoTextureTransform);
                frameAvailable = false;
            }
        }

        // Initializes lazily if glInit was not called before the first draw.
        if (!mInitialized) {
            glInit(null);
        }

        if (mUnTrackable.get()) {
            Log.d(TAG, "mUnTrackable");
            return;
        }

        if (mvpMatrix == null) {
            Log.d(TAG, "mvpMatrix is null");
            return;
        }

        if (mMediaState != MediaState.STARTED) {
            Log.d(TAG, "mMediaState is not STARTED");
            return;
        }

        // skip the first frames after the video is (re)prepared
        skipIndex++;
        // After onPrepared resets the counter, calls 1 through 7 return here and the 8th call
        // draws; after that the counter keeps rising, so every call draws.
        if (skipIndex < 8) {
            return;
        }

        GLES20.glUseProgram(shaderProgram);

        if (adjustViewport) {
            adjustViewport1();
        }

        GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
        // In plane mode the vertices are already screen positions; otherwise the model matrix is
        // reset to identity and multiplied with the given MVP.
        if (mUsePlane) {
            Matrix.setIdentityM(mModelViewProjectionMatrix , 0);
        } else {
            Matrix.setIdentityM(mModelMatrix , 0);
            Matrix.multiplyMM(mModelViewProjectionMatrix, 0, mvpMatrix, 0, mModelMatrix, 0);
        }
        drawVideoTexture();
    }

    private void adjustViewport1() {
        GLES20.glViewport(x, y, videoWidth, videoHeight);
        adjustViewport = false;
    }


    @Override
    public void onViewportChanged(int viewX, int viewY, int viewWidth, int viewHeight) {
        mViewWidth = viewWidth;
        mViewHeight = viewHeight;
    }

    /**
     * Expects shaderProgram to be in use. Attribute arrays are disabled afterwards so later draws
     * by other objects do not inherit them.
     */
    private void drawVideoTexture() {
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);


        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(textureParamHandle, 0);


        GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
        GLES20.glVertexAttribPointer(textureCoordinateHandle, 4, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glUniformMatrix4fv(textureTranformHandle, 1, false, videoTextureTransform, 0);
        GLES20.glUniformMatrix4fv(mHandleMatrix, 1, false, mModelViewProjectionMatrix, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, drawOrder.length,
                GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordinateHandle);
    }

    /**
     * Action 1 carries a frame whose recognitions are searched for the first marker; any other
     * action marks tracking as lost.
     */
    @Override
    public void update(int action, Frame frame) {

        boolean recognized = false;
        if (action == 1) {
            Iterator<ARRecognition> iterator = frame.getRecognitions().iterator();
            while (iterator.hasNext()) {
                ARRecognition ar = iterator.next();
                if (ar.recognitionType() == Config.Recognitions.MARKER) {
                    recognized = true;
                    mCornor = ((MarkerRecognition) ar).corners;
                    break;
                }
            }
            // Flips the flag only if it currently equals recognized: a marker found while the flag
            // is true sets it to false, and a miss while it is false sets it to true. In all other
            // cases it is left unchanged.
            mUnTrackable.compareAndSet(recognized, !recognized);
        } else {
            recognized = false;
            mUnTrackable.compareAndSet(false, true);
        }

        // Regaining the marker restarts playback from the prepared, auto-paused or force-paused
        // states, but only while pose control is on.
        if (mUnTrackable.get() == false) {
            if (mMediaState == MediaState.PREPERED ||
                    mMediaState == MediaState.PAUSED ||
                    mMediaState == MediaState.FORCE_PAUSE) {
                if (mediaPlayer != null && mPoseControlSwitch) {
                    mediaPlayer.start();
                    mMediaState = MediaState.STARTED;
                    Log.e(TAG, "MediaState.STARTED ");
                }
            }

        } else {
            // Losing the marker pauses and rewinds to 0, so the next detection plays from the
            // start.
            if (mMediaState == MediaState.STARTED) {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                    mMediaState = MediaState.PAUSED;
                    Log.e(TAG, "MediaState.PAUSED ");
                }
            }
        }

        // Only a frame with a marker moves the quad; otherwise the last vertices stay.
        if (recognized == false) {
            return;
        }

        // The camera image's width is paired with the view's long side and scaled to cover the
        // view, with the overflow cropped equally on both sides. For a 1280×720 frame in a
        // 2340×1080 view, the scale is 2340/1280 ≈ 1.83 and (720 − 1280·1080/2340)/2 ≈ 64.6 image
        // rows are cropped at the top and at the bottom.
        if (mUsePlane) {
            float[] pngVertex = new float[8];
            float frameWidth = frame.getImage().getWidth();
            float frameHeight = frame.getImage().getHeight();

            float viewLong, viewShort;
            if (mViewWidth > mViewHeight) {
                viewLong = mViewWidth;
                viewShort = mViewHeight;
            } else {
                viewLong = mViewHeight;
                viewShort = mViewWidth;
            }

            float frameRatio = frameWidth / frameHeight;
            float viewRatio = viewLong / viewShort;
            float cornor_scale;
            float[] cornor_tmp;
            if (viewRatio >= frameRatio) {
                cornor_scale = viewLong / frameWidth;
                float nonDisPlayFrameHeight = (frameHeight - frameWidth * viewShort / viewLong) / 2;
                cornor_tmp = new float[8];
                // Output corner 0 comes from input corner 3 (elements 6 and 7), then input corners
                // 0, 1 and 2 follow, which shifts the marker's corner order by one into the quad's
                // vertex order.
                cornor_tmp[0] = mCornor[6] * cornor_scale;
                cornor_tmp[1] = (mCornor[7] - nonDisPlayFrameHeight) * cornor_scale;
                cornor_tmp[2] = mCornor[0] * cornor_scale;
                cornor_tmp[3] = (mCornor[1] - nonDisPlayFrameHeight) * cornor_scale;
                cornor_tmp[4] = mCornor[2] * cornor_scale;
                cornor_tmp[5] = (mCornor[3] - nonDisPlayFrameHeight) * cornor_scale;
                cornor_tmp[6] = mCornor[4] * cornor_scale;
                cornor_tmp[7] = (mCornor[5] - nonDisPlayFrameHeight) * cornor_scale;
            } else {
                cornor_scale = viewShort / frameHeight;
                float nonDisPlayFrameWidth = (frameWidth - frameHeight * viewLong / viewShort) / 2;
                cornor_tmp = new float[8];
                cornor_tmp[0] = (mCornor[6] - nonDisPlayFrameWidth) * cornor_scale;
                cornor_tmp[1] = mCornor[7] * cornor_scale;
                cornor_tmp[2] = (mCornor[0] - nonDisPlayFrameWidth) * cornor_scale;
                cornor_tmp[3] = mCornor[1] * cornor_scale;
                cornor_tmp[4] = (mCornor[2] - nonDisPlayFrameWidth) * cornor_scale;
                cornor_tmp[5] = mCornor[3] * cornor_scale;
                cornor_tmp[6] = (mCornor[4] - nonDisPlayFrameWidth) * cornor_scale;
                cornor_tmp[7] = mCornor[5] * cornor_scale;

            }

            // In landscape, view pixels become clip coordinates directly: x = 0 → −1, x = viewLong
            // → 1, and y is flipped. In portrait the axes are swapped and both are flipped, so the
            // image point (0, 0) lands at (1, 1), the top-right corner.
            if (mViewWidth > mViewHeight) {
                pngVertex[0] = cornor_tmp[0] * 2 / viewLong - 1;
                pngVertex[1] = 1 - cornor_tmp[1] * 2 / viewShort;
                pngVertex[2] = cornor_tmp[2] * 2 / viewLong - 1;
                pngVertex[3] = 1 - cornor_tmp[3] * 2 / viewShort;
                pngVertex[4] = cornor_tmp[4] * 2 / viewLong - 1;
                pngVertex[5] = 1 - cornor_tmp[5] * 2 / viewShort;
                pngVertex[6] = cornor_tmp[6] * 2 / viewLong - 1;
                pngVertex[7] = 1 - cornor_tmp[7] * 2 / viewShort;
            } else {
                pngVertex[0] = 1 - cornor_tmp[1] * 2 / viewShort;
                pngVertex[1] = 1 - cornor_tmp[0] * 2 / viewLong;
                pngVertex[2] = 1 - cornor_tmp[3] * 2 / viewShort;
                pngVertex[3] = 1 - cornor_tmp[2] * 2 / viewLong;
                pngVertex[4] = 1 - cornor_tmp[5] * 2 / viewShort;
                pngVertex[5] = 1 - cornor_tmp[4] * 2 / viewLong;
                pngVertex[6] = 1 - cornor_tmp[7] * 2 / viewShort;
                pngVertex[7] = 1 - cornor_tmp[6] * 2 / viewLong;
            }


            // The new vertices only take effect once the vertex buffer is rebuilt from
            // squareCoords.
            squareCoords[0] = pngVertex[0];
            squareCoords[1] = pngVertex[1];
            squareCoords[2] = pngVertex[2];
            squareCoords[3] = pngVertex[3];
            squareCoords[4] = pngVertex[4];
            squareCoords[5] = pngVertex[5];
            squareCoords[6] = pngVertex[6];
            squareCoords[7] = pngVertex[7];
            updateVertexBuffer();

        }

    }

    /**
     * Copies mvpMatrix.length entries, so the input must hold no more than 16 floats.
     */
    public void setLocalMvp(float[] mvpMatrix) {
        for (int i = 0; i < mvpMatrix.length; ++i) {
            mModelMatrix[i] = mvpMatrix[i];
        }
    }


    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (this) {
            frameAvailable = true;
        }
    }

    /**
     * The player moves from SOURCE_SETED to PREPERED when preparation completes. Tracking toggles
     * it between STARTED and PAUSED. pauseVideo and resumeVideo use FORCE_PAUSE, and releaseVideo
     * sets RELEASED.
     */
    enum MediaState {
        INIT,
        SOURCE_SETED,
        PREPERED,
        STARTED,
        FORCE_PAUSE,
        PAUSED,
        RELEASED,
    }

    /**
     * Stays null until a source setter has run.
     */
    private MediaState mMediaState;
    private Context mContext;

    /**
     * The first branch creates a player bound to the SurfaceTexture through a Surface. The second
     * branch reuses an existing player, resetting it so a new data source can be set. Either way
     * preparation is asynchronous and the state changes in onPrepared.
     */
    private void playVideo() {
        if (mediaPlayer == null && mVideoUrl != null && videoTexture != null) {
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaState = MediaState.PREPERED;

                    // For a 1920×1080 video the ratio is 0.5625, so outside plane mode the
                    // square's y values ±1 become ±0.5625, matching the video aspect.
                    float scaleRatio = (float) mediaPlayer.getVideoHeight() / (float) mediaPlayer.getVideoWidth();
                    if(!mUsePlane){
                        squareCoords[1] *= scaleRatio;
                        squareCoords[3] *= scaleRatio;
                        squareCoords[5] *= scaleRatio;
                        squareCoords[7] *= scaleRatio;
                        updateVertexBuffer();
                    }

                    // Restarts the warm-up so the first draws after a (re)prepare are skipped.
                    skipIndex = 0;
                }
            });

            Surface videoSurface = new Surface(videoTexture);
            mediaPlayer.setSurface(videoSurface);
            videoSurface.release();

            try {
                if (mDataSourceType == 0) {
                    mediaPlayer.setDataSource(mVideoUrl);
                } else if (mDataSourceType == 1) {
                    // An asset source cannot be opened without a Context, so it returns before
                    // preparing.
                    if (mContext == null) {
                        return;
                    }
                    // The asset descriptor gives an offset and length within the package file, and
                    // all three are passed on before it is closed.
                    AssetFileDescriptor afd = mContext.getAssets().openFd(mVideoUrl);
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                }

                // prepareAsync returns at once and completion arrives through the listener set
                // above.
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (mediaPlayer != null && mVideoUrl != null) {
            // MediaPlayer exists: reset it and load the current source
            try {
                mediaPlayer.reset();
                if (mDataSourceType == 0) {
                    mediaPlayer.setDataSource(mVideoUrl);
                } else if (mDataSourceType == 1) {
                    if (mContext == null) {
                        return;
                    }
                    AssetFileDescriptor afd = mContext.getAssets().openFd(mVideoUrl);
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                }

                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike PAUSED, FORCE_PAUSE is the only state resumeVideo restarts; update() can also restart
     * it when the marker is tracked.
     */
    @Override
    public void pauseVideo() {
        if (mediaPlayer != null && mMediaState == MediaState.STARTED) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            mMediaState = MediaState.FORCE_PAUSE;
            Log.e(TAG, "MediaState.FORCE_PAUSE ");
        }
    }

    @Override
    public void resumeVideo() {
        if (mediaPlayer != null && mMediaState == MediaState.FORCE_PAUSE) {
            mediaPlayer.start();
            mMediaState = MediaState.STARTED;
            Log.e(TAG, "MediaState.STARTED ");
        }
    }

    /**
     * Clearing the reference lets a later playVideo create a fresh player.
     */
    @Override
    public void releaseVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mMediaState = MediaState.RELEASED;
            mediaPlayer = null;
            Log.e(TAG, "MediaState.RELEASED ");
        }
    }

    /**
     * When false, update() no longer starts playback on recognition, while losing the marker still
     * pauses it.
     */
    public void setPoseControlSwitch(boolean mPoseControlSwitch) {
        this.mPoseControlSwitch = mPoseControlSwitch;
    }
}
