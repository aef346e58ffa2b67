/*
 * Static helpers that load the view_in and view_out animation resources, build a listener that
 * shows a view while an animation runs and hides it when it ends, and create LayoutScaleAnimation
 * instances on a ScalableLayout.
 */
package com.dorvira.cheek.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ssomai.android.scalablelayout.ScalableLayout;

import com.selfie.sweet.camera.R;

public class AnimationHelper {

    public static Animation loadInAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.view_in);
    }

    public static Animation loadOutAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.view_out);
    }

    public static Animation.AnimationListener createVisibilityListener(final View targetView) {
        return new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                targetView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps the view's space in the layout after the
                // animation.
                targetView.setVisibility(View.INVISIBLE);
            }
        };
    }

    public static Animation createScaleAnimation(ScalableLayout layout,
                                                 float fromX, float fromY, float toX, float toY,
                                                 int duration) {
        return new LayoutScaleAnimation(layout, fromX, fromY, toX, toY, duration);
    }

    public static Animation createScaleToHeightAnimation(ScalableLayout layout,
                                                         float newHeight, int duration) {
        // newHeight is passed as toX and the current scale width as fromX. Both Y values are the
        // current scale height, so nothing changes on Y between the two ends.
        return createScaleAnimation(layout,
                layout.getScaleWidth(), layout.getScaleHeight(),
                newHeight, layout.getScaleHeight(),
                duration);
    }
}
