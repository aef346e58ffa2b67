/*
 * Finds the app's photo folder under the public DCIM directory, makes sure it exists, and names
 * new JPEG files in it by timestamp. It also resolves a file or content URI to a path and tests
 * whether a path lies under the shared storage's Android folder. createPictureFile calls
 * createFolders first, so the folder is there before a name is handed out.
 */
package com.dorvira.camera_common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dorvira.camera_common.CommonConfig;
import com.selfie.sweet.camera.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

    /** The app's photo folder, DCIM/&lt;app folder&gt; on the shared storage. */
    public static File getPhotoFolder(Context context) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                context.getString(R.string.app_folder));
    }

    public static void createFolders(Context context) {
        File folder = getPhotoFolder(context);
        // mkdirs runs only when the folder is missing. A failure is only logged, so later writes
        // into the folder can still fail.
        if (!folder.exists() && !folder.mkdirs())
            Logger.warn("FileUtil", "createFolders: cannot create " + folder);
    }

    public static File getSaveDir() {
        return getPhotoFolder(CommonConfig.getContext());
    }

    /** A new, not yet written JPEG file in the photo folder, named after the current time. */
    public static File createPictureFile() {
        createFolders(CommonConfig.getContext());
        // Locale.US keeps the digits ASCII whatever the device language. Two calls within the same
        // millisecond produce the same name.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
        return new File(getSaveDir(), "IMG_" + name + ".jpg");
    }

    /** The file path behind a file or media content URI, or null when it has none. */
    public static String getPath(Context context, Uri uri) {
        // file URIs already carry their path. Any other URI is queried for the MediaStore DATA
        // column.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();

        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor. A null cursor or an empty result falls through to
        // return null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        }
        return null;
    }

    /** True for files in another app's private folder on the shared storage. */
    public static boolean isInExternalAppFolder(String path) {
        // A plain prefix test on the path string, with no normalising of the path.
        return path.startsWith(new File(Environment.getExternalStorageDirectory(), "Android").getPath());
    }
}
