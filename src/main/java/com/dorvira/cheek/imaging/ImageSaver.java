/*
 * Saves an image as a JPEG file on one background thread and reports progress through
 * SaveCallback. save wraps a path in a PHOTO request and queues it. drainQueue then hands each
 * request to the executor as a SaveTask, which calls runSaveTask to decode, filter, tilt,
 * watermark, compress, write EXIF and start a media scan. Each request then waits in
 * pendingRequests under its scan id until onScanFinished or onScanError reports the outcome. The
 * class is a lazily built singleton, and applyWatermark shares the cached watermark and its scaled
 * copy as state.
 */
package com.dorvira.cheek.imaging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.Image;
import android.util.Size;
import android.util.SparseArray;

import com.dorvira.camera_common.media.callback.ImageRecord;
import com.dorvira.camera_common.media.ImageLoader;
import com.dorvira.camera_common.util.JsonFileUtil;
import com.dorvira.camera_common.util.BitmapCropper;
import com.dorvira.camera_common.util.ImageProcessor;
import com.dorvira.camera_common.util.Logger;
import com.dorvira.cheek.App;
import com.dorvira.cheek.filter.FilterSet;
import com.dorvira.cheek.image.filter.effect.BaseFilter;
import com.dorvira.cheek.util.GpsInfo;
import com.dorvira.jpeglib.JpegCompressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;

public class ImageSaver implements ImageRecord {
    static final String TAG = ImageSaver.class.getSimpleName();
    private static ImageSaver instance;

    /**
     * Holds requests only between save and drainQueue, which empties it right away.
     */
    private Queue<SaveRequest> queue = new ArrayDeque<>();
    /**
     * The pool has a single thread, so saves run one at a time in submission order.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Holds requests whose file is written but whose media scan has not yet reported, keyed by the
     * id that requestScan returns.
     */
    private SparseArray<SaveRequest> pendingRequests = new SparseArray<>();
    /**
     * The watermark asset is loaded once and kept. scaledWatermark is either a resized copy made
     * for one call or this same bitmap.
     */
    private Bitmap watermark;
    private Bitmap scaledWatermark;

    private ImageSaver() {

    }

    public static ImageSaver getInstance() {
        if (instance == null) {
            instance = new ImageSaver();
        }
        return instance;
    }

    /**
     * photoPath is the image to decode and dst is the JPEG to write. The callback receives every
     * progress and result event for this request.
     */
    public void save(String src, File dst, SaveCallback callback) {
        SaveRequest request = new SaveRequest(src, dst, SaveRequest.Source.PHOTO, callback);
        queue.offer(request);
        drainQueue();
    }

    /**
     * Submits everything that is queued, each request as its own task.
     */
    private void drainQueue() {
        while (!queue.isEmpty()) {
            Runnable runnable = createSaveTask(queue.poll());
            executor.execute(runnable);
        }
    }

    private Runnable createSaveTask(SaveRequest request) {
        return SaveTask.create(this, request);
    }

