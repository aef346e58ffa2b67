/*
 * Runs 1.5 s after a resume: it re-enables the camera switch buttons, reports the preview as
 * started and sets animationDone, which onPause clears again.
 */
package com.dorvira.cheek.preview;

final class ResumeRunnable
        implements Runnable
{
    private final CameraEventHandler presenter;

    private ResumeRunnable(CameraEventHandler presenter)
    {
        this.presenter = presenter;
    }

    public static Runnable create(CameraEventHandler presenter)
    {
        return new ResumeRunnable(presenter);
    }

    public void run()
    {
        this.presenter.view.enableSwitchButtons();
        this.presenter.view.onPreviewStarted();
        this.presenter.animationDone = true;
    }
}
