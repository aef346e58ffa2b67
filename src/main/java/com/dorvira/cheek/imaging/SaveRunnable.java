/*
 * Performs one save on the saver's worker thread. It opens the target file, can watermark the
 * bitmap, JPEG-compresses and writes it, writes EXIF and then starts a media scan whose result
 * completes the task. Start and progress events are posted to the main handler, and any exception
 * in these steps is posted as a failure instead.
 */
package com.dorvira.cheek.imaging;

import android.graphics.Bitmap;

import com.dorvira.camera_common.util.Logger;
import com.dorvira.cheek.App;
import com.dorvira.jpeglib.JpegCompressor;

import java.io.FileOutputStream;

final class SaveRunnable implements Runnable {

    private final PhotoSaver saver;
    private final PhotoSaver.SaveTask task;

    private SaveRunnable(PhotoSaver saver, PhotoSaver.SaveTask task) {
        this.saver = saver;
        this.task = task;
    }

    public static Runnable create(PhotoSaver saver, PhotoSaver.SaveTask saveTask) {
        return new SaveRunnable(saver, saveTask);
    }

    @Override
    public void run() {

        long queuedTime = System.currentTimeMillis();
        String path = task.file.getPath();

        try (FileOutputStream fos = new FileOutputStream(task.file)) {
            // Posted only after the file has opened, so a file that cannot be created gives a
            // failure with no start event.
            App.getMainHandler().post(SaveStartRunnable.create(task, path));
            Logger.debug(PhotoSaver.TAG, "getSaveRunnable: start! " + path);

            Bitmap bitmap = task.bitmap;
            if (App.getCameraModel().isShowWatermark()) {
                bitmap = saver.applyWatermark(bitmap, true);
            }
            Logger.debug(PhotoSaver.TAG, "getSaveRunnable: watermark end\t" + bitmap.getWidth() + "x" + bitmap.getHeight());

            App.getMainHandler().post(SaveProgressRunnable.create(task, path));

            long compressionStartTime = System.currentTimeMillis();

            fos.write(JpegCompressor.compress(bitmap, 98, true));
            fos.flush();
            saver.closeQuietly(fos);
            // Recycles whichever bitmap was written; with a watermark, applyWatermark has already
            // recycled the original.
            bitmap.recycle();

            Logger.debug(PhotoSaver.TAG, "getSaveRunnable: compress CONSUMED __________________ " + ((System.currentTimeMillis() - compressionStartTime) / 1000f) + "s");
            // Orientation 0 is written to EXIF as normal.
            saver.applyExif(path, 0);
            Logger.debug(PhotoSaver.TAG, "getSaveRunnable: GPS, Orientation End");

            // Success is not reported here but later from onScanFinished, once the scanner
            // answers.
            saver.scanFile(task.file, task);
            task.onComplete();

            long consumedTime = System.currentTimeMillis() - queuedTime;
            Logger.debug(PhotoSaver.TAG, "getSaveRunnable: Save '" + task.file + "' is finished(CONSUMED) in " + (consumedTime / 1000f) + "s");
        } catch (Exception e) {
            e.printStackTrace();
            App.getMainHandler().post(SaveErrorRunnable.create(task, path, e));
        }
    }
}
