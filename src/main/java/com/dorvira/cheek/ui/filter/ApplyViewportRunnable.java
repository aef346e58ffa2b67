/*
 * Carries a rotation and a view size to a FilterGLSurfaceView's renderer. FilterGLSurfaceView
 * queues it on the GL thread, where run resets the renderer before applying the new values.
 */
package com.dorvira.cheek.ui.filter;

final class ApplyViewportRunnable implements Runnable{

    private final FilterGLSurfaceView view;

    private final int rotation;

    private final int width;

    private final int height;

    private ApplyViewportRunnable(FilterGLSurfaceView view, int rotation, int width, int height) {
        this.view = view;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
    }

    public static Runnable create(FilterGLSurfaceView view, int rotation, int width, int height) {
        return new ApplyViewportRunnable(view, rotation, width, height);
    }

    @Override
    public void run() {
        // The order is fixed: reset first, then rotation, then the viewport size.
        view.renderer.reset();
        view.renderer.setRotation(rotation);
        view.renderer.setViewport(width, height);
    }

}
