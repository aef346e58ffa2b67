/*
 * Tells the task's callback that the save has passed its watermark step and is about to compress.
 * SaveRunnable posts it to the main handler.
 */
package com.dorvira.cheek.imaging;

final class SaveProgressRunnable
        implements Runnable
{
    private final PhotoSaver.SaveTask task;
    private final String path;

    private SaveProgressRunnable(PhotoSaver.SaveTask task, String path)
    {
        this.task = task;
        this.path = path;
    }

    public static Runnable create(PhotoSaver.SaveTask task, String path)
    {
        return new SaveProgressRunnable(task, path);
    }

    public void run()
    {
        this.task.callback.onSaveProgress(this.path);
    }
}
