package com.dorvira.camera_common.media;

import android.database.Cursor;

import io.reactivex.functions.Function;

/**
 * A {@link Function} that maps a {@link Cursor} for the given {@link LoadRequest}.
 */
final class CursorReader implements Function<Cursor, LoadRequest> {

    private final ImageLoader loader;
    private final LoadRequest request;

    private CursorReader(ImageLoader loader, LoadRequest request) {
        this.loader = loader;
        this.request = request;
    }

    public static Function<Cursor, LoadRequest> create(ImageLoader loader, LoadRequest request) {
        return new CursorReader(loader, request);
    }

    @Override
    public LoadRequest apply(Cursor cursor) throws Exception {
        // Same shape as CursorMapper but goes to a different ImageLoader entry.
        return loader.readFolder(request, cursor);
    }

}
