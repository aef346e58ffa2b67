/*
 * Adapts one save request to a Runnable for ImageSaver's executor; run delegates to
 * ImageSaver.runSaveTask on the executor thread, keeping only the saver and the request.
 */
package com.dorvira.cheek.imaging;

final class SaveTask implements Runnable {
    private final ImageSaver saver;
    private final ImageSaver.SaveRequest request;

    private SaveTask(ImageSaver saver, ImageSaver.SaveRequest request) {
        this.saver = saver;
        this.request = request;
    }

    public static Runnable create(ImageSaver saver, ImageSaver.SaveRequest request) {
        return new SaveTask(saver, request);
    }

    @Override
    public void run() {
        ImageSaver.runSaveTask(saver, request);
    }
}
