/*
 * Runnable bound to one MediaChangeObserver.ScanTask whose run() calls the task's reportTimeout,
 * so that report can be posted to another thread.
 */
package com.dorvira.camera_common.media;

/**
 * Reports a scan that did not finish in time as failed, with a TimeoutException.
 */
final class ScanTimeoutTask implements Runnable {

    private final MediaChangeObserver.ScanTask task;

    private ScanTimeoutTask(MediaChangeObserver.ScanTask task) {
        this.task = task;
    }

    public static Runnable create(MediaChangeObserver.ScanTask task) {
        return new ScanTimeoutTask(task);
    }

    @Override
    public void run() {
        task.reportTimeout();
    }
}
