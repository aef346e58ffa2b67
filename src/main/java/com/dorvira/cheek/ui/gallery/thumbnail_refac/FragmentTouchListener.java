/*
 * Routes every touch on the fragment's recycler view to ThumbnailFragment.onRecyclerTouch and
 * returns its result, which is always false, so the recycler view still handles the touch itself.
 */
package com.dorvira.cheek.ui.gallery.thumbnail_refac;

import android.view.MotionEvent;
import android.view.View;

final class FragmentTouchListener implements View.OnTouchListener {

    private final ThumbnailFragment fragment;

    private FragmentTouchListener(ThumbnailFragment fragment){
        this.fragment = fragment;
    }

    public static View.OnTouchListener create(ThumbnailFragment fragment){
        return new FragmentTouchListener(fragment);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return ThumbnailFragment.onRecyclerTouch(fragment, v, event);
    }
}
