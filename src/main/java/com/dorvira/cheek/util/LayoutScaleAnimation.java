/*
 * Each frame sets the scale size by linear interpolation between the from and to pairs. It then
 * requests a new layout so the change is measured and drawn.
 */
package com.dorvira.cheek.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ssomai.android.scalablelayout.ScalableLayout;

/**
 * Animates a ScalableLayout's scale size from one width and height to another.
 */
public class LayoutScaleAnimation extends Animation {

    private final ScalableLayout layout;
    private final float fromX, fromY, toX, toY;

    public LayoutScaleAnimation(ScalableLayout layout, float fromX, float fromY, float toX, float toY, int duration) {
        this.layout = layout;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
        setDuration(duration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: going from (100, 200) to (300, 200), an interpolatedTime of 0.5 gives (200,
        // 200).
        layout.setScaleSize(fromX + (toX - fromX) * interpolatedTime, fromY + (toY - fromY) * interpolatedTime);
        layout.requestLayout();
    }
}