    /**
     * Runs on the executor thread. The pipeline is: decode, filter, tilt, watermark, JPEG write,
     * EXIF, media scan. onFilteringStarted fires before filtering and onFileOutputStarted before
     * compression. onSaveFinished comes only later from the scanner callback. Any exception
     * deletes the partial file and reports onSaveError.
     */
    static void runSaveTask(ImageSaver saver, SaveRequest request) {
        long startTime = System.currentTimeMillis();
        String path = request.file.getPath();
        try {
            request.callback.onSaveStart(path);
            Logger.debug(TAG, "getSaveRunnable: start! " + path);
            Bitmap bitmap = null;
            // The constructor that save uses sets the source to PHOTO, so that path reads
            // photoPath. CAMERA instead reads the Image and the camera fields on the request.
            switch (request.source){
                case CAMERA:
                    bitmap = saver.decodeCamera(request, path);
                    break;
                case PHOTO:
                    bitmap = saver.decodePhoto(request, request.photoPath);
                    break;
            }

            Logger.debug(TAG, "getSaveRunnable: Bitmap End! " + path);

            // The filter comes from the FilterSet instance that matches the source; a null filter
            // leaves the bitmap unchanged.
            BaseFilter filter = saver.getFilter(request.source);
            request.callback.onFilteringStarted(path);
            // Passing true lets the renderer recycle the decoded bitmap, so only the returned
            // bitmap is used from here on.
            bitmap = saver.applyFilter(bitmap, filter, true);
            Logger.debug(TAG,
                    "getSaveRunnable: filtering End\t" + bitmap.getWidth() + "x" + bitmap.getHeight());

            long tiltTime = System.currentTimeMillis();
            // A tilt of 0 skips the transform and keeps the same bitmap.
            bitmap =
                    request.tiltDegrees == 0 ? bitmap : ImageProcessor.transform(bitmap,
                            request.tiltDegrees, App
                                    .getAppContext());
            Logger.debug(TAG,
                    "getSaveRunnable: tilt CONSUMED " + "__________________ " + ((System.currentTimeMillis() - tiltTime) / 1000f) + "s");
            if (App.getCameraModel().isShowWatermark()) {
                bitmap = saver.applyWatermark(bitmap, true);
            }
            Logger.debug(TAG,
                    "getSaveRunnable: watermark end\t" + bitmap.getWidth() + "x" + bitmap.getHeight());
            request.callback.onFileOutputStarted(path);

            long compressTime = System.currentTimeMillis();
            // Compresses at quality 98 into an in-memory array before any file is opened, so a
            // failure during compression leaves no file behind.
            byte[] jpeg = JpegCompressor.compress(bitmap, 98, true);
            Logger.debug(TAG,
                    "getSaveRunnable: jpegCompress CONSUMED " + "__________________ " + ((System.currentTimeMillis() - compressTime) / 1000f) + "s");
            // The stream is closed in the finally block even when the write fails; the outer catch
            // then deletes the partial file.
            FileOutputStream outputStream = new FileOutputStream(request.file);
            try {
                outputStream.write(jpeg);
                outputStream.flush();
            } finally {
                saver.closeQuietly(outputStream);
            }
            bitmap.recycle();

            Logger.debug(TAG,
                    "getSaveRunnable: compress CONSUMED " + "__________________ " + ((System.currentTimeMillis() - compressTime) / 1000f) + "s");

            // Orientation 0 writes ORIENTATION_NORMAL because the pixels are already upright. GPS
            // tags are added only when location saving is enabled and a location exists.
            saver.applyGpsExifInfo(path, 0);
            Logger.debug(TAG, "getSaveRunnable: GPS, Orientation End");

            // The request is stored for the scanner callback, which sends onSaveFinished; this
            // task ends without sending it.
            saver.scanMedia(request.file, request);
            request.finish();
            long saveTime = System.currentTimeMillis() - startTime;
            Logger.debug(TAG,
                    "getSaveRunnable: Save '" + request.file + "' is finished(CONSUMED) in " + (saveTime / 1000f) + "s");
        } catch (Exception e) {
            // Any failure removes the partially written file before it is reported, so a failed
            // save leaves no output file.
            e.printStackTrace();
            if (request.file.exists())
                request.file.delete();
            request.callback.onSaveError(path, e.getMessage());
        }
    }

    /**
     * Decodes the source file through BitmapLoader with the default size cap and EXIF rotation;
     * the request argument is not read here.
     */
    private Bitmap decodePhoto(SaveRequest request, String photoPath) {
        Logger.debug(TAG, "getResultBitmapForPhoto: START! ");
        long decodeTime = System.currentTimeMillis();
        Bitmap bitmap = BitmapLoader.decodeFileDefault(photoPath);
        Logger.debug(TAG,
                "getResultBitmapForPhoto: Bitmap Decoder CONSUMED __________________ "
                + (System.currentTimeMillis() - decodeTime) / 1000.0F + "s");
        Logger.debug(TAG,
                "getResultBitmapForPhoto: Extract End!\t" + bitmap.getWidth() + "x" + bitmap.getHeight());
        return bitmap;
    }

