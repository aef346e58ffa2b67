/*
 * Runnable that holds one ImageRecord and one int id and, when run, passes both to the static
 * ImageLoader.notifyScanFinished. It holds no loader instance, and the pair is fixed when create()
 * builds the task.
 */
package com.dorvira.camera_common.media;

import com.dorvira.camera_common.media.callback.ImageRecord;

/**
 * Hands an {@link ImageRecord} and an id to the {@link ImageLoader}.
 */
final class ScanFinishedTask implements Runnable {

    private final ImageRecord listener;
    private final int id;

    private ScanFinishedTask(ImageRecord listener, int id) {
        this.listener = listener;
        this.id = id;
    }

    public static Runnable create(ImageRecord listener, int id) {
        return new ScanFinishedTask(listener, id);
    }

    @Override
    public void run() {
        // Carries the same record and id pair as ScanStartedTask, but goes to a different
        // ImageLoader entry.
        ImageLoader.notifyScanFinished(listener, id);
    }

}
