/*
 * Sets up an EGL display, an RGBA 8888 OpenGL ES 2.0 context and a pbuffer surface of width x
 * height, and makes them current on the constructing thread, so every later GL call must come from
 * that same thread. setRenderer then drives the GLSurfaceView.Renderer callbacks by hand with null
 * GL arguments. getBitmap draws and reads back one frame, and destroy releases the EGL objects in
 * reverse order of creation. A renderer must be set before getBitmap is called.
 */
package com.dorvira.cheek.imaging;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An EGL pbuffer of a given size on the calling thread: a GLSurfaceView.Renderer draws one frame
 * into it and getBitmap reads the pixels back.
 */
public class OffscreenBuffer {

    private final int width;
    private final int height;
    private final EGLDisplay display;
    private final EGLContext context;
    private final EGLSurface surface;
    private GLSurfaceView.Renderer renderer;

    public OffscreenBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // version receives the major number at index 0 and the minor number at index 1.
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] configAttributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
        // Only one config is asked for, and count receives how many came back.
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, count, 0);
        context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        // Called at once so the renderer builds its GL objects in the context made current by the
        // constructor; the null arguments mean the renderer must not use the GL10 or EGLConfig it
        // is handed.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
    }

    /** Draws one frame and returns it; GL's rows run bottom-up, the bitmap's top-down. */
    public Bitmap getBitmap() {
        // Drawn twice, as GPUImage's own pixel buffer does: some filters come out right only from
        // the second frame.
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
        // Four bytes per pixel, to match GL_RGBA with GL_UNSIGNED_BYTE; a 640 x 480 buffer takes
        // 1,228,800 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap flipped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // copyPixelsFromBuffer reads from the buffer's current position, so the position is set
        // back to 0 first.
        pixels.rewind();
        flipped.copyPixelsFromBuffer(pixels);
        android.graphics.Matrix flip = new android.graphics.Matrix();
        // Scaling y by -1 mirrors the rows, so GL's bottom row becomes the bitmap's top row in the
        // copy createBitmap makes.
        flip.preScale(1, -1);
        Bitmap bitmap = Bitmap.createBitmap(flipped, 0, 0, width, height, flip, false);
        // The unflipped intermediate is recycled once the flipped copy exists; the caller owns the
        // returned bitmap.
        flipped.recycle();
        return bitmap;
    }

    public void destroy() {
        // The context is released from this thread before the surface and context are destroyed,
        // and the display is terminated last.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, surface);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);
    }
}
