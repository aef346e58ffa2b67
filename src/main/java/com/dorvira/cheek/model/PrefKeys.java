/*
 * Holds three consent flags whose values come from Lombok's builder. put sets one flag and writes
 * it to the "AgreeInfo" preferences straight away, under the key its group carries. Nothing here
 * reads the flags back from storage.
 */
package com.dorvira.cheek.model;

import android.content.SharedPreferences;

import com.dorvira.camera_common.util.PreferencesUtil;
import com.dorvira.cheek.App;

import lombok.Builder;

/**
 * The user's consent flags, kept in the "AgreeInfo" preferences.
 */
@Builder
public class PrefKeys {

    public enum PrefKeyGroup {
        /**
         * Each constant carries its preference key; permission is stored under "auth".
         */
        tos("tos"), permission("auth"), gps("gps");

        private final String key;

        PrefKeyGroup(String key) {
            this.key = key;
        }
    }

    private boolean tosAgreed;
    private boolean authAgreed;
    private boolean gpsAgreed;

    public boolean isTermsAgreed() {
        return tosAgreed;
    }

    public boolean isPermissionAsked() {
        return authAgreed;
    }

    public boolean isGpsAsked() {
        return gpsAgreed;
    }

    /** Sets the flag and stores it at once. */
    public void put(PrefKeyGroup group, boolean value) {
        switch (group) {
            case tos: tosAgreed = value; break;
            case permission: authAgreed = value; break;
            case gps: gpsAgreed = value; break;
        }
        SharedPreferences preferences = PreferencesUtil.getPreferences(App.getAppContext(), "AgreeInfo");
        // Only the changed flag is written; apply updates memory at once and writes to disk in the
        // background.
        preferences.edit().putBoolean(group.key, value).apply();
    }
}
