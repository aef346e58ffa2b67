/*
 * Routes every touch on its view to FilterMenuFragment.onPanelTouch and returns that result. True
 * consumes the event; false lets it reach other handlers.
 */
package com.dorvira.cheek.ui.filter;

import android.view.MotionEvent;
import android.view.View;

final class MenuTouchListener implements View.OnTouchListener {

    private final FilterMenuFragment fragment;

    private MenuTouchListener(FilterMenuFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnTouchListener create(FilterMenuFragment fragment) {
        return new MenuTouchListener(fragment);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.onPanelTouch(v, event);
    }
}
