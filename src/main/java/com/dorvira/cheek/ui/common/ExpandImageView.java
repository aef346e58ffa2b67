/*
 * Animates its own layout params and rotation. The constructor puts the picture in its start
 * state, and start runs a 300 ms ValueAnimator from 0 to 1 that calls apply on every frame and
 * reports progress; onClose fires when the animation ends. The params are FrameLayout ones, so the
 * view must sit in a FrameLayout for the margins to work. stop drops the listeners before
 * cancelling, so a stopped run reports neither progress nor close.
 */
package com.dorvira.cheek.ui.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A picture that grows from an imageWidth x imageHeight box, centred in the target area, to the
 * whole area (left, top, width, height), turning from rotation to upright. Progress runs 0..100.
 */
public class ExpandImageView extends ImageView {

    private static final long DURATION = 300;

    /**
     * Sizes and positions are in pixels; rotation is in degrees, as setRotation takes it.
     */
    private final int left, top, width, height, imageWidth, imageHeight, rotation;
    private final ExpandImageListener listener;
    private ValueAnimator animator;

    public interface ExpandImageListener {
        void onProgress(int progress);
        void onClose();
        void onError(Exception e);
    }

    public ExpandImageView(Context context, int left, int top, int width, int height, int imageWidth,
            int imageHeight, int rotation, String imagePath, ExpandImageListener listener) {
        super(context);
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.rotation = rotation;
        this.listener = listener;
        setScaleType(ScaleType.FIT_CENTER);
        // Puts the view at its start size and rotation before the first frame.
        apply(0f);
    }

    public void start() {
        // A running animation is stopped first, so a second start restarts from 0 without a stale
        // onClose.
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            apply(fraction);
            // A fraction of 0.5 reports progress 50.
            listener.onProgress((int) (fraction * 100));
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after cancel(), which is why stop removes the listeners
                // first.
                listener.onClose();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void apply(float fraction) {
        // Linear growth: imageWidth 100, width 300 and fraction 0.5 give w = 200.
        int w = (int) (imageWidth + (width - imageWidth) * fraction);
        int h = (int) (imageHeight + (height - imageHeight) * fraction);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        // Keeps the box centred in the area: left + (300 - 200) / 2 = left + 50.
        params.leftMargin = left + (width - w) / 2;
        params.topMargin = top + (height - h) / 2;
        setLayoutParams(params);
        // Rotation shrinks linearly: 90 degrees becomes 45 at fraction 0.5 and 0 at the end.
        setRotation(rotation * (1 - fraction));
    }
}
