/*
 * Receives the preview's resume and pause and, through showFilterName, each camera failure's text.
 */
package com.dorvira.camera_common.camera;

/**
 * The controller's lifecycle as the app sees it: the preview resumed or paused, and a message to
 * show when the camera fails.
 */
public interface CameraEventListener {

    void onPause();

    void onResume();

    void showFilterName(String text);
}
