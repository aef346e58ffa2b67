/*
 * Animates a view's height by writing a linearly blended height into its layout params on each
 * animation step and requesting a layout; create() sets the platform's short animation time as the
 * duration.
 */
package com.dorvira.camera_common.animation.layout;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height from what it has now to a new height.
 */
public class ResizeAnimation extends Animation {

    private final View view;
    private final int fromHeight;
    private final int toHeight;

    private ResizeAnimation(View view, int toHeight) {
        this.view = view;
        // The start height is read once, at construction, so the view must already be laid out;
        // before that getHeight() is 0 and the view grows from zero.
        this.fromHeight = view.getHeight();
        this.toHeight = toHeight;
    }

    public static ResizeAnimation create(View view, int newHeight) {
        ResizeAnimation animation = new ResizeAnimation(view, newHeight);
        animation.setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
        return animation;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend on the interpolated time: from 100 to 300 at time 0.25 gives 100 + 200 *
        // 0.25 = 150; the int cast drops any fraction.
        int height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        // Steps whose truncated height has not moved skip the layout pass.
        if (view.getLayoutParams().height != height) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
