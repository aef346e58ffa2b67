/*
 * Binds one ImageLoader and one LoadRequest into an RxJava Action whose run() calls that loader's
 * onPhotosLoaded with that request. Both fields are fixed at creation, so an action always reports
 * the same request.
 */
package com.dorvira.camera_common.media;

import io.reactivex.functions.Action;

/**
 * Action that calls back into the {@link ImageLoader} with the given {@link LoadRequest}.
 */
final class PhotosLoadedAction implements Action {

    private final ImageLoader loader;
    private final LoadRequest request;

    /**
     * Private, so instances come only from create().
     */
    private PhotosLoadedAction(ImageLoader loader, LoadRequest request) {
        this.loader = loader;
        this.request = request;
    }

    /**
     * Each call creates a new action bound to one loader and request; no instance is shared or
     * reused.
     */
    public static Action create(ImageLoader loader, LoadRequest request) {
        return new PhotosLoadedAction(loader, request);
    }

    @Override
    public void run() throws Exception {
        loader.onPhotosLoaded(request);
    }

}
