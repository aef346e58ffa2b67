/*
 * Generator step for Flowable.generate that emits the cursor once per row and ends the stream
 * after the last row.
 */
package com.dorvira.camera_common.database;

import android.database.Cursor;

import io.reactivex.Emitter;
import io.reactivex.functions.BiFunction;

final class CursorFunction implements BiFunction<Cursor, Emitter<Cursor>, Cursor> {
    private static final CursorFunction INSTANCE = new CursorFunction();

    private CursorFunction() { }

    public static BiFunction<Cursor, Emitter<Cursor>, Cursor> getInstance() {
        return INSTANCE;
    }

    @Override
    public Cursor apply(Cursor cursor, Emitter<Cursor> emitter) throws Exception {
        // emit the current row, then complete once there is no next row
        emitter.onNext(cursor);
        if (!cursor.moveToNext()) {
            emitter.onComplete();
        }
        // Returning the same cursor makes it the state for the next step, which then emits the row
        // that moveToNext just reached.
        return cursor;
    }
}
