/*
 * A Runnable, built through create, that later calls ImageLoader.dispatchChange with the
 * selfChange flag captured at creation. ImageLoader.onChanged wraps one in a ReloadTask, so
 * listeners are told only after the reload step.
 */
package com.dorvira.camera_common.media;

/**
 * Hands a boolean flag to the {@link ImageLoader} instance.
 */
final class DispatchChangeTask implements Runnable {

    private final ImageLoader loader;
    private final boolean selfChange;

    private DispatchChangeTask(ImageLoader loader, boolean selfChange) {
        this.loader = loader;
        this.selfChange = selfChange;
    }

    public static Runnable create(ImageLoader loader, boolean selfChange) {
        return new DispatchChangeTask(loader, selfChange);
    }

    @Override
    public void run() {
        // The flag is fixed at creation, so a later change by the caller does not affect this run.
        loader.dispatchChange(selfChange);
    }

}
