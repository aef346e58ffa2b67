/*
 * Adapts ImageLoader.logComplete into an RxJava Action that a stream can run. get() always returns
 * the one shared instance, and every run() makes the same static call.
 */
package com.dorvira.camera_common.media;

import io.reactivex.functions.Action;

/**
 * Stateless action that calls back into the {@link ImageLoader}.
 */
final class LogCompleteAction implements Action {

    /**
     * Holds no state, so one shared instance serves every caller of get().
     */
    private static final LogCompleteAction INSTANCE = new LogCompleteAction();

    private LogCompleteAction() {
    }

    public static Action get() {
        return INSTANCE;
    }

    @Override
    public void run() throws Exception {
        ImageLoader.logComplete();
    }

}
