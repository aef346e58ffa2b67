/*
 * Stores the chosen aspect ratio as an int index that Ratio.fromIndex turns back into an enum; the
 * controller reads it to pick the camera stream and the capture shape.
 */
package com.dorvira.camera_common.camera;

import com.dorvira.camera_common.camera.size.CameraSize;

/**
 * The preview's aspect ratio.
 */
public class PreviewConfig {

    /**
     * Width and height give the ratio's shape; full screen is -1 by -1, the screen's own shape.
     */
    public enum Ratio {
        ratio_3_4(0, 3, 4), ratio_1_1(1, 1, 1), ratio_full(2, -1, -1);

        private final int value;
        private final int width;
        private final int height;

        Ratio(int value, int width, int height) {
            this.value = value;
            this.width = width;
            this.height = height;
        }

        public int getValue() {
            return value;
        }

        /**
         * Same number as getValue(); the enum's index and value are one field.
         */
        public int getIndex() {
            return value;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public static Ratio fromIndex(int index) {
            for (Ratio ratio : values()) {
                if (ratio.value == index) {
                    return ratio;
                }
            }
            // Any index not in the table, such as 7 or -1, reads as 3:4.
            return ratio_3_4;
        }
    }

    private int ratio = Ratio.ratio_3_4.getValue();

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    /** The preview's shape in the set ratio; -1 by -1 is the full screen. */
    public CameraSize getPreviewSize() {
        Ratio shape = Ratio.fromIndex(ratio);
        // The stored index goes through fromIndex, so an unknown one yields 3 by 4.
        return new CameraSize(shape.getWidth(), shape.getHeight());
    }
}
