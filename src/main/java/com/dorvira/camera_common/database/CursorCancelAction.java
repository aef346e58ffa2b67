/*
 * An RxJava Action, made only through create, that closes its cursor when run. It checks isClosed
 * first, so running it after the finish action or a second time does nothing.
 */
package com.dorvira.camera_common.database;

import android.database.Cursor;

import io.reactivex.functions.Action;

/**
 * Closes the cursor of a fromCursor stream when the stream is cancelled, unless it is closed already.
 */
final class CursorCancelAction implements Action {
    private final Cursor cursor;

    private CursorCancelAction(Cursor cursor) {
        this.cursor = cursor;
    }

    public static Action create(Cursor cursor) {
        return new CursorCancelAction(cursor);
    }

    @Override
    public void run() throws Exception {
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }
}
