/*
 * Opens a named SharedPreferences file in private mode, which only this app can read.
 */
package com.dorvira.camera_common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
