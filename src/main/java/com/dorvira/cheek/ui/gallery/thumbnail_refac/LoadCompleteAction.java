/*
 * An RxJava Action bound to one ThumbnailPresenter; run passes it to the static
 * ThumbnailPresenter.onLoadComplete, and create is the only way to build one.
 */
package com.dorvira.cheek.ui.gallery.thumbnail_refac;

import io.reactivex.functions.Action;

/**
 * Runs once when loading completes; the presenter then trims the list to the loaded count.
 */
final class LoadCompleteAction implements Action {

    private final ThumbnailPresenter presenter;

    private LoadCompleteAction(ThumbnailPresenter presenter){
        this.presenter = presenter;
    }

    public static Action create(ThumbnailPresenter presenter){
        return new LoadCompleteAction(presenter);
    }

    @Override
    public void run() throws Exception {
        // Anything thrown here reaches RxJava, since run is declared to throw.
        ThumbnailPresenter.onLoadComplete(presenter);
    }
}
