/*
 * Turns each app action into a Firebase Analytics event name and logs it with an empty parameter
 * bundle. Every public method funnels into the private logEvent, so the instance lookup and the
 * bundle live in one place.
 */
package com.dorvira.cheek.util;

import android.content.Context;
import android.os.Bundle;

import com.dorvira.cheek.ui.home.camera.CameraEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Usage events for analytics.
 */
public class AppUtils {

    public enum TermsEvent { EULA, PRIVACY, AGREE }

    public static void logEvent(Context context, TermsEvent event) {
        // The name is built from the enum constant, so TermsEvent.PRIVACY logs "terms_privacy".
        // Renaming a constant therefore renames the logged event.
        logEvent(context, "terms_" + event.name().toLowerCase());
    }

    public static void logCameraSwitch(Context context, boolean restarting) {
        logEvent(context, restarting ? "camera_switch_restart" : "camera_switch");
    }

    public static void logShot(Context context, CameraEvent.ShotType shotType) {
        // Uses the same scheme as the terms events: "shot_" followed by the lower-cased ShotType
        // name.
        logEvent(context, "shot_" + shotType.name().toLowerCase());
    }

    public static void hideOverlay(Context context) { logEvent(context, "overlay_hide"); }

    public static void showOverlay(Context context) { logEvent(context, "overlay_show"); }

    public static void notifySave(Context context) { logEvent(context, "photo_save"); }

    public static void notifyDelete(Context context) { logEvent(context, "photo_delete"); }

    public static void notifyShare(Context context) { logEvent(context, "photo_share"); }

    public static void notifySaveAndShare(Context context) { logEvent(context, "photo_save_share"); }

    public static void onPhotoEditExit(Context context) { logEvent(context, "photo_edit_exit"); }

    private static void logEvent(Context context, String name) {
        FirebaseAnalytics.getInstance(context).logEvent(name, new Bundle());
    }
}
