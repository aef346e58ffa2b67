package com.dorvira.camera_common.media;

import com.dorvira.camera_common.media.callback.ImageRecord;

/**
 * Hands a failure for the given id of an {@link ImageRecord} to the {@link ImageLoader}.
 */
final class FailureTask implements Runnable {

    private final ImageRecord listener;
    private final int id;
    private final Exception cause;

    private FailureTask(ImageRecord listener, int id, Exception cause) {
        this.listener = listener;
        this.id = id;
        this.cause = cause;
    }

    /**
     * Factory used instead of the private constructor; every call returns a new task holding the
     * given record, id and cause.
     */
    public static Runnable create(ImageRecord listener, int id, Exception cause) {
        return new FailureTask(listener, id, cause);
    }

    @Override
    public void run() {
        // The cause goes on unchanged, paired with the same id.
        ImageLoader.notifyScanError(listener, id, cause);
    }

}
