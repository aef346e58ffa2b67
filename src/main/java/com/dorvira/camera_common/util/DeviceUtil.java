/*
 * Tells whether the device can run the GPU filters by reading its OpenGL ES version from the
 * ActivityManager.
 */
package com.dorvira.camera_common.util;

import android.app.ActivityManager;
import android.content.Context;

import com.dorvira.camera_common.CommonConfig;

public class DeviceUtil {

    /** True when the device runs OpenGL ES 2.0, which the GPU filters need. */
    public static boolean isFilterSupported() {
        ActivityManager activityManager = (ActivityManager) CommonConfig.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means 2.0.
        return activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }
}
