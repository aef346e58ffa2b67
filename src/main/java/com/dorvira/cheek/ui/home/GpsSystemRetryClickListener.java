/*
 * Negative button of the GPS-off dialog: it re-runs HomeActivity.onResume, restarting location
 * tracking, and leaves the saved location setting as it is.
 */
package com.dorvira.cheek.ui.home;

import android.content.DialogInterface;

final class GpsSystemRetryClickListener implements DialogInterface.OnClickListener {

    private final HomeActivity activity;

    private GpsSystemRetryClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(HomeActivity homeActivity) {
        return new GpsSystemRetryClickListener(homeActivity);
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        // Calls the lifecycle method directly rather than waiting for the framework, because the
        // dialog does not pause the activity.
        activity.onResume();
    }
}
