package com.dorvira.camera_common.media;

import android.database.Cursor;

import io.reactivex.functions.Function;

/**
 * A {@link Function} that maps a {@link Cursor} for the given {@link LoadRequest}.
 */
final class CursorMapper implements Function {

    private final ImageLoader loader;
    private final LoadRequest request;

    private CursorMapper(ImageLoader loader, LoadRequest request) {
        this.loader = loader;
        this.request = request;
    }

    public static Function create(ImageLoader loader, LoadRequest request) {
        return new CursorMapper(loader, request);
    }

    @Override
    public Object apply(Object t) throws Exception {
        // The incoming object is cast to Cursor, so any other type throws ClassCastException
        // before ImageLoader is reached.
        return loader.readPhoto(request, (Cursor) t);
    }

}
