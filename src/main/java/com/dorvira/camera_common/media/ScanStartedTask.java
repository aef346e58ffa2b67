/*
 * Runnable that holds one ImageRecord and one id and, when run, passes them to the static
 * ImageLoader.notifyScanStarted. This lets the start report be posted to another thread as a plain
 * task.
 */
package com.dorvira.camera_common.media;

import com.dorvira.camera_common.media.callback.ImageRecord;

/**
 * Hands an {@link ImageRecord} and an id to the {@link ImageLoader}.
 */
final class ScanStartedTask implements Runnable {

    private final ImageRecord listener;
    private final int id;

    private ScanStartedTask(ImageRecord listener, int id) {
        this.listener = listener;
        this.id = id;
    }

    /**
     * Each call builds a new task; the listener is kept as given.
     */
    public static Runnable create(ImageRecord listener, int id) {
        return new ScanStartedTask(listener, id);
    }

    @Override
    public void run() {
        // Only the record and id are passed; unlike FailureTask no cause is carried, and no loader
        // instance is needed.
        ImageLoader.notifyScanStarted(listener, id);
    }
}
