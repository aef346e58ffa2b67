package com.dorvira.cheek.ui.common;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns flings into swipes by their main direction, and reports single taps.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final int MIN_DISTANCE = 100;
    private static final int MIN_VELOCITY = 100;

    public interface Callback {

        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeTop();

        void onSwipeBottom();

        void onSingleTap();
    }

    private final Callback callback;

    public SwipeGestureListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        callback.onSingleTap();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        if (start == null) {
            return false;
        }
        float dx = end.getX() - start.getX();
        float dy = end.getY() - start.getY();
        if (Math.abs(dx) > Math.abs(dy)) {
            if (Math.abs(dx) < MIN_DISTANCE || Math.abs(velocityX) < MIN_VELOCITY) {
                return false;
            }
            if (dx > 0) {
                callback.onSwipeRight();
            } else {
                callback.onSwipeLeft();
            }
        } else {
            if (Math.abs(dy) < MIN_DISTANCE || Math.abs(velocityY) < MIN_VELOCITY) {
                return false;
            }
            if (dy > 0) {
                callback.onSwipeBottom();
            } else {
                callback.onSwipeTop();
            }
        }
        return true;
    }
}
