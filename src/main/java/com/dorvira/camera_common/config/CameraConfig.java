/*
 * Holds the Facing enum, which maps the back and front cameras to the integer ids 0 and 1.
 */
package com.dorvira.camera_common.config;

/**
 * The camera library's settings for opening a camera.
 */
public class CameraConfig {

    /**
     * Which camera to open; the id is the index the app stores (back 0, front 1).
     */
    public enum Facing {
        BACK(0), FRONT(1);

        private final int id;

        Facing(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
