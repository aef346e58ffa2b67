/*
 * Decodes images from files, assets, byte arrays and camera Image objects into Bitmaps, keeping
 * their size within limits and applying EXIF rotation. The file and asset paths first read only
 * the image bounds, compute a power-of-two sample size with calculateSampleSize, and then decode
 * the pixels. The byte and file paths then rotate by the EXIF orientation and trim odd widths and
 * heights to even ones. The size limits come from integer resources that are read once, when the
 * class loads. isSupportedImage lets callers screen candidate paths by extension and file size
 * before decoding.
 */
package com.dorvira.cheek.imaging;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.Image;
import android.support.media.ExifInterface;

import com.dorvira.camera_common.util.Logger;
import com.dorvira.cheek.App;
import com.selfie.sweet.camera.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class BitmapLoader {
    private static final String TAG = BitmapLoader.class.getSimpleName();
    /**
     * Upper bound in pixels for each side, used by the default asset and file decoders; decodeFile
     * also clamps larger requests to it.
     */
    private static final int MAX_FILTER_RESOLUTION = App
            .getIntegerById(R.integer.bitmap_filter_max_resolution);
    private static final int MAX_MEMORY_KB = App
            .getIntegerById(R.integer.bitmap_support_max_memory_kb);
    /**
     * Size cap in kilobytes, counted as thousands of bytes, checked by isSupportedImage.
     */
    private static final int MAX_FILE_KB = App
            .getIntegerById(R.integer.bitmap_support_max_file_kb);
    private static final String[] SUPPORTED_EXTENSIONS = {"jpg", "png", "jpeg", "gif", "bmp"};

    /**
     * True only when the extension matches and the size fits. For example, a 2,500,000-byte file
     * counts as 2500 KB and passes when MAX_FILE_KB is at least 2500. File.length reports 0 for a
     * missing file, so such a path passes the size check.
     */
    public static boolean isSupportedImage(String path) {
        return hasSupportedExtension(path) && ((int) (fileLength(path) / 1000)) <= MAX_FILE_KB;
    }

    private static boolean hasSupportedExtension(String path) {
        boolean supported = false;
        // Takes the text after the last dot; a path with no dot yields the whole path as its
        // extension.
        String ext = path.split("\\.")[path.split("\\.").length - 1];
        for (String supportedExt : SUPPORTED_EXTENSIONS) {
            // Matches by containment after lower-casing, so "JPEG" and "jpeg" both match, as does
            // any extension that contains one of the listed ones.
            if (ext.toLowerCase().contains(supportedExt)) {
                supported = true;
                break;
            }
        }
        return supported;
    }

    /**
     * Copies the first plane's remaining bytes, which hold the compressed data for a JPEG Image.
     * The Image is closed before decoding, so the caller must not use it afterwards.
     */
    public static Bitmap decodeImage(Image image) {
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        image.close();
        return decodeBytes(bytes);
    }

    /**
     * Returns null when the asset cannot be opened or decoded. Unlike decodeFile, this method does
     * not clamp reqWidth and reqHeight.
     */
    public static Bitmap decodeAsset(String path, int reqWidth, int reqHeight) {
        AssetManager assetManager = App.getAppContext().getAssets();
        Bitmap bitmap = null;
        try (InputStream is = assetManager.open(path)) {
            bitmap = decodeStream(is,
                    reqWidth,
                    reqHeight,
                    true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap decodeAssetDefault(String path) {
        AssetManager assetManager = App.getAppContext().getAssets();
        Bitmap bitmap = null;
        try (InputStream is = assetManager.open(path)) {
            bitmap = decodeStream(is,
                    MAX_FILTER_RESOLUTION,
                    MAX_FILTER_RESOLUTION,
                    true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Decodes in two passes. The first pass reads only the dimensions, then the stream is reset to
     * its start so that the second pass decodes the whole image with the computed sample size.
     * scaleToFit is passed straight to calculateSampleSize.
     */
    private static Bitmap decodeStream(InputStream is,
                                              int reqWidth,
                                              int reqHeight,
                                              boolean scaleToFit) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = readBounds(is);
            // Without this rewind, the full decode would start where the bounds pass stopped
            // reading.
            is.reset();
            options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight, scaleToFit);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Decodes at full size with no sampling, then rotates by the EXIF orientation read from the
     * same bytes. The rotation is about the origin; Bitmap.createBitmap shifts the result so that
     * it starts at 0,0.
     */
    public static Bitmap decodeBytes(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        int rotate = readExifRotation(data);
        Matrix m = new Matrix();
        m.setRotate(rotate);
        // Each odd side loses one pixel, so 4033x3025 becomes 4032x3024; the last column and row
        // are dropped before rotating.
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap,
                0,
                0,
                bitmap.getWidth() % 2 == 1 ? bitmap.getWidth() - 1 : bitmap.getWidth(),
                bitmap.getHeight() % 2 == 1 ? bitmap.getHeight() - 1 : bitmap.getHeight(),
                m,
                true);
        // createBitmap may return the same instance when nothing changes, so only a distinct
        // source is recycled.
        if (bitmap != scaledBitmap) {
            bitmap.recycle();
            bitmap = scaledBitmap;
        }
        Logger.debug(TAG, "byteArrToBitmap: " + bitmap.getWidth() + "x" + bitmap.getHeight());
        return bitmap;
    }

    public static Bitmap decodeFileDefault(String path) {
        return decodeFile(path, MAX_FILTER_RESOLUTION, MAX_FILTER_RESOLUTION);
    }

    /**
     * Caps both requested sides at MAX_FILTER_RESOLUTION and decodes with a sample size that fits
     * both. GIF results are converted to ARGB_8888. The bitmap is then rotated by EXIF about its
     * centre, and odd sides are trimmed to even as in decodeBytes. Returns null when the file
     * cannot be decoded.
     */
    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        reqWidth = reqWidth > MAX_FILTER_RESOLUTION ? MAX_FILTER_RESOLUTION : reqWidth;
        reqHeight = reqHeight > MAX_FILTER_RESOLUTION ? MAX_FILTER_RESOLUTION : reqHeight;
        BitmapFactory.Options options = readFileBounds(path);
        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight, true);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            // Only an all-lower-case or all-upper-case "gif" suffix triggers the conversion; a
            // mixed-case suffix such as "Gif" does not.
            if (path.endsWith("gif") || path.endsWith("GIF")) {
                bitmap = toArgb(bitmap);
            }
            Bitmap scaledBitmap = null;
            int rotate = readFileExifRotation(path);
            Matrix m = new Matrix();
            m.setRotate(rotate, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            scaledBitmap = Bitmap.createBitmap(bitmap,
                    0,
                    0,
                    bitmap.getWidth() % 2 == 1 ? bitmap.getWidth() - 1 : bitmap.getWidth(),
                    bitmap.getHeight() % 2 == 1 ? bitmap.getHeight() - 1 : bitmap.getHeight(),
                    m,
                    true);
            if (bitmap != scaledBitmap) {
                bitmap.recycle();
                bitmap = scaledBitmap;
            }
            Logger.debug(TAG,
                    "decodeSampledBitmapFromPath: " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
        return bitmap;
    }

    /**
     * Draws the bitmap onto a transparent ARGB_8888 canvas of the same size and recycles the
     * input, so only the returned bitmap may be used afterwards.
     */
    private static Bitmap toArgb(Bitmap bitmap) {
        Bitmap argbBitmap =
                Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(argbBitmap);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(bitmap, 0, 0, null);
        bitmap.recycle();

        return argbBitmap;
    }

    /**
     * Doubles the sample size until the sampled size fits. With scaleToFit, both sides must fit;
     * without it, the loop stops once either side fits. Example: a 4000x1000 image with a
     * 1080x1080 request gives 4 with scaleToFit (2000x500, then 1000x250) but 1 without it,
     * because the height already fits.
     */
    private static int calculateSampleSize(BitmapFactory.Options options,
                                                  int reqWidth,
                                                  int reqHeight,
                                                  boolean scaleToFit) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        while (scaleToFit ? height > reqHeight || width > reqWidth :
                height > reqHeight && width > reqWidth) {
            inSampleSize *= 2;
            height = options.outHeight / inSampleSize;
            width = options.outWidth / inSampleSize;
        }
        return inSampleSize;
    }

    private static long fileLength(String path) {
        return new File(path).length();
    }

    /**
     * Fills only outWidth, outHeight and the related fields; inJustDecodeBounds means no pixels
     * are allocated.
     */
    private static BitmapFactory.Options readBounds(InputStream is) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        return options;
    }

    private static BitmapFactory.Options readFileBounds(String src) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        return options;
    }

    /**
     * Maps the EXIF orientation to clockwise degrees. A missing tag (default -1), unreadable EXIF,
     * the normal orientation and any flip orientation all give 0.
     */
    private static int readExifRotation(byte[] data) {
        int rotate = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(new ByteArrayInputStream(data));
        } catch (IOException e) {
            Logger.warn(TAG, "cannot read exif");
            e.printStackTrace();
        }
        if (exifInterface != null) {
            int rotation =
                    exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (rotation != -1) {
                switch (rotation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                }
            }
        }
        return rotate;
    }

    /**
     * Uses the same mapping as readExifRotation but reads the EXIF from the file at path.
     */
    private static int readFileExifRotation(String path) {
        int rotate = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            Logger.warn(TAG, "cannot read exif");
            e.printStackTrace();
        }
        if (exifInterface != null) {
            int rotation =
                    exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (rotation != -1) {
                switch (rotation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                }
            }
        }
        return rotate;
    }
}