    /**
     * A JPEG capture is decoded from its compressed bytes with EXIF rotation. Other formats are
     * converted from YUV and then transformed by rotationDegrees. The image is then closed, the
     * result is mirrored when requested, and it is cropped to request.size. dstPath is accepted
     * but never read.
     */
    final Bitmap decodeCamera(SaveRequest request, String dstPath) {
        Logger.debug(TAG, "getResultBitmapForCamera: START! ");
        Bitmap bitmap;
        if (request.imageFormat == ImageFormat.JPEG) {
            bitmap = BitmapLoader.decodeImage(request.image);
        } else {
            long yuvTime = System.currentTimeMillis();
            Bitmap yuvBitmap = ImageProcessor.yuvToBitmap(request.image,
                    request.image.getWidth(),
                    request.image.getHeight(),
                    App.getAppContext());
            Logger.debug(TAG,
                    "getResultBitmapForCamera: YUV CONSUMED __________________ "
                    + (System.currentTimeMillis() - yuvTime) / 1000.0F + "s");
            long rotateTime = System.currentTimeMillis();
            bitmap = ImageProcessor.transform(yuvBitmap, request.rotationDegrees, App.getAppContext());
            Logger.debug(TAG,
                    "getResultBitmapForCamera: rotate CONSUMED __________________ "
                    + (System.currentTimeMillis() - rotateTime) / 1000.0F + "s");
        }
        request.image.close();
        Logger.debug(TAG,
                "getResultBitmapForCamera: Extract End!\t" + bitmap.getWidth() + "x" + bitmap.getHeight());
        if (request.mirrored) {
            bitmap = ImageProcessor.transform(bitmap, -1, App.getAppContext());
        }
        Logger.debug(TAG,
                "getResultBitmapForCamera: Flip End!\t" + bitmap.getWidth() + "x" + bitmap.getHeight());
        Bitmap croppedBitmap = BitmapCropper.crop(bitmap, request.size.getWidth(), request.size.getHeight());
        Logger.debug(TAG,
                "getResultBitmapForCamera: cropping End!\t" + croppedBitmap.getWidth() + "x" + croppedBitmap.getHeight());
        return croppedBitmap;
    }

