package com.dorvira.cheek.ui.setting;

import android.content.DialogInterface;

/**
 * Forwards every dialog button press to the activity, passing the activity itself along with the
 * dialog and the button index.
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
        activity.handleDialogClick(activity, dialog, which);
    }
}
