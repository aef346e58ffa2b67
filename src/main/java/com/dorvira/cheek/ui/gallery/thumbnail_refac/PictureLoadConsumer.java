/*
 * Receives each CapturedPhoto the presenter's picture stream delivers on the main thread and hands
 * it to ThumbnailPresenter.onPictureLoaded, which writes it into the list at the next index.
 */
package com.dorvira.cheek.ui.gallery.thumbnail_refac;

import com.dorvira.camera_common.media.CapturedPhoto;

import io.reactivex.functions.Consumer;

final class PictureLoadConsumer implements Consumer<CapturedPhoto> {

    private final ThumbnailPresenter presenter;

    private PictureLoadConsumer(ThumbnailPresenter presenter){
        this.presenter = presenter;
    }

    public static Consumer<CapturedPhoto> create(ThumbnailPresenter presenter){
        return new PictureLoadConsumer(presenter);
    }

    @Override
    public void accept(CapturedPhoto picture) throws Exception {
        ThumbnailPresenter.onPictureLoaded(presenter, picture);
    }
}
