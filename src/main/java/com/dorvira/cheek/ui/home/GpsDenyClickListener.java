package com.dorvira.cheek.ui.home;

import android.content.DialogInterface;

/**
 * Positive button of the GPS rationale dialog. It hands over to the location permission prompt.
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
    public void onClick( DialogInterface dialog, int which ) {
        activity.showGpsSettingsDialog();
    }
    
}
