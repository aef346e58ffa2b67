package com.dorvira.camera_common.camera;

/**
 * The preview's aspect ratio.
 */
public class PreviewConfig {

    public enum Ratio {
        ratio_3_4(0), ratio_1_1(1), ratio_full(2);

        private final int value;

        Ratio(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private int ratio = Ratio.ratio_3_4.getValue();

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }
}
