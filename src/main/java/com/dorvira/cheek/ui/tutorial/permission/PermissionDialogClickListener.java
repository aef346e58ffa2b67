/*
 * Positive-button listener for the permission rationale dialog: every click it receives opens the
 * app settings through the owning PermissionFragment, and the private constructor leaves create as
 * the only factory.
 */
package com.dorvira.cheek.ui.tutorial.permission;

import android.content.DialogInterface;

final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    private final PermissionFragment fragment;

    private PermissionDialogClickListener(PermissionFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(PermissionFragment fragment) {
        return new PermissionDialogClickListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.openAppSettings();
    }
}
