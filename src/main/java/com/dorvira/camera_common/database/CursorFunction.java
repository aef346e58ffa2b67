package com.dorvira.camera_common.database;

import android.database.Cursor;

final class CursorFunction implements a.a.d.b_2<Cursor, a.a.b_2<Cursor>, Cursor> {
    private static final CursorFunction INSTANCE = new CursorFunction();

    private CursorFunction() { }

    public static a.a.d.b_2<Cursor, a.a.b_2<Cursor>, Cursor> getInstance() {
        return INSTANCE;
    }

    @Override
    public Cursor a(Cursor cursor, a.a.b_2<Cursor> emitter) throws Exception {
        // emit the current row, then complete once there is no next row
        emitter.a(cursor);
        if (!cursor.moveToNext()) {
            emitter.a();
        }
        // The same cursor, already moved forward by moveToNext, is the state for the next call, so
        // each call emits exactly one row.
        return cursor;
    }
}
