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
 * Turns and converts camera frames.
 */
public class ImageProcessor {

    /**
     * A new bitmap turned by degrees clockwise, or mirrored left to right for -1. The source is
     * recycled.
     */
    public static Bitmap transform(Bitmap source, int degrees, Context context) {
        Matrix matrix = new Matrix();
        if (degrees == -1) {
            matrix.preScale(-1, 1);
        } else {
            matrix.postRotate(degrees);
        }
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    /** A YUV_420_888 frame as a bitmap, through NV21 and a full-quality JPEG. */
    public static Bitmap yuvToBitmap(Image image, int width, int height, Context context) {
        byte[] nv21 = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        int offset = copyPlane(planes[0], width, height, nv21, 0, 1);
        copyPlane(planes[2], width / 2, height / 2, nv21, offset, 2);
        copyPlane(planes[1], width / 2, height / 2, nv21, offset + 1, 2);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        new YuvImage(nv21, ImageFormat.NV21, width, height, null)
                .compressToJpeg(new Rect(0, 0, width, height), 100, jpeg);
        byte[] bytes = jpeg.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Copies a plane's samples into out from offset, step apart; returns the index after the last. */
    private static int copyPlane(Image.Plane plane, int width, int height, byte[] out, int offset, int step) {
        ByteBuffer buffer = plane.getBuffer();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                out[offset] = buffer.get(row * plane.getRowStride() + col * plane.getPixelStride());
                offset += step;
            }
        }
        return offset;
    }
}
