/*
 * Passes each touch on its view to FilterMenuFragment.onExpandAreaTouch and returns that result,
 * so the fragment alone decides whether the drag is consumed.
 */
package com.dorvira.cheek.ui.filter;

import android.view.MotionEvent;
import android.view.View;

final class SliderDragTouchListener implements View.OnTouchListener {

    private final FilterMenuFragment fragment;

    private SliderDragTouchListener(FilterMenuFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnTouchListener create(FilterMenuFragment fragment) {
        return new SliderDragTouchListener(fragment);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.onExpandAreaTouch(v, event);
    }

}
