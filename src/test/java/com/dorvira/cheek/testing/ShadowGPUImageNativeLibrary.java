/*
 * Robolectric shadow that takes the place of GPUImage's native helper on the test JVM.
 */
package com.dorvira.cheek.testing;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for GPUImage's JNI helper, which has no build for the test JVM. */
@Implements(className = "jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary", isInAndroidSdk = false)
public class ShadowGPUImageNativeLibrary {

    /**
     * Replaces the class's static initializer, so loading the class under test runs none of its
     * original static code.
     */
    @Implementation
    protected static void __staticInitializer__() {}

    /** Flips the read-back rows on a device; the frames here are blank, so nothing to do. */
    @Implementation
    protected static void adjustBitmap(Bitmap bitmap) {}
}
