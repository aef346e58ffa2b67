/*
 * Hands out a decelerating interpolator for entering motion and an accelerating one for exiting;
 * every call builds a new instance, so callers never share one.
 */
package com.dorvira.camera_common.anim.interpolator;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * The motion of views coming in (slowing to rest) and going out (speeding away).
 */
public class Interpolators {

    public static Interpolator getEnterInterpolator() {
        return new DecelerateInterpolator();
    }

    public static Interpolator getExitInterpolator() {
        return new AccelerateInterpolator();
    }
}
