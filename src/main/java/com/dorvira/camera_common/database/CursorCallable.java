/*
 * Supplies the starting state for a generated Flowable: call hands back the same cursor it was
 * given, so generation begins at that cursor's current row.
 */
package com.dorvira.camera_common.database;

import android.database.Cursor;

import java.util.concurrent.Callable;

final class CursorCallable implements Callable<Cursor> {
    private final Cursor cursor;

    private CursorCallable(Cursor cursor) {
        this.cursor = cursor;
    }

    public static Callable<Cursor> create(Cursor cursor) {
        return new CursorCallable(cursor);
    }

    @Override
    public Cursor call() throws Exception {
        return cursor;
    }
}
