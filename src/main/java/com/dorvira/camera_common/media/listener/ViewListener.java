package com.dorvira.camera_common.media.listener;

/**
 * Hears of MediaStore changes through ImageLoader, after it has reloaded its folders.
 */
public interface ViewListener {

    /**
     * @param isVisible true when this app made the change, so a screen that made it already
     *                  shows it; false when another app did.
     */
    void onVisibilityChanged(boolean isVisible);

    /**
     * The folders are reloaded and may be read again.
     */
    void onReady();
}
