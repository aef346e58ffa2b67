/*
 * Lets permission-handling code reach a host's contexts and report back either that permissions
 * were granted or which were denied.
 */
package com.dorvira.cheek.ui.base;

import android.content.Context;

import java.util.ArrayList;

public interface PermissionHost {

    Context getContext();

    Context getViewContext();

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
