package com.dorvira.cheek.ui.home;

import android.content.DialogInterface;

/**
 * Negative button of the GPS rationale dialog. It records GPS as off, then re-runs onResume to
 * restart tracking.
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
    public void onClick( DialogInterface dialog , int which ) {
        activity.continueWithoutGps();
        activity.onResume();
    }
}
