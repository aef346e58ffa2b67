/*
 * Binds one ImageLoader and one LoadRequest into an RxJava Consumer of a Reactive Streams
 * Subscription. When a subscription arrives, it goes to the loader's onPhotosRequested together
 * with its request, so the loader gets the handle through which that stream can be requested from
 * or cancelled.
 */
package com.dorvira.camera_common.media;

import io.reactivex.functions.Consumer;
import org.reactivestreams.Subscription;

/**
 * A {@link Consumer} that receives an {@link Subscription} for the given {@link LoadRequest}.
 */
final class PhotosRequestedConsumer implements Consumer<Subscription> {

    private final ImageLoader loader;
    private final LoadRequest request;

    private PhotosRequestedConsumer(ImageLoader loader, LoadRequest request) {
        this.loader = loader;
        this.request = request;
    }

    /**
     * Each call builds a new consumer, so nothing is shared between requests.
     */
    public static Consumer<Subscription> create(ImageLoader loader, LoadRequest request) {
        return new PhotosRequestedConsumer(loader, request);
    }

    @Override
    public void accept(Subscription subscription) throws Exception {
        loader.onPhotosRequested(request, subscription);
    }

}
