package com.dorvira.camera_common.config;

/**
 * The camera library's settings for opening a camera.
 */
public class CameraConfig {
}
