/*
 * Wraps GPUImageRenderer for a single still image. The constructor uploads the bitmap through a
 * plain GPUImageFilter, and onDrawFrame tells the RenderListener after each frame. reset,
 * setViewport and setRotation adjust the output between frames, and release frees the image.
 */
package com.dorvira.cheek.ui.filter;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one bitmap through the current filter. The listener hears of the first frame (showSurface)
 * and of every frame drawn.
 */
public class ImageRenderer extends GPUImageRenderer {

    private RenderListener renderListener;
    private boolean surfaceShown;

    public ImageRenderer(Bitmap bitmap, Point viewSize) {
        super(new GPUImageFilter());
        // False keeps GPUImage from recycling the caller's bitmap after upload.
        setImageBitmap(bitmap, false);
    }

    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        if (renderListener == null) return;
        // The flag is set only while a listener is present, so showSurface fires on the first
        // frame drawn after setRenderListener and never again.
        if (!surfaceShown) {
            surfaceShown = true;
            renderListener.showSurface();
        }
        renderListener.onFrameDrawn();
    }

    /** Clears what was drawn, before the rotation or size changes. GL thread only. */
    public void reset() {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Rotation.fromInt takes 0, 90, 180 or 270.
     */
    public void setRotation(int degrees) {
        setRotation(Rotation.fromInt(degrees));
    }

    /** GL thread only. */
    public void setViewport(int width, int height) {
        // No GL10 is passed; the new size goes through the same path as a real surface change.
        onSurfaceChanged(null, width, height);
    }

    public void release() {
        deleteImage();
    }

    public interface RenderListener {
        void showSurface();

        void onFrameDrawn();
    }
}
