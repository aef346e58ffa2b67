/*
 * Describes the camera screen that the camera code drives. CameraStateListener calls
 * onPreviewReady once the camera opens and setCameraViewVisible once the preview starts. Because
 * it also extends CameraView.Listener, the same object takes the camera view's own callbacks. The
 * rest splits into preview and sizing, the top icons and switch buttons, shutter, timer and save
 * progress, the exposure slider and filter swipes.
 */
package com.dorvira.cheek.ui.home.camera;

import android.graphics.Bitmap;
import android.util.Size;

import com.dorvira.camera_common.camera.view.CameraView;
import com.dorvira.cheek.ui.base.PermissionHost;
import com.dorvira.cheek.ui.filter.FilterSwipeEvent;

/**
 * The camera screen as its presenter, the camera's event handler and state listener drive it.
 */
public interface CameraFragmentView extends PermissionHost, CameraView.Listener {

    void refreshCameraVisibility();

    void updateHomeIcons();

    /**
     * Reached from CameraStateListener.onCameraOpened, which comes before the preview has started.
     */
    void onPreviewReady();

    void enableSwitchButtons();

    void disableSwitchButtons();

    /**
     * CameraStateListener passes true here once the preview has started.
     */
    void setCameraViewVisible(boolean visible);

    void updateCameraViewSize(Size size, boolean setGrid);

    void updateGridSize();

    void onPreviewStarted();

    void startBlinkAnimation();

    void showTimerLight(boolean on);

    void hideTimerLight();

    void toggleGrid();

    boolean isMoreMenuOpen();

    void onTakePictureStart();

    void onTimerSecondsChanged(int seconds);

    void onCountChanged(int count);

    void onShutterEnd();

    void onShutterCanceled();

    void onTouchShotChanged(boolean enabled);

    void onSaveStart();

    void onSaveEnd();

    void onThumbnailSaved(Bitmap thumbnail);

    void onCaptureError(Exception e);

    void showSlider();

    void updateSliderOnUi(boolean hide);

    void setSliderColors(boolean setLightTheme);

    void setSliderValueText(float relativeBrightness);

    void onFilterSwipe(FilterSwipeEvent.FilterDirection direction);
}
