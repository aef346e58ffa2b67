package com.dorvira.camera_common.util;

import android.graphics.Bitmap;

/**
 * Cuts a picture down to a size.
 */
public class BitmapCropper {

    /**
     * The centre of the source with the aspect ratio of width x height, as large as the source
     * allows. The source is recycled when a new bitmap is made.
     */
    public static Bitmap crop(Bitmap source, int width, int height) {
        int w = source.getWidth();
        int h = source.getHeight();
        if ((long) w * height > (long) h * width) {
            w = (int) ((long) h * width / height);
        } else {
            h = (int) ((long) w * height / width);
        }
        if (w == source.getWidth() && h == source.getHeight()) {
            return source;
        }
        Bitmap result = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        source.recycle();
        return result;
    }
}
