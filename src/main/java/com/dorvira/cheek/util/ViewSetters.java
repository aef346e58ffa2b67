/*
 * Holds ButterKnife setters that apply one change to every view in a bound list: visibility,
 * enabled state, or an animated rotation.
 */
package com.dorvira.cheek.util;

import android.view.View;

import butterknife.ButterKnife;

import java.util.List;

/**
 * ButterKnife setters for menu icons: visibility, enabled state, and rotation to a degree over a
 * duration (arguments: [Float degree, Integer duration]).
 */
public final class ViewSetters {

    public static final ButterKnife.Setter<View, Integer> VISIBILITY =
            (view, visibility, index) -> view.setVisibility(visibility);

    public static final ButterKnife.Setter<View, Boolean> ENABLED =
            (view, enabled, index) -> view.setEnabled(enabled);

    /**
     * The first item of the list is cast to Float and the second to Integer. Items in another
     * order or of other types throw ClassCastException when the setter is applied, and a list with
     * fewer than two items throws IndexOutOfBoundsException.
     */
    public static final ButterKnife.Setter<View, List<Object>> SLIDE_OFFSET =
            (view, args, index) -> view.animate()
                    .rotation((Float) args.get(0))
                    .setDuration((Integer) args.get(1))
                    .start();

    private ViewSetters() {
    }
}
