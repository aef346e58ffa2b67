package com.dorvira.cheek.ui.home;

import android.content.DialogInterface;

/**
 * Negative button of the GPS rationale dialog: the user declines. It records GPS as off, then re-runs onResume to
 * restart tracking.
 */
final class GpsDenyClickListener implements DialogInterface.OnClickListener {

    private final HomeActivity activity;

    private GpsDenyClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(HomeActivity activity) {
        return new GpsDenyClickListener(activity);
    }

    @Override
    public void onClick( DialogInterface dialog , int which ) {
        activity.continueWithoutGps();
        activity.onResume();
    }
}
