/*
 * Thin static wrappers over android.util.Log that route every call through one class: debug maps
 * to d, log to i, warn to w and error to e.
 */
package com.dorvira.camera_common.util;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
