/*
 * Lets the presenter list the denied permissions, set the explanation text, add or clear its
 * icons, and send the user to the app's settings.
 */
package com.dorvira.cheek.ui.home.auth;

import android.graphics.drawable.Drawable;
import android.text.Spanned;

import com.dorvira.cheek.ui.base.PermissionHost;

import java.util.ArrayList;

/**
 * The screen Home shows while camera or storage permission is denied.
 */
public interface AuthDenialContract extends PermissionHost {

    void showDeniedPermissions(ArrayList<String> deniedPermissions);

    void setDescription(Spanned desc);

    void openAppSettings();

    void addIcon(Drawable icon);

    void clearIcons();
}
