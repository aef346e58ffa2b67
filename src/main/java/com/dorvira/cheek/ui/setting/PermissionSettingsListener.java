/*
 * Dialog button listener that forwards any click to the settings screen's location permission
 * request. It ignores which dialog and which button sent the click. Instances come only from
 * create, because the constructor is private.
 */
package com.dorvira.cheek.ui.setting;

import android.content.DialogInterface;

final class PermissionSettingsListener implements DialogInterface.OnClickListener {
    private final SettingActivity activity;

    private PermissionSettingsListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(SettingActivity activity) {
        return new PermissionSettingsListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Package-private access to requestLocationPermission lets this listener call it from the
        // same package.
        activity.requestLocationPermission();
    }
}
