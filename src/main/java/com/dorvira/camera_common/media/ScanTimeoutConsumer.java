/*
 * RxJava Consumer of Long that forwards every value it receives to the bound ScanTask's onTimeout.
 * An Rx timer stream can therefore drive the task's timeout handling without the task implementing
 * Consumer itself.
 */
package com.dorvira.camera_common.media;

import io.reactivex.functions.Consumer;

/**
 * Gives the 5-second timer's tick to the scan task, which then gives the scan up.
 */
final class ScanTimeoutConsumer implements Consumer<Long> {

    private final MediaChangeObserver.ScanTask task;

    private ScanTimeoutConsumer(MediaChangeObserver.ScanTask task) {
        this.task = task;
    }

    public static Consumer<Long> create(MediaChangeObserver.ScanTask task) {
        return new ScanTimeoutConsumer(task);
    }

    @Override
    public void accept(Long timeout) throws Exception {
        task.onTimeout(timeout);
    }
}
