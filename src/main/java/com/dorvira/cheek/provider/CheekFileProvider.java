/*
 * Turns a captured photo's file path into a content URI under the authority "<package
 * name>.fileprovider", and wraps such a URI in a chooser intent for sending it as a JPEG.
 */
package com.dorvira.cheek.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.dorvira.camera_common.CommonConfig;
import com.dorvira.camera_common.media.CapturedPhoto;

import java.io.File;

/**
 * Hands the app's photos to other apps as content URIs (paths in res/xml/photo_file_paths.xml).
 */
public class CheekFileProvider extends FileProvider {

    public static Uri getShareUri(CapturedPhoto photo) {
        Context context = CommonConfig.getContext();
        // The authority must match the provider's declaration; getUriForFile throws
        // IllegalArgumentException for a file outside the configured paths.
        return getUriForFile(context, context.getPackageName() + ".fileprovider", new File(photo.getPath()));
    }

    /** The system chooser for sending the picture at uri. */
    public static Intent createShareIntent(Context context, String title, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return Intent.createChooser(intent, title);
    }
}
