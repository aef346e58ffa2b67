/*
 * Reads screen sizes from a WindowManager's default display: getSize gives the area apps can use,
 * and getRealSize gives the whole panel.
 */
package com.dorvira.camera_common.util;

import android.app.Activity;
import android.graphics.Point;
import android.view.WindowManager;

public class DisplayUtil {

    /** The display's size in pixels, without the system decorations. */
    public static Point getDisplaySize(WindowManager windowManager) {
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * Overload that uses the activity's own window manager.
     */
    public static Point getDisplaySize(Activity activity) {
        return getDisplaySize(activity.getWindowManager());
    }

    /** The whole screen's size in pixels, decorations included. */
    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        // getRealSize includes areas such as the navigation bar, so this is at least as large as
        // getDisplaySize.
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size;
    }
}
