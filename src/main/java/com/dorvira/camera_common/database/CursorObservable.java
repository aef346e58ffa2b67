package com.dorvira.camera_common.database;

import android.database.Cursor;

import io.reactivex.Flowable;

public class CursorObservable {
    private static final String TAG = CursorObservable.class.getSimpleName();

    /**
     * Converts a {@link Cursor} into a stream that emits the cursor once for each row.
     *
     * @param cursor the {@link Cursor} to create the stream from.
     * @return An {@link Flowable} that emits rows from the cursor.
     */
    @SuppressWarnings("unchecked")
    public static Flowable<Cursor> fromCursor(Cursor cursor) {
        Flowable<Cursor> result;
        // A null cursor or one with no rows skips the generator. moveToFirst must succeed so that
        // the first value emitted is already on row 0.
        if (cursor != null && cursor.moveToFirst()) {
            result = Flowable.generate(CursorCallable.create(cursor), CursorFunction.getInstance())
                    .doOnCancel(CursorCancelAction.create(cursor))
                    .doAfterTerminate(CursorFinishAction.create(cursor));
        } else {
            result = Flowable.empty();
        }
        return result;
    }
}
