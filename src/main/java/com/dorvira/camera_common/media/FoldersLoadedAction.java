/*
 * An RxJava Action used as the doOnComplete step of the folder query in ImageLoader.loadFolders.
 * When the cursor stream completes, it calls onFoldersLoaded with the total request, which sets
 * the total's state and publishes the folder map built during the stream. It never runs if the
 * stream fails.
 */
package com.dorvira.camera_common.media;

import io.reactivex.functions.Action;

/**
 * Action that calls back into the {@link ImageLoader} with the given {@link LoadRequest}.
 */
final class FoldersLoadedAction implements Action {

    private final ImageLoader loader;
    private final LoadRequest request;

    private FoldersLoadedAction(ImageLoader loader, LoadRequest request) {
        this.loader = loader;
        this.request = request;
    }

    /**
     * New instance per call; the loader and request are fixed at creation and passed on unchanged
     * when it runs.
     */
    public static Action create(ImageLoader loader, LoadRequest request) {
        return new FoldersLoadedAction(loader, request);
    }

    @Override
    public void run() throws Exception {
        loader.onFoldersLoaded(request);
    }

}
