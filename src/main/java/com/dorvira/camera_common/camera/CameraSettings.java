/*
 * Holds the controller's facing, exposure and flash choices. Facing can be set from outside the
 * package, while exposure and flash setters are package-private, so changes go through the
 * controller, which reapplies them.
 */
package com.dorvira.camera_common.camera;

/**
 * What the controller opens and how: the facing (CameraConfig.Facing id), the exposure (0..100,
 * 50 = neutral) and the flash option.
 */
public class CameraSettings {

    private int facing;
    private int exposure = 50;
    private boolean flash;

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getExposure() {
        return exposure;
    }

    void setExposure(int exposure) {
        this.exposure = exposure;
    }

    boolean isFlash() {
        return flash;
    }

    void setFlash(boolean flash) {
        this.flash = flash;
    }
}
