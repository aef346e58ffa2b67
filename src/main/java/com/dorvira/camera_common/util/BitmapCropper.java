/*
 * Centre-crops a bitmap to a width:height ratio and returns either the source itself or a new
 * bitmap.
 */
package com.dorvira.camera_common.util;

import android.graphics.Bitmap;

/**
 * Crops a picture to the ratio width:height around its centre.
 */
public class BitmapCropper {

    public static Bitmap crop(Bitmap source, int width, int height) {
        int cropWidth = source.getWidth();
        // Starts from the full width. For a 4000x3000 source and ratio 1:1, the height would be
        // 4000, which is too tall, so the branch below uses height 3000 and width 3000 instead. A
        // width of zero divides by zero.
        int cropHeight = source.getWidth() * height / width;
        if (cropHeight > source.getHeight()) {
            cropHeight = source.getHeight();
            cropWidth = source.getHeight() * width / height;
        }
        if (cropWidth == source.getWidth() && cropHeight == source.getHeight()) {
            return source;
        }
        Bitmap result = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        // The source is recycled only after a real crop, so callers must not use the bitmap they
        // passed in unless it was returned.
        source.recycle();
        return result;
    }
}
