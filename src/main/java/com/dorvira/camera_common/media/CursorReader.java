package com.dorvira.camera_common.media;

import android.database.Cursor;

/**
 * A {@link a.a.d.e} that maps a {@link Cursor} for the given {@link LoadRequest}.
 */
final class CursorReader implements a.a.d.e {

    private final ImageLoader loader;
    private final LoadRequest request;

    private CursorReader(ImageLoader loader, LoadRequest request) {
        this.loader = loader;
        this.request = request;
    }

    public static a.a.d.e create(ImageLoader loader, LoadRequest request) {
        return new CursorReader(loader, request);
    }

    @Override
    public Object a(Object t) throws Exception {
        // Same shape as CursorMapper but goes to a different ImageLoader entry; any argument other
        // than a Cursor fails at this cast.
        return ImageLoader.access$2800(loader, request, (Cursor) t);
    }

}
