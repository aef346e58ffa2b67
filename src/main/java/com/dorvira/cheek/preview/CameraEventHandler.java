/*
 * Each resume that has a live view context refreshes the camera screen at once. It also schedules
 * ResumeRunnable 1.5 s later, which re-enables switching and marks the animation done, and a pause
 * disables switching and clears that mark. The started flag limits the previous-filter hint to the
 * first resume until setStarted(false) resets it. Filter names are shown by posting
 * ShowTextRunnable to the main handler.
 */
package com.dorvira.cheek.preview;

import com.dorvira.camera_common.camera.CameraEventListener;
import com.dorvira.cheek.App;
import com.dorvira.cheek.ui.home.camera.CameraFragmentView;

/**
 * Forwards camera lifecycle events to CameraFragmentView and tracks whether the delayed resume animation
 * has run.
 */
public class CameraEventHandler
        implements CameraEventListener {
    /**
     * Read by the Runnables in this package, which call the view and set animationDone directly.
     */
    CameraFragmentView view;
    boolean animationDone;
    static final String TAG = CameraEventHandler.class.getSimpleName();
    private boolean started;

    //getter
    public boolean isAnimationDone() {
        return animationDone;
    }

    //setter
    public void setStarted(boolean started) {
        this.started = started;
    }

    public static CameraEventHandler create(CameraFragmentView view) {
        CameraEventHandler instance = new CameraEventHandler();
        instance.view = view;
        instance.animationDone = false;
        instance.started = false;
        return instance;
    }

    @Override
    public void onPause() {
        view.disableSwitchButtons();
        animationDone = false;
    }

    @Override
    public void onResume() {
        // With a null context nothing is scheduled or refreshed, and started stays as it was.
        if (view.getViewContext() != null) {
            scheduleAnimation();
            view.onPreviewReady();
            view.updateHomeIcons();
            view.refreshCameraVisibility();
            scheduleFilterHint();
            started = true;
        }
    }

    @Override
    public void showFilterName(String text) {
        App.getMainHandler().post(ShowTextRunnable.create(this, text));
    }

    // Shows the previous filter hint only on the first resume
    private void scheduleFilterHint() {
            if (!started) {
                App.getMainHandler().postDelayed(ShowPreviousFilterRunnable.create(this), 1500L);
            }
    }

    private void scheduleAnimation() {
        App.getMainHandler().postDelayed(ResumeRunnable.create(this), 1500L);
    }
}
