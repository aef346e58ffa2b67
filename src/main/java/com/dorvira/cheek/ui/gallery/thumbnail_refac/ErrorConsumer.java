/*
 * Forwards each error from the picture-loading stream to the presenter's static onLoadError
 * handler, which shows it through the view; instances come only from create.
 */
package com.dorvira.cheek.ui.gallery.thumbnail_refac;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer<Throwable> {

    private final ThumbnailPresenter presenter;

    private ErrorConsumer(ThumbnailPresenter presenter){
        this.presenter = presenter;
    }

    public static Consumer<Throwable> create(ThumbnailPresenter presenter){
        return new ErrorConsumer(presenter);
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        ThumbnailPresenter.onLoadError(presenter, throwable);
    }
}
