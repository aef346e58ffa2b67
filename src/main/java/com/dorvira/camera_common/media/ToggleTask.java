package com.dorvira.camera_common.media;

/**
 * Hands a boolean flag to the {@link ImageLoader} instance.
 */
final class ToggleTask implements Runnable {

    private final ImageLoader loader;
    private final boolean enabled;

    private ToggleTask(ImageLoader loader, boolean enabled) {
        this.loader = loader;
        this.enabled = enabled;
    }

    public static Runnable create(ImageLoader loader, boolean enabled) {
        return new ToggleTask(loader, enabled);
    }

    @Override
    public void run() {
        // The flag is fixed at creation, so a later change by the caller does not affect this run.
        loader.dispatchChange(enabled);
    }

}
