package com.dorvira.cheek.ui.home.camera;

import com.dorvira.camera_common.camera.CameraController;

/**
 * Shows the camera's state on the screen: the preview appears once it runs.
 */
final class CameraStateListener implements CameraController.StateListener {

    private final CameraView2 view;

    private CameraStateListener(CameraView2 view) {
        this.view = view;
    }

    static CameraController.StateListener create(CameraView2 view) {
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
