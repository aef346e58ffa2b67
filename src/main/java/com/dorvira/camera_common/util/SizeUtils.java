/*
 * Integer arithmetic for fitting a ratio into a box, sizing layout parts and scaling images to the
 * display.
 */
package com.dorvira.camera_common.util;

import android.app.Activity;
import android.graphics.Point;
import android.util.Size;

import com.dorvira.camera_common.CommonConfig;

/**
 * Sizes for the camera screen's layout, from a box and a ratio.
 */
public class SizeUtils {

    /** The biggest size of the ratio's shape that fits in width by height. */
    public static Size getFitSize(int width, int height, Size ratio) {
        // Tries the full width first. Width 1080 with ratio 3:4 gives 1440, which fits a box 1920
        // high. Ratio 9:16 gives 1920, which does not fit a box 1500 high, so the result is
        // 843x1500.
        int fitHeight = width * ratio.getHeight() / ratio.getWidth();
        if (fitHeight <= height) {
            return new Size(width, fitHeight);
        }
        return new Size(height * ratio.getWidth() / ratio.getHeight(), height);
    }

    /** part units of length, where length counts ratio.getWidth() units. */
    public static int calculateSize(int length, Size ratio, int part) {
        // Integer division truncates. For example, length 1080, ratio width 3 and part 1 give 360.
        return length * part / ratio.getWidth();
    }

    /** The size's shape stretched across the screen's width. */
    public static Size scaleToScreen(Activity activity, Size size) {
        Point display = DisplayUtil.getDisplaySize(activity);
        // The width is the display width and the height follows the size's ratio; for example, 3:4
        // across 1080 pixels gives 1440.
        return new Size(display.x, display.x * size.getHeight() / size.getWidth());
    }

    /** An image of width by height scaled to fit the display, keeping its shape. */
    public static Point fitSize(int width, int height, String imagePath) {
        Point display = CommonConfig.getDisplaySize();
        // The smaller scale keeps both sides inside the display. It can exceed 1, which enlarges
        // small images.
        float scale = Math.min((float) display.x / width, (float) display.y / height);
        Logger.debug("SizeUtils", "fitSize: " + imagePath + " x" + scale);
        return new Point(Math.round(width * scale), Math.round(height * scale));
    }
}
