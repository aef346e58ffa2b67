package com.dorvira.cheek.ui.home;

import android.content.DialogInterface;

/**
 * Positive button of the GPS rationale dialog: the user agrees. It hands over to the location permission prompt.
 */
final class GpsRetryClickListener implements DialogInterface.OnClickListener {

    private final HomeActivity activity;

    private GpsRetryClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(HomeActivity activity) {
        return new GpsRetryClickListener(activity);
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        activity.showGpsSettingsDialog();
    }
    
}
