/*
 * Shows the filter hint after the first resume by sending the view a swipe toward the previous
 * filter. It runs 1.5 s after the resume, when the view may already be gone, so a
 * NullPointerException from the call is logged and dropped instead of propagating.
 */
package com.dorvira.cheek.preview;

import com.dorvira.camera_common.util.Logger;
import com.dorvira.cheek.ui.filter.FilterSwipeEvent;

final class ShowPreviousFilterRunnable
        implements Runnable
{
    private final CameraEventHandler presenter;

    private ShowPreviousFilterRunnable(CameraEventHandler presenter)
    {
        this.presenter = presenter;
    }

    public static Runnable create(CameraEventHandler presenter)
    {
        return new ShowPreviousFilterRunnable(presenter);
    }

    public void run()
    {
        try
        {
            this.presenter.view.onFilterSwipe(FilterSwipeEvent.FilterDirection.PREVIOUS_FILTER);
        }
        catch (NullPointerException e)
        {
            Logger.debug(CameraEventHandler.TAG, "updateFilterNameAnimation: mvpView is Null");
        }
    }
}
