/*
 * Runnable bound to one MediaChangeObserver.ScanTask. When run, it only writes a debug log line
 * carrying the task's requestId and changes nothing in the task.
 */
package com.dorvira.camera_common.media;

import android.util.Log;

/**
 * Notes that the scanner connection of a scan task is up and its scan has been sent.
 */
final class ScanConnectedTask implements Runnable {

    /**
     * Log tag, taken from the class's simple name.
     */
    private static final String TAG = ScanConnectedTask.class.getSimpleName();

    private final MediaChangeObserver.ScanTask task;

    private ScanConnectedTask(MediaChangeObserver.ScanTask task) {
        this.task = task;
    }

    public static Runnable create(MediaChangeObserver.ScanTask task) {
        return new ScanConnectedTask(task);
    }

    @Override
    public void run() {
        Log.d(TAG, "scan connected: " + task.requestId);
    }
}
