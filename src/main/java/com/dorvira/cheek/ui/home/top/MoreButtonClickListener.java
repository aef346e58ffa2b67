/*
 * Handles taps on the more button by opening or closing the expandable icon container; the
 * fragment flips the container's visibility and then swaps the more icon to match.
 */
package com.dorvira.cheek.ui.home.top;

import android.view.View;

final class MoreButtonClickListener  implements View.OnClickListener{
    private final TopMenuFragment fragment;

    private MoreButtonClickListener(TopMenuFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(TopMenuFragment fragment) {
        return new MoreButtonClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.toggleMoreMenu();
    }
}
