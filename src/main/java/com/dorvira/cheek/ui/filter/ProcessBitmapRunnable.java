/*
 * Holds a FilterGLSurfaceView and one bitmap, both fixed at creation, and calls processBitmap with
 * that bitmap when run; create is the only way to build one.
 */
package com.dorvira.cheek.ui.filter;

import android.graphics.Bitmap;

/**
 * Hands the decoded bitmap to processBitmap on the main thread.
 */
final class ProcessBitmapRunnable implements Runnable {
    private final FilterGLSurfaceView view;
    private final Bitmap bitmap;
    private ProcessBitmapRunnable(FilterGLSurfaceView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }
    public static Runnable create(FilterGLSurfaceView view, Bitmap bitmap) {
        return new ProcessBitmapRunnable(view, bitmap);
    }
    @Override
    public void run() {
        view.processBitmap(bitmap);
    }
}
