/*
 * Defers a Runnable: running this task passes the stored action to its ImageLoader's runCallback
 * rather than calling it directly.
 */
package com.dorvira.camera_common.media;

/**
 * Hands an external {@link Runnable} to the {@link ImageLoader}.
 */
final class CallbackTask implements Runnable {

    private final ImageLoader owner;
    private final Runnable action;

    private CallbackTask(ImageLoader owner, Runnable action) {
        this.owner = owner;
        this.action = action;
    }

    /**
     * This is the only way to build one, since the constructor is private.
     */
    public static Runnable create(ImageLoader owner, Runnable action) {
        return new CallbackTask(owner, action);
    }

    @Override
    public void run() {
        owner.runCallback(action);
    }

}
