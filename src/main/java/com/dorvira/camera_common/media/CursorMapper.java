/*
 * Adapts ImageLoader.readPhoto to an RxJava Function, binding the LoadRequest at creation so that
 * each Cursor applied is read into a CapturedPhoto for that request.
 */
package com.dorvira.camera_common.media;

import android.database.Cursor;

import io.reactivex.functions.Function;

/**
 * A {@link Function} that maps a {@link Cursor} for the given {@link LoadRequest}.
 */
final class CursorMapper implements Function<Cursor, CapturedPhoto> {

    private final ImageLoader loader;
    private final LoadRequest request;

    private CursorMapper(ImageLoader loader, LoadRequest request) {
        this.loader = loader;
        this.request = request;
    }

    public static Function<Cursor, CapturedPhoto> create(ImageLoader loader, LoadRequest request) {
        return new CursorMapper(loader, request);
    }

    /**
     * Any exception from readPhoto leaves apply unchanged, and RxJava operators turn it into an
     * error signal on the stream.
     */
    @Override
    public CapturedPhoto apply(Cursor cursor) throws Exception {
        return loader.readPhoto(request, cursor);
    }

}
