/*
 * Delayed task, posted by postRemoveView, that detaches one view from the fragment's glsContainer.
 */
package com.dorvira.cheek.ui.photo.main;

import android.view.View;

final class RemoveViewTask implements Runnable {
    private final PhotoMainFragment fragment;
    private final View view;

    private RemoveViewTask(final PhotoMainFragment fragment, final View view) {
        this.fragment = fragment;
        this.view = view;
    }


    public static Runnable create(final PhotoMainFragment fragment, final View view) {
        return new RemoveViewTask(fragment, view);
    }


    @Override
    public void run() {
        // Skips the removal once the fragment's views have been unbound.
        if(fragment.glsContainer != null) {
            fragment.glsContainer.removeView(view);
        }
    }
}
