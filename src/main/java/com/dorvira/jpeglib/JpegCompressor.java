/*
 * Encodes a bitmap as JPEG bytes in memory at the given quality, using the platform's encoder.
 */
package com.dorvira.jpeglib;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * JPEG encoder of the savers, on the platform's Bitmap.compress.
 */
public class JpegCompressor {

    /**
     * @param optimize asks the native encoder for optimised Huffman tables; Bitmap.compress has no
     *                 such choice.
     */
    public static byte[] compress(Bitmap bitmap, int quality, boolean optimize) {
        // The in-memory stream grows as it is written, so the encoded size does not have to be
        // known beforehand. toByteArray then returns all of it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
