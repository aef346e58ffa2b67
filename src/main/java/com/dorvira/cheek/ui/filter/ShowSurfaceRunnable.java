/*
 * Main-thread task that makes the FilterGLSurfaceView opaque again, undoing the zero alpha set in
 * surfaceCreated, and then calls the view's onSurfaceShown callback.
 */
package com.dorvira.cheek.ui.filter;

final class ShowSurfaceRunnable implements Runnable {

    private final FilterGLSurfaceView view;

    private ShowSurfaceRunnable(FilterGLSurfaceView view) {
        this.view = view;
    }

    public static Runnable create(FilterGLSurfaceView view) {
        return new ShowSurfaceRunnable(view);
    }

    @Override
    public void run() {
        view.setAlpha(1f);
        view.callback.onSurfaceShown();
    }
}
