/*
 * Renders camera frames in two passes on the view's GL thread. drawFrame() latches the newest
 * SurfaceTexture image and has CameraFrameFilter sample the external texture through the camera's
 * transform, adding brightness, into an offscreen frame buffer of the frame's size; onDrawFrame()
 * then has the selected GPUImageFilter draw that texture to the screen. Setters post their changes
 * with queueEvent, so the fields they change are written on the GL thread. GL objects are made
 * lazily in prepare(), and setFrameSize() drops the frame buffer so the next draw rebuilds it at
 * the new size.
 */
package com.dorvira.camera_common.camera.view;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * Draws the camera's frames on the CameraView: the camera texture is copied upright into a frame
 * buffer (with the brightness offset), then the selected filter draws that frame on the screen.
 * Runs on the view's GL thread.
 */
public class CameraRenderer implements GLSurfaceView.Renderer {

    /**
     * Positions pass through; texture coordinates are multiplied by the SurfaceTexture's
     * transform, which turns the camera buffer upright.
     */
    private static final String OES_VERTEX =
            "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 textureTransform;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n"
            + "}";
    /**
     * Adds brightness to each colour channel: 0.1 lifts a mid grey of 0.5 to 0.6, and the result
     * is held to 0..1 when written into the 8-bit frame texture.
     */
    private static final String OES_FRAGMENT =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES cameraTexture;\n"
            + "uniform float brightness;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(cameraTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(color.rgb + vec3(brightness), color.a);\n"
            + "}";

    /**
     * A full-screen quad as a triangle strip: bottom-left, bottom-right, top-left, top-right.
     */
    static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture coordinates matching CUBE corner for corner.
     */
    static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /** The frame buffer's rows bottom-up, so a read-back picture comes out upright. */
    static final float[] TEXTURE_FLIPPED = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final GLSurfaceView view;
    private final SurfaceTexture surfaceTexture;
    private final CameraFrameFilter cameraFilter = new CameraFrameFilter();
    /**
     * Refilled from the SurfaceTexture on each drawn frame.
     */
    private final float[] transform = new float[16];
    final FloatBuffer cubeBuffer = toBuffer(CUBE);
    final FloatBuffer textureBuffer = toBuffer(TEXTURE);

    /**
     * A plain pass-through filter until setFilter() replaces it.
     */
    private GPUImageFilter filter = new GPUImageFilter();
    private int cameraTexture = OpenGlUtils.NO_TEXTURE;
    private int[] frameBuffer;
    private int[] frameTexture;
    private int frameWidth;
    private int frameHeight;
    private int viewWidth;
    private int viewHeight;
    /**
     * The number of frames dropped after each size change; skipFrames counts down from it.
     */
    private int frameDelay;
    private int skipFrames;

    CameraRenderer(GLSurfaceView view) {
        this.view = view;
        // Made detached from any GL context, so prepare() attaches it to the camera texture on the
        // first draw.
        surfaceTexture = new SurfaceTexture(false);
        // Every new camera frame asks the view for a draw pass, where drawFrame() latches it.
        surfaceTexture.setOnFrameAvailableListener(texture -> view.requestRender());
    }

