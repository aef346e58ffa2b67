/*
 * Shows a filter name by wrapping the text unchanged in a FilterNameMessage and handing it to the
 * view's onCaptureError. It is posted to the main handler, so that view call is made there.
 */
package com.dorvira.cheek.preview;

import com.dorvira.cheek.core.error.FilterNameMessage;

final class ShowTextRunnable
        implements Runnable
{
    private final CameraEventHandler presenter;
    private final String text;

    private ShowTextRunnable(CameraEventHandler presenter, String text)
    {
        this.presenter = presenter;
        this.text = text;
    }

    public static Runnable create(CameraEventHandler presenter, String text)
    {
        return new ShowTextRunnable(presenter, text);
    }

    public void run()
    {
        this.presenter.view.onCaptureError(new FilterNameMessage(this.text));
    }
}
