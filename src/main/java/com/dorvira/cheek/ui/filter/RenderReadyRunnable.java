/*
 * Main-thread task posted by FilterGLSurfaceView that calls the view's onRenderReady callback,
 * both after a frame is drawn and when no renderer will be built.
 */
package com.dorvira.cheek.ui.filter;

final class RenderReadyRunnable implements Runnable {

    private final FilterGLSurfaceView view;

    private RenderReadyRunnable(FilterGLSurfaceView view) {
        this.view = view;
    }

    public static Runnable create(FilterGLSurfaceView view) {
        return new RenderReadyRunnable(view);
    }

    @Override
    public void run() {
        view.callback.onRenderReady();
    }
    
}
