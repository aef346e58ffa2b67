/*
 * Converts Camera2 YUV_420_888 frames to bitmaps by repacking them as NV21 and passing them
 * through JPEG, and rotates or mirrors bitmaps with a Matrix. transform returns a new bitmap and
 * recycles its input whenever it makes one.
 */
package com.dorvira.camera_common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Turns pictures: a rotation in degrees, or -1 for a left-right mirror; and camera YUV frames into
 * bitmaps.
 */
public class ImageProcessor {

    /** A YUV_420_888 camera image as a bitmap of width by height. */
    public static Bitmap yuvToBitmap(Image image, int width, int height, Context context) {
        // NV21 size is a full-resolution luma plane plus half as many interleaved V and U bytes.
        // For example, 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        // Luma from plane 0, one byte per pixel, packed contiguously.
        copyPlane(planes[0], width, height, nv21, 0, 1);
        // NV21 keeps V and U interleaved after the luma, V first
        copyPlane(planes[2], width / 2, height / 2, nv21, width * height, 2);
        // U from plane 1 fills the odd positions after the luma, between the V samples.
        copyPlane(planes[1], width / 2, height / 2, nv21, width * height + 1, 2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the JPEG loss small; null strides let YuvImage use its default row
        // strides.
        new YuvImage(nv21, ImageFormat.NV21, width, height, null)
                .compressToJpeg(new Rect(0, 0, width, height), 100, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /**
     * Copies a width by height grid of samples from a plane, following its row and pixel strides,
     * into out starting at offset and advancing step bytes per sample.
     */
    private static void copyPlane(Image.Plane plane, int width, int height, byte[] out, int offset, int step) {
        ByteBuffer buffer = plane.getBuffer();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // For chroma, width is w/2 and step is 2, so the sample at row 1, column 0 lands
                // at offset + w.
                out[offset + (row * width + col) * step] =
                        buffer.get(row * plane.getRowStride() + col * plane.getPixelStride());
            }
        }
    }

    public static Bitmap transform(Bitmap source, int degrees, Context context) {
        // Zero returns the source unchanged and not recycled.
        if (degrees == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        if (degrees == -1) {
            matrix.setScale(-1f, 1f);
        } else {
            matrix.setRotate(degrees);
        }
        // filter true smooths the result for angles that are not multiples of 90.
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // createBitmap can hand back the source itself, so the source is recycled only when a new
        // bitmap was made.
        if (result != source) {
            source.recycle();
        }
        return result;
    }
}
