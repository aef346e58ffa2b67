/*
 * Wraps a MediaChangeObserver.ScanTask in a Runnable whose run() calls the task's reportScanned,
 * so the report can be posted to whatever thread runs it.
 */
package com.dorvira.camera_common.media;

/**
 * Reports a finished scan to the observer's listener.
 */
final class ScanCompletedTask implements Runnable {

    private final MediaChangeObserver.ScanTask task;

    private ScanCompletedTask(MediaChangeObserver.ScanTask task) {
        this.task = task;
    }

    public static Runnable create(MediaChangeObserver.ScanTask task) {
        return new ScanCompletedTask(task);
    }

    @Override
    public void run() {
        task.reportScanned();
    }
}
