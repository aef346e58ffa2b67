package com.dorvira.camera_common.database;

import android.database.Cursor;

public class CursorObservable {
    private static final String TAG = CursorObservable.class.getSimpleName();

    /**
     * Converts a {@link Cursor} into a stream that emits the cursor once for each row.
     *
     * @param cursor the {@link Cursor} to create the stream from.
     * @return An {@link a.a.c_2} that emits rows from the cursor.
     */
    @SuppressWarnings("unchecked")
    public static a.a.c_2<Cursor> fromCursor(Cursor cursor) {
        a.a.c_2<Cursor> result;
        // A null cursor or one with no rows skips the generator. moveToFirst must succeed so that
        // the first value emitted is already on row 0.
        if (cursor != null && cursor.moveToFirst()) {
            result = a.a.c_2.a(CursorCallable.create(cursor), CursorFunction.getInstance())
                    .a(CursorCancelAction.create(cursor))
                    .b(CursorFinishAction.create(cursor));
        } else {
            result = a.a.c_2.b();
        }
        return result;
    }
}
