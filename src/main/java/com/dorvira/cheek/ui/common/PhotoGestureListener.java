/*
 * Turns GestureDetector callbacks on the photo into ProcessCallback calls. Every press goes to
 * onTouchDown, and a mostly horizontal fling picks the next or previous filter; other flings are
 * left unhandled.
 */
package com.dorvira.cheek.ui.common;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorvira.cheek.ui.common.gesture.ProcessCallback;

/**
 * A touch on the photo: a press, and a sideways fling that moves to the next (leftwards) or the
 * previous (rightwards) filter.
 */
public class PhotoGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final ProcessCallback callback;

    public PhotoGestureListener(ProcessCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        callback.onTouchDown();
        // True marks the press as consumed, so a view that returns the detector's result keeps
        // getting the moves that make up a fling.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Equal speeds count as vertical, so they select nothing.
        if (Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        if (velocityX < 0) {
            callback.onNextFilterClick();
        } else {
            callback.onPreviousFilterClick();
        }
        return true;
    }
}
