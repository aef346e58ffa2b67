/*
 * An RxJava Action, made only through create, that closes its cursor when run. Because it skips a
 * cursor that is already closed, it can safely run alongside the cancel action.
 */
package com.dorvira.camera_common.database;

import android.database.Cursor;

import io.reactivex.functions.Action;

/**
 * Closes the cursor of a fromCursor stream when the stream is finished, unless it is closed already.
 */
final class CursorFinishAction implements Action {
    private final Cursor cursor;

    private CursorFinishAction(Cursor cursor) {
        this.cursor = cursor;
    }

    public static Action create(Cursor cursor) {
        return new CursorFinishAction(cursor);
    }

    @Override
    public void run() throws Exception {
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }
}
