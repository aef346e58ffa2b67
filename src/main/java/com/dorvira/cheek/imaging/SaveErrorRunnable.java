/*
 * Delivers a save failure to the task's callback, using the exception's message as the failure
 * text. SaveRunnable posts it to the main handler, so the callback runs there and not on the save
 * thread.
 */
package com.dorvira.cheek.imaging;

final class SaveErrorRunnable
        implements Runnable
{
    private final PhotoSaver.SaveTask task;
    private final String path;
    private final Exception error;

    private SaveErrorRunnable(PhotoSaver.SaveTask task, String path, Exception error)
    {
        this.task = task;
        this.path = path;
        this.error = error;
    }

    public static Runnable create(PhotoSaver.SaveTask task, String path, Exception error)
    {
        return new SaveErrorRunnable(task, path, error);
    }

    public void run()
    {
        this.task.callback.onSaveFailure(this.path, this.error.getMessage());
    }
}
