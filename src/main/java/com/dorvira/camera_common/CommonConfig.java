/*
 * Holds the host app's context, names, main-thread handler and display size in static fields that
 * the host sets and library code reads. Nothing has a default, so each getter returns null until
 * its setter has run.
 */
package com.dorvira.camera_common;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;

/**
 * What the camera library needs from its host app: a context, names, the main thread's handler
 * and the display size.
 */
public class CommonConfig {

    /**
     * Shared process-wide by every caller; the last setter call wins and replaces the value for
     * everyone.
     */
    private static Context context;
    private static String appName;
    private static String appFolder;
    private static Handler mainHandler;
    private static Point displaySize;

    public static Context getContext() { return context; }
    public static void setContext(Context value) { context = value; }

    public static String getAppName() { return appName; }
    public static void setAppName(String value) { appName = value; }

    public static String getAppFolder() { return appFolder; }
    public static void setAppFolder(String value) { appFolder = value; }

    public static Handler getMainHandler() { return mainHandler; }
    public static void setMainHandler(Handler value) { mainHandler = value; }

    public static Point getDisplaySize() { return displaySize; }
    public static void setDisplaySize(Point value) { displaySize = value; }
}
