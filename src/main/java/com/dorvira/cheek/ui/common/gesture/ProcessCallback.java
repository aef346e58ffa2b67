/*
 * Press, release, filter stepping and slider-stop notifications that a photo gesture sends its
 * screen.
 */
package com.dorvira.cheek.ui.common.gesture;

/**
 * What a touch on the photo asks of its screen.
 */
public interface ProcessCallback {
    void onTouchDown();
    void onTouchUp();
    void onPreviousFilterClick();
    void onNextFilterClick();
    void onSliderStop();
}
