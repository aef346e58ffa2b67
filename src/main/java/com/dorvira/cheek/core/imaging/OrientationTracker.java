/*
 * Starts an OrientationEventListener lazily on the first call to getOrientation and keeps the
 * latest reading, snapped to a quarter turn, in a static field. The listener is never disabled.
 */
package com.dorvira.cheek.core.imaging;

import android.content.Context;
import android.view.OrientationEventListener;

import com.dorvira.camera_common.CommonConfig;

/**
 * How the device is held, in degrees clockwise (0, 90, 180, 270), for turning shots upright. The
 * sensor is followed from the first call on.
 */
public class OrientationTracker {

    private static OrientationEventListener listener;
    private static int orientation;

    public static int getOrientation() {
        if (listener == null) {
            listener = new OrientationEventListener(CommonConfig.getContext()) {
                @Override
                public void onOrientationChanged(int degrees) {
                    if (degrees != ORIENTATION_UNKNOWN) {
                        // Rounds to the nearest multiple of 90: 44 gives 0, 46 gives 90, and 330
                        // gives 360, which wraps to 0.
                        orientation = ((degrees + 45) / 90 * 90) % 360;
                    }
                }
            };
            listener.enable();
        }
        // Returns 0 until the sensor's first reading arrives.
        return orientation;
    }
}
