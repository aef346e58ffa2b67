/*
 * Adapts a dialog click into a call on the owning SettingActivity; the private constructor leaves
 * create as the only way in, and it returns the instance typed as the plain listener interface.
 */
package com.dorvira.cheek.ui.setting;

import android.content.DialogInterface;

/**
 * Positive-button handler of the GPS dialog: opens the system location settings.
 */
final class SettingDialogClickListener implements DialogInterface.OnClickListener {
    private final SettingActivity activity;

    private SettingDialogClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(SettingActivity activity) {
        return new SettingDialogClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startLocationSettingsForResult();
    }
}
