package com.dorvira.camera_common.camera;

/**
 * What the controller opens and how: the facing (CameraConfig.Facing id), the exposure (0..100,
 * 50 = neutral), the ratio and the flash option.
 */
public class CameraSettings {

    private int facing;
    private int exposure = 50;
    private PreviewConfig.Ratio ratio = PreviewConfig.Ratio.ratio_3_4;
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

    PreviewConfig.Ratio getRatio() {
        return ratio;
    }

    void setRatio(PreviewConfig.Ratio ratio) {
        this.ratio = ratio;
    }

    boolean isFlash() {
        return flash;
    }

    void setFlash(boolean flash) {
        this.flash = flash;
    }
}
