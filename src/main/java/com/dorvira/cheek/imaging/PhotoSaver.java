/*
 * Saves bitmaps as JPEG files in the background and reports each save's events to a
 * caller-supplied callback. save wraps the bitmap, target file and callback in a SaveTask.
 * SaveRunnable runs that task on a one-thread executor: it can stamp the watermark via
 * applyWatermark, then compresses the image, writes EXIF through applyExif and asks the media
 * scanner to index the file through scanFile. The scan's outcome comes back through the
 * ImageRecord callbacks, which find the task by request id in pendingScans. getInstance returns
 * one shared saver, so the cached watermark and the pending scans serve every save.
 */
package com.dorvira.cheek.imaging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.SparseArray;

import com.dorvira.camera_common.media.callback.ImageRecord;
import com.dorvira.camera_common.util.Logger;
import com.dorvira.camera_common.util.JsonFileUtil;
import com.dorvira.camera_common.media.ImageLoader;
import com.dorvira.cheek.App;
import com.dorvira.cheek.util.GpsInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoSaver implements ImageRecord {

    private static PhotoSaver instance;
    static final String TAG = PhotoSaver.class.getSimpleName();
    /**
     * Watermark decoded from assets on first use and kept for the life of the saver.
     */
    private Bitmap watermark;
    /**
     * Watermark sized for the current photo: prepareWatermark sets it and applyWatermark clears it
     * again, so it only holds a value during one watermarking pass.
     */
    private Bitmap scaledWatermark;
    private Queue<SaveTask> queue;
    private ExecutorService executor;
    /**
     * Maps each scan request id to its task. An entry is removed when that scan finishes or fails,
     * so each task is reported once. Guarded by this saver: a scan's end waits until its task is
     * recorded.
     */
    private SparseArray<SaveTask> pendingScans;

    private PhotoSaver() {
        this.queue = new ArrayDeque<>();
        // A single worker thread, so queued saves run one after another in submission order.
        this.executor = Executors.newFixedThreadPool(1);
        pendingScans = new SparseArray<>();
    }

    public static PhotoSaver getInstance() {
        if (instance == null) instance = new PhotoSaver();
        return instance;
    }

    /**
     * The bitmap is handed over, because the save recycles it and any watermarked copy once
     * written, so the caller must not use it afterwards. Start, progress and failure events are
     * posted to the main handler, while success comes later from the scan callback.
     */
    public void save(Bitmap bitmap, File file, SaveCallback callback) {

        SaveTask saveTask = new SaveTask(bitmap, file, callback);
        queue.offer(saveTask);
        drainQueue();
    }

    /**
     * Each task becomes a SaveRunnable handed to the executor, so this loop does no encoding and
     * returns at once.
     */
    private void drainQueue() {
        while (!queue.isEmpty()) {
            SaveTask saveTask = queue.poll();
            Runnable saveRunnable = createSaveRunnable(saveTask);
            executor.execute(saveRunnable);
        }
    }

    private Runnable createSaveRunnable(SaveTask task) {
        return SaveRunnable.create(this, task);
    }

    /**
     * Values above 360 are reduced once, so 450 becomes 90. Anything that does not then equal 90,
     * 180 or 270 is written as normal orientation. GPS tags are written only when saving the
     * location is on and a location is known. EXIF read or write errors are logged and not
     * rethrown.
     */
    public void applyExif(String path, int orientation) {

        if (orientation > 360) {
            orientation -= 360;
        }

        GpsInfo gpsInfo = App.getGpsInfo();
        if (App.getCameraModel().isSaveLocation() && gpsInfo != null && gpsInfo.hasLocation()) {
            Logger.debug(TAG, "applyGpsExifInfo: latitude_" + gpsInfo.getLatitude() + " / longitude_" + gpsInfo.getLongitude());
            try {
                ExifInterface exif = new ExifInterface(path);
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, gpsInfo.getExifLatitude());
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, gpsInfo.getExifLatitudeRef());
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, gpsInfo.getExifLongitude());
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, gpsInfo.getExifLongitudeRef());
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, toExifOrientation(orientation));
                exif.saveAttributes();
            } catch (IOException e) {
                Logger.error(TAG, "applyGpsExifInfo: ", e);
            }
        } else {
            try {
                ExifInterface exif = new ExifInterface(path);
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, toExifOrientation(orientation));
                exif.saveAttributes();
            } catch (IOException e) {
                Logger.error(TAG, "applyGpsExifInfo: ", e);
            }
        }
    }

    /**
     * Returns the EXIF rotate constant as a decimal string, because ExifInterface.setAttribute
     * takes string values.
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
        }
        return String.valueOf(orientation);
    }

    /**
     * Draws source and then the watermark near the bottom-right into a new bitmap of the same size
     * and config. When recycle is true the source is recycled, so callers must then use only the
     * result.
     */
    public Bitmap applyWatermark(Bitmap source, boolean recycle) {

        prepareWatermark(source.getWidth(), source.getHeight());

        int w = source.getWidth();
        int h = source.getHeight();
        int iw = scaledWatermark.getWidth();
        int ih = scaledWatermark.getHeight();

        Bitmap result = Bitmap.createBitmap(w, h, source.getConfig());
        Canvas cv = new Canvas(result);
        cv.drawBitmap(source, new Matrix(), null);
        // Margins are a quarter of the mark's width on the right and half its height below. For a
        // 1200x1600 photo and a 200x50 mark, x = 1200 - 250 = 950 and y = 1600 - 75 = 1525.
        cv.drawBitmap(scaledWatermark, (float) (w - iw * 1.25), (float) (h - ih * 1.5), null);

        // Only a scaled copy is recycled, because when no scaling was needed scaledWatermark is
        // the cached asset itself, which later photos still need.
        if (scaledWatermark != watermark) {
            scaledWatermark.recycle();
        }

        scaledWatermark = null;

        if (recycle)
            source.recycle();
        return result;
    }

    /**
     * Sizes the mark to one sixth of the photo width and keeps the asset's aspect ratio. For width
     * 1200 and a 400x100 asset this gives 200x50. If the asset already has that size it is reused
     * and no copy is made.
     */
    private void prepareWatermark(int width, int height) {
        if (watermark == null) {
            watermark = JsonFileUtil.loadBitmapFromAssets(App.getAppContext(), "watermark.png");
        }
        int iw = (int) (width / 6f);
        int ih = (int) (iw * ((float) watermark.getHeight() / watermark.getWidth()));
        if (watermark.getWidth() == iw && watermark.getHeight() == ih) {
            scaledWatermark = watermark;
            return;
        }
        scaledWatermark = Bitmap.createScaledBitmap(watermark, iw, ih, true);
    }


    /**
     * Holds the same lock as the scan callbacks, so the request id is stored under the lock they
     * take to look it up.
     */
    synchronized void scanFile(File file, SaveTask saveTask) {
        int requestId = ImageLoader.getInstance().requestScan(file.getPath(), this);
        pendingScans.append(requestId, saveTask);
    }

    @Override
    public void onScanStarted(int requestId) {
    }

    @Override
    public synchronized void onScanFinished(int requestId) {
        SaveTask task = pendingScans.get(requestId);
        if (task != null) {
            pendingScans.remove(requestId);
            Logger.debug(TAG, "onRequestFinished: " + task.file.getAbsolutePath());
            // Success is reported with id 0 and the task's file path.
            task.callback.onSaveSuccess(task.file.getPath(), 0);
        }
    }

    @Override
    public synchronized void onScanError(int requestId, Exception e) {
        SaveTask task = pendingScans.get(requestId);
        if (task != null) {
            pendingScans.remove(requestId);
            Logger.debug(TAG, "onRequestError: " + task.file.getAbsolutePath());
            // The scanner's exception is not passed on, and the callback gets a fixed message
            // instead.
            task.callback.onSaveFailure(task.file.getPath(), "MediaScan failed");
        }
    }

    static class SaveTask {

        Bitmap bitmap;
        File file;
        SaveCallback callback;

        void onComplete() {
            //nothing to do
        }

        SaveTask(Bitmap bitmap, File file, SaveCallback callback) {
            this.bitmap = bitmap;
            this.file = file;
            this.callback = callback;
        }
    }

    public interface SaveCallback {
        void onSaveStart(String path);
        void onSaveSuccess(String path, long id);
        void onSaveFailure(String path, String message);
        void onSaveProgress(String path);
    }

    /**
     * Close errors are printed and not rethrown.
     */
    void closeQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
