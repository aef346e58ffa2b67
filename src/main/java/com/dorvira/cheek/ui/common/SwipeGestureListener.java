/*
 * Classifies each fling by the longer of its two travel distances and calls the matching Callback
 * swipe. It fires only when that axis passes both the 100-pixel travel threshold and the 100
 * per-second speed threshold, and double taps go to onSingleTap. The axis is picked before the
 * thresholds are checked, so a fling that fails on its longer axis reports nothing even if the
 * other axis would pass.
 */
package com.dorvira.cheek.ui.common;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns flings into swipes in four directions (the longer axis wins) and reports double taps as
 * onSingleTap, so a plain tap is left to focus and touch-shot.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public interface Callback {
        void onSwipeLeft();
        void onSwipeRight();
        void onSwipeTop();
        void onSwipeBottom();
        void onSingleTap();
    }

    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final Callback callback;

    public SwipeGestureListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        callback.onSingleTap();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The detector can hand over no start event, and without one there is no travel to
        // measure.
        if (e1 == null) return false;
        float diffX = e2.getX() - e1.getX();
        float diffY = e2.getY() - e1.getY();

        if (Math.abs(diffX) > Math.abs(diffY)) {
            if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffX > 0) callback.onSwipeRight();
                else callback.onSwipeLeft();
                return true;
            }
        } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
            if (diffY > 0) callback.onSwipeBottom();
            else callback.onSwipeTop();
            return true;
        }
        return false;
    }
}