    /** Where the camera writes its preview. */
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /** Replaces the filter the frames are drawn with; the old one is released on the GL thread. */
    public void setFilter(final GPUImageFilter newFilter) {
        view.queueEvent(() -> {
            GPUImageFilter old = filter;
            filter = newFilter;
            // Setting the same filter twice must not destroy the one now in use.
            if (old != newFilter) {
                old.destroy();
            }
            // Initialising here, on the GL thread, gives the new filter its program before it gets
            // the frame size.
            filter.ifNeedInit();
            filter.onOutputSizeChanged(frameWidth, frameHeight);
        });
        view.requestRender();
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /**
     * The camera buffer's size upright (width across the portrait screen). The first frameDelay
     * frames after a new size are dropped, as they still hold the previous camera's picture.
     */
    public void setFrameSize(final int width, final int height) {
        view.queueEvent(() -> {
            frameWidth = width;
            frameHeight = height;
            skipFrames = frameDelay;
            // The frame buffer is deleted, not resized; prepare() remakes it at the new size on
            // the next draw.
            releaseFrameBuffer();
            filter.onOutputSizeChanged(width, height);
        });
    }

    void setFrameDelay(int frames) {
        frameDelay = frames;
    }

    /** Brightness, 0..100 with 50 neutral: the ends darken or brighten by range (share of white). */
    public void setBrightness(final int value, final float range) {
        // Maps 0..100 to -range..range: with range 0.3, value 75 gives (75 - 50) / 50 * 0.3 = 0.15
        // and value 0 gives -0.3.
        view.queueEvent(() -> cameraFilter.brightness = (value - 50) / 50f * range);
        view.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new surface comes with a new GL context, so the old names are forgotten and prepare()
        // makes them again.
        cameraTexture = OpenGlUtils.NO_TEXTURE;
        frameBuffer = null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        int texture = drawFrame();
        if (texture == OpenGlUtils.NO_TEXTURE) {
            return;
        }
        // Back to the default frame buffer, the screen, after drawFrame() left the offscreen one
        // bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The frame texture fills the whole view, so it is stretched to the view's shape when the
        // two differ.
        filter.onDraw(texture, cubeBuffer, textureBuffer);
    }

    /**
     * Takes the newest camera frame and copies it upright into the frame texture; returns that
     * texture, or NO_TEXTURE while frames are being dropped.
     */
    int drawFrame() {
        prepare();
        // Latched even while frames are dropped, so each dropped frame is consumed rather than
        // drawn later.
        surfaceTexture.updateTexImage();
        if (skipFrames > 0) {
            skipFrames--;
            return OpenGlUtils.NO_TEXTURE;
        }
        surfaceTexture.getTransformMatrix(transform);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        // The viewport matches the frame texture, so the copy fills it pixel for pixel.
        GLES20.glViewport(0, 0, frameWidth, frameHeight);
        cameraFilter.draw(cameraTexture, transform, cubeBuffer, textureBuffer);
        return frameTexture[0];
    }

    /**
     * Returns the current filter with its program made, for callers drawing with it on the GL
     * thread.
     */
    GPUImageFilter prepareFilter() {
        filter.ifNeedInit();
        return filter;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    /** Makes what the GL context lacks: the camera texture, the frame buffer, the programs. */
    private void prepare() {
        // An external OES texture, the kind a SurfaceTexture stream is attached to with
        // attachToGLContext().
        if (cameraTexture == OpenGlUtils.NO_TEXTURE) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            cameraTexture = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTexture);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            surfaceTexture.attachToGLContext(cameraTexture);
        }
        if (frameBuffer == null) {
            frameBuffer = new int[1];
            frameTexture = new int[1];
            // Sized from frameWidth and frameHeight as they stand, which are 0 by 0 until
            // setFrameSize() has run.
            createFrameBuffer(frameWidth, frameHeight, frameBuffer, frameTexture);
        }
        // Called every draw; ifNeedInit() does its work only the first time or after a filter is
        // replaced.
        cameraFilter.ifNeedInit();
        filter.ifNeedInit();
    }

    private void releaseFrameBuffer() {
        if (frameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            GLES20.glDeleteTextures(1, frameTexture, 0);
            frameBuffer = null;
        }
    }

    /**
     * Makes an RGBA texture of the given size with linear filtering and clamped edges, attaches it
     * as colour attachment 0 of a new frame buffer, then rebinds the screen; the new names go out
     * through the one-element arrays.
     */
    static void createFrameBuffer(int width, int height, int[] buffer, int[] texture) {
        GLES20.glGenFramebuffers(1, buffer, 0);
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, buffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture[0], 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    static FloatBuffer toBuffer(float[] values) {
        // A direct buffer in native byte order, 4 bytes per float, as GL calls from Java need; the
        // position is reset so reads start at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** The camera texture's pass: samples the external texture through the camera's transform. */
    private static class CameraFrameFilter extends GPUImageFilter {

        /**
         * Written by setBrightness()'s queued event and read in onDrawArraysPre(), both on the GL
         * thread.
         */
        float brightness;
        private int texture;
        private float[] transform;

        CameraFrameFilter() {
            super(OES_VERTEX, OES_FRAGMENT);
        }

        void draw(int texture, float[] transform, FloatBuffer cube, FloatBuffer coordinates) {
            this.texture = texture;
            this.transform = transform;
            // NO_TEXTURE goes to the base draw so it binds no 2D texture; the external texture is
            // bound in onDrawArraysPre() instead.
            onDraw(OpenGlUtils.NO_TEXTURE, cube, coordinates);
        }

        @Override
        protected void onDrawArraysPre() {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
            // The sampler reads texture unit 0, the unit the camera texture was just bound to.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(getProgram(), "cameraTexture"), 0);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(getProgram(), "textureTransform"), 1, false, transform, 0);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(getProgram(), "brightness"), brightness);
        }
    }
}
