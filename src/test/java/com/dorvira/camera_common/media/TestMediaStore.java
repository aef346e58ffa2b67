/*
 * Backs the loader tests with a content provider over an in-memory SQLite table. Rows enter
 * through insert, either from the static helpers via the ContentResolver or from call, and insert
 * derives the bucket columns and posts a change notice. delete removes the files along with the
 * rows. register must run before each test, because it clears scanGate and installs a new provider
 * instance.
 */
package com.dorvira.camera_common.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test stand-in for the device's MediaStore (authority "media"), which Robolectric lacks: one
 * image table in memory, the bucket columns filled from _data as the platform does, change
 * notices on the images URI, and the "scan_file" call that MediaScannerConnection makes.
 */
public class TestMediaStore extends ContentProvider {

    /** While not null, a scan waits for it (to let a scan overrun its timeout). */
    public static volatile CountDownLatch scanGate;

    /**
     * Created in onCreate and kept for the provider's lifetime. A null path gives an in-memory
     * database, so every registration starts empty.
     */
    private SQLiteDatabase db;

    public static void register() {
        scanGate = null;
        // Registering under the media authority makes the platform's MediaStore URIs resolve to
        // this provider.
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Adds an image row through the ContentResolver, as an app would. */
    public static Uri addImage(android.content.Context context, String path, long dateModified) {
        // Only the path and date are supplied here; insert fills in the bucket columns.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, dateModified);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Writes a small JPEG at file (folders made) and adds its row, as a camera app would. */
    public static Uri addPhoto(android.content.Context context, File file, long dateModified) throws java.io.IOException {
        // Parent folders are created first, because FileOutputStream fails on a missing directory.
        file.getParentFile().mkdirs();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return addImage(context, file.getPath(), dateModified);
    }

    /** Deletes a test's storage folder with all it holds. */
    public static void deleteFiles(File file) {
        // listFiles gives null for a plain file or a missing path, so the recursion stops there
        // and only the delete runs.
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteFiles(child);
        file.delete();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " bucket_id INTEGER, bucket_display_name TEXT, date_modified INTEGER,"
                + " orientation INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // For "/sdcard/DCIM/Camera/a.jpg" the parent is "/sdcard/DCIM/Camera". The bucket id is
        // the hash of that path in lowercase, and the name is "Camera", so paths that differ only
        // in case share one bucket.
        File parent = new File(values.getAsString(MediaStore.Images.Media.DATA)).getParentFile();
        values.put(MediaStore.Images.Media.BUCKET_ID, parent.getPath().toLowerCase().hashCode());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, parent.getName());
        long id = db.insert("images", null, values);
        // Observers of the images URI hear of every insert, and this is what drives the loader's
        // reload.
        notifyImages();
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // A row URI such as ".../images/media/5" ends in digits, so the query is narrowed to that
        // _id. The base images URI ends in "media" and keeps the caller's selection.
        if (uri.getLastPathSegment().matches("\\d+")) {
            // one row's URI, as a share hands it on
            selection = "_id=?";
            args = new String[]{uri.getLastPathSegment()};
        }
        // The URI only chooses between one row and the caller's selection; every query reads the
        // one images table.
        return db.query("images", projection, selection, args, null, null, order);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // the platform deletes a row's file with it
        try (Cursor rows = db.query("images", new String[]{"_data"}, selection, args, null, null, null)) {
            while (rows.moveToNext()) new File(rows.getString(0)).delete();
        }
        int count = db.delete("images", selection, args);
        // Observers are notified only when at least one row went away.
        if (count > 0) notifyImages();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // The volatile field is read once into a local, so a reset by tearDown or register cannot
        // turn it null between the check and the wait.
        CountDownLatch gate = scanGate;
        if (gate != null) {
            try {
                // The wait is at most twenty seconds and its outcome is ignored, so the scan
                // always goes on to insert a row.
                gate.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, arg);
        // lastModified is in milliseconds, and dividing by 1000 gives the seconds that
        // date_modified holds. A missing file yields 0.
        values.put(MediaStore.Images.Media.DATE_MODIFIED, new File(arg).lastModified() / 1000);
        Bundle out = new Bundle();
        // The method name is not checked, so every call is treated as a scan and returns the new
        // row's URI under EXTRA_STREAM.
        out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        return out;
    }

    private void notifyImages() {
        getContext().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
    }
}