    /**
     * Rewrites the EXIF of a file that is already written. An orientation above 360 is reduced
     * once, so 450 becomes 90, and any value other than 90, 180 or 270 maps to ORIENTATION_NORMAL.
     * Failures are logged, not thrown.
     */
    public void applyGpsExifInfo(String path, int orientation) {
        if (orientation > 360) {
            orientation -= 360;
        }
        GpsInfo gpsInfo = App.getGpsInfo();
        // GPS tags are written only when location saving is on and GpsInfo holds a location; both
        // branches write the orientation.
        if (App.getCameraModel().isSaveLocation() && gpsInfo != null && gpsInfo.hasLocation()) {
            Logger.debug(TAG, "applyGpsExifInfo: latitude_" + gpsInfo.getLatitude()
                    + " / longitude_" + gpsInfo.getLongitude());
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE, gpsInfo.getExifLatitude());
                exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, gpsInfo.getExifLatitudeRef());
                exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, gpsInfo.getExifLongitude());
                exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, gpsInfo.getExifLongitudeRef());
                exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, toExifOrientation(orientation));
                exifInterface.saveAttributes();
            } catch (IOException e) {
                Logger.error(TAG, "applyGpsExifInfo: ", e);
            }
        } else {
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, toExifOrientation(orientation));
                exifInterface.saveAttributes();
            } catch (IOException e) {
                Logger.error(TAG, "applyGpsExifInfo: ", e);
            }
        }
    }

    /**
     * Returns the EXIF constant as a string because ExifInterface.setAttribute takes string
     * values.
     */
    private String toExifOrientation(int degrees) {
        int orientation;
        switch (degrees) {
            case 90:
                orientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 180:
                orientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 270:
                orientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            default:
                orientation = ExifInterface.ORIENTATION_NORMAL;
                break;
        }
        return String.valueOf(orientation);
    }

    /**
     * Draws the bitmap into a new one of the same size and config, then draws the watermark near
     * the bottom-right corner. The watermark is one sixth of the image width, and its height keeps
     * the asset's ratio. The margins are a quarter of its width and half of its height. Example: a
     * 3000x4000 image with a 600x200 asset gives a 500x166 watermark at x 2375, y 3751.
     */
    public Bitmap applyWatermark(Bitmap bitmap, boolean recycle) {
        prepareWatermark(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int watermarkWidth = scaledWatermark.getWidth();
        int watermarkHeight = scaledWatermark.getHeight();
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(bitmap, new Matrix(), null);
        canvas.drawBitmap(scaledWatermark,
                (float) (width - watermarkWidth * 1.25),
                (float) (height - watermarkHeight * 1.5),
                null);
        // The scaled copy is freed after each call and the field is cleared; the cached original
        // is kept for the next call.
        if (scaledWatermark != watermark) {
            scaledWatermark.recycle();
        }
        scaledWatermark = null;
        // When recycle is true, the input is freed and only the result may be used.
        if (recycle) {
            bitmap.recycle();
        }
        return resultBitmap;
    }

    /**
     * Must run before applyWatermark reads scaledWatermark. It reuses the original asset when the
     * target size already matches, which avoids making a copy.
     */
    private void prepareWatermark(int width, int height) {
        if (watermark == null) {
            watermark = JsonFileUtil.loadBitmapFromAssets(App.getAppContext(), "watermark.png");
        }
        int watermarkWidth = (int) (width / 6.0F);
        // The height follows the asset's height-to-width ratio, and the float product is truncated
        // toward zero.
        int watermarkHeight = (int) ((float) watermark.getHeight() / watermark.getWidth() * watermarkWidth);
        if (watermark.getWidth() == watermarkWidth && watermark.getHeight() == watermarkHeight) {
            scaledWatermark = watermark;
        } else {
            scaledWatermark = Bitmap.createScaledBitmap(watermark, watermarkWidth, watermarkHeight, true);
        }
    }

    private BaseFilter getFilter(SaveRequest.Source source){
        BaseFilter filter = null;
        switch (source) {
            case CAMERA:
                filter = FilterSet.getHomeInstance().getImageFilter();
                break;
            case PHOTO:
                filter = FilterSet.getPhotoInstance().getImageFilter();
                break;
            default:
                break;
        }
        return filter;
    }

    /**
     * Renders the bitmap through the filter into an OffscreenBuffer of the same size and reads the
     * result back. Afterwards the filter, the renderer's image and the buffer are all released, so
     * the filter object is destroyed after each use. With a null filter, the input is returned as
     * it is.
     */
    private Bitmap applyFilter(Bitmap bitmap, GPUImageFilter filter, boolean recycle) {
        if (filter != null) {
            long filterTime = System.currentTimeMillis();
            GPUImageRenderer renderer = new GPUImageRenderer(filter);
            OffscreenBuffer buffer = new OffscreenBuffer(bitmap.getWidth(), bitmap.getHeight());
            buffer.setRenderer(renderer);
            renderer.setImageBitmap(bitmap, recycle);
            bitmap = buffer.getBitmap();
            filter.destroy();
            renderer.deleteImage();
            buffer.destroy();
            Logger.debug(TAG,
                    "applyFilter: FILTER CONSUMED __________________ "
                    + (System.currentTimeMillis() - filterTime) / 1000.0F + "s");
        }
        return bitmap;
    }

    /**
     * Stores the request under the id that requestScan returns, so that the scan callbacks can
     * find it; this object acts as the scan listener.
     */
    private void scanMedia(File file, SaveRequest request) {
        int requestId = ImageLoader.getInstance().requestScan(file.getPath(), this);
        pendingRequests.append(requestId, request);
    }

    @Override
    public void onScanStarted(int requestId) {}

    @Override
    public void onScanFinished(int requestId) {
        // Unknown ids are ignored. The entry is removed before the callback, so each request is
        // reported once, and the elapsed time is always reported as 0.
        SaveRequest request = pendingRequests.get(requestId);
        if (request != null) {
            pendingRequests.remove(requestId);
            Logger.debug(TAG, "onRequestFinished: " + request.file.getAbsolutePath());
            request.callback.onSaveFinished(request.file.getPath(), 0L);
        }
    }

    @Override
    public void onScanError(int requestId, Exception e) {
        // Reports a scan failure as a save error; the written file stays on disk.
        SaveRequest request = pendingRequests.get(requestId);
        if (request != null) {
            pendingRequests.remove(requestId);
            Logger.debug(TAG, "onRequestError: " + request.file.getAbsolutePath());
            request.callback.onSaveError(request.file.getPath(), "MediaScan failed");
        }
    }

    /**
     * Close errors are printed and swallowed, so they do not replace an earlier exception or abort
     * the save.
     */
    private void closeQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For one save, the events come in this order: onSaveStart, onFilteringStarted,
     * onFileOutputStarted, then onSaveFinished or onSaveError. onSaveError can come from
     * runSaveTask or from the scan.
     */
    public interface SaveCallback {
        void onSaveStart(String path);

        void onSaveFinished(String path, long elapsed);

        void onSaveError(String path, String msg);

        void onFilteringStarted(String path);

        void onFileOutputStarted(String path);
    }

    /**
     * Carries one save's input and settings. The constructor sets only photoPath, file, source and
     * callback; the other fields keep their Java defaults (null, 0 or false) unless they are
     * assigned.
     */
    static class SaveRequest {
        /**
         * The camera frame that decodeCamera consumes and closes.
         */
        Image image;
        Size size;
        int tiltDegrees;
        int rotationDegrees;
        /**
         * Compared with ImageFormat.JPEG to choose the decode path.
         */
        int imageFormat;
        boolean mirrored;
        String photoPath;
        File file;
        Source source;
        SaveCallback callback;

        SaveRequest(String photoPath, File file, Source source, SaveCallback callback) {
            this.photoPath = photoPath;
            this.file = file;
            this.source = source;
            this.callback = callback;
        }

        void finish() {}

        public enum Source {
            CAMERA, PHOTO
        }
    }

}
