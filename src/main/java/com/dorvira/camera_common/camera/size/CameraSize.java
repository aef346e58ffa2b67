/*
 * Immutable width and height pair; PreviewConfig uses it for a ratio's shape, where -1 by -1 means
 * full screen.
 */
package com.dorvira.camera_common.camera.size;

/**
 * A preview or picture size in pixels.
 */
public class CameraSize {

    private final int width;
    private final int height;

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
