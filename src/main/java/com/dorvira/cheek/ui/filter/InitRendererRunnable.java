/*
 * Holds the FilterGLSurfaceView and calls its initRenderer when run; create is the only way to
 * build one, as the constructor is private.
 */
package com.dorvira.cheek.ui.filter;

/**
 * Runs initRenderer on the main thread once the pixels are uploaded.
 */
final class InitRendererRunnable implements Runnable {
    private final FilterGLSurfaceView view;
    private InitRendererRunnable(FilterGLSurfaceView view) {
        this.view = view;
    }
    public static Runnable create(FilterGLSurfaceView view) {
        return new InitRendererRunnable(view);
    }
    @Override
    public void run() {
        view.initRenderer();
    }
}
