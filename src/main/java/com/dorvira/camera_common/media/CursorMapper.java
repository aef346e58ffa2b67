package com.dorvira.camera_common.media;

import android.database.Cursor;

/**
 * A {@link a.a.d.e} that maps a {@link Cursor} for the given {@link LoadRequest}.
 */
final class CursorMapper implements a.a.d.e {

    private final ImageLoader loader;
    private final LoadRequest request;

    private CursorMapper(ImageLoader loader, LoadRequest request) {
        this.loader = loader;
        this.request = request;
    }

    public static a.a.d.e create(ImageLoader loader, LoadRequest request) {
        return new CursorMapper(loader, request);
    }

    @Override
    public Object a(Object t) throws Exception {
        // The incoming object is cast to Cursor, so any other type throws ClassCastException
        // before ImageLoader is reached.
        return ImageLoader.access$2500(loader, request, (Cursor) t);
    }

}
