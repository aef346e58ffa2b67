package com.dorvira.camera_common.media;

import com.dorvira.camera_common.media.callback.ImageRecord;

/**
 * Hands an {@link ImageRecord} and an id to the {@link ImageLoader}.
 */
final class RetryTask implements Runnable {

    private final ImageRecord listener;
    private final int id;

    private RetryTask(ImageRecord listener, int id) {
        this.listener = listener;
        this.id = id;
    }

    public static Runnable create(ImageRecord listener, int id) {
        return new RetryTask(listener, id);
    }

    @Override
    public void run() {
        // Carries the same record and id pair as LoadTask, but goes to a different ImageLoader
        // entry.
        ImageLoader.notifyScanFinished(listener, id);
    }

}
