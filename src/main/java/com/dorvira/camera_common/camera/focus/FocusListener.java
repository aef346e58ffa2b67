/*
 * Gets the tap-to-focus steps: move and start, then success or failure, and hide when the preview
 * stops.
 */
package com.dorvira.camera_common.camera.focus;

/**
 * A tap-to-focus as it runs: started at a point of the preview, then locked or failed, then hidden.
 */
public interface FocusListener {

    void onFocusStart();

    void onFocusMove(int x, int y);

    void onFocusSuccess();

    void onFocusFail();

    void onFocusHide();
}
