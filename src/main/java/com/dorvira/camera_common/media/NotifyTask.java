/*
 * Defers a Runnable: running this task passes the stored action to its ImageLoader's notifyReady
 * rather than calling it directly.
 */
package com.dorvira.camera_common.media;

/**
 * Hands an external {@link Runnable} to the {@link ImageLoader}.
 */
final class NotifyTask implements Runnable {

    private final ImageLoader loader;
    private final Runnable action;

    private NotifyTask(ImageLoader loader, Runnable action) {
        this.loader = loader;
        this.action = action;
    }

    /**
     * This is the only way to build one, since the constructor is private.
     */
    public static Runnable create(ImageLoader loader, Runnable action) {
        return new NotifyTask(loader, action);
    }

    @Override
    public void run() {
        loader.notifyReady(action);
    }

}
