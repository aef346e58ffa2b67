/*
 * Positive button of the GPS-off dialog: it sends the user to the system location settings through
 * HomeActivity, whose result comes back under request code 3001.
 */
package com.dorvira.cheek.ui.home;

import android.content.DialogInterface;

final class GpsSettingsClickListener implements DialogInterface.OnClickListener {

    private final HomeActivity activity;

    private GpsSettingsClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(HomeActivity activity) {
        return new GpsSettingsClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Forwards to the activity's package-visible method, which starts the settings screen for
        // a result.
        activity.openLocationSettings();
    }
}
