/*
 * Turns the camera controller's state callbacks into screen calls. Opening the camera marks the
 * preview ready, and a started preview makes the camera view visible. Callers get the listener
 * only through create, typed as the controller's StateListener.
 */
package com.dorvira.cheek.ui.home.camera;

import com.dorvira.camera_common.camera.CameraController;

/**
 * Shows the camera's state on the screen: the preview appears once it runs.
 */
final class CameraStateListener implements CameraController.StateListener {

    private final CameraFragmentView view;

    private CameraStateListener(CameraFragmentView view) {
        this.view = view;
    }

    static CameraController.StateListener create(CameraFragmentView view) {
        return new CameraStateListener(view);
    }

    @Override
    public void onCameraOpened() {
        view.onPreviewReady();
    }

    @Override
    public void onPreviewStarted() {
        view.setCameraViewVisible(true);
    }
}
