/*
 * Tells the task's callback that writing its file has begun. SaveRunnable posts it to the main
 * handler once the output file is open.
 */
package com.dorvira.cheek.imaging;

final class SaveStartRunnable
        implements Runnable
{
    private final PhotoSaver.SaveTask task;
    private final String path;

    private SaveStartRunnable(PhotoSaver.SaveTask task, String path)
    {
        this.task = task;
        this.path = path;
    }

    public static Runnable create(PhotoSaver.SaveTask task, String path)
    {
        return new SaveStartRunnable(task, path);
    }

    public void run()
    {
        this.task.callback.onSaveStart(this.path);
    }
}
