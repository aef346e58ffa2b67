/*
 * Builds intents for system settings screens and reports, from the SDK level, whether runtime
 * permissions apply.
 */
package com.dorvira.camera_common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class IntentHelper {

    /** Runtime permissions are asked for from Android 6.0 on. */
    public static boolean isRuntimePermissionRequired() {
        // VERSION_CODES.M is API level 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** The system screen of this app's details, where its permissions are granted. */
    public static Intent createAppSettingsIntent(Context context) {
        // The package URI naming this app tells the details screen which app to show.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    /** The system screen that turns the location providers on. */
    public static Intent createLocationSettingsIntent(Context context) {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    /**
     * Whether a screen opened from another app closes while the user has not yet agreed to the
     * terms: where permissions are asked at run time, only the app's own start screens can ask.
     */
    public static boolean shouldFinish() {
        // Same test as isRuntimePermissionRequired: true on API 23 and later.
        return isRuntimePermissionRequired();
    }
}
