/*
 * Opens the filter demo activity with GLES 2.0 reported and the native GPUImage helper shadowed.
 * It checks that the image view has a drawable after setup and still has one after a click.
 */
package com.dorvira.cheek.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.dorvira.cheek.testing.ShadowGPUImageNativeLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGPUImageNativeLibrary.class)
public class TestActivityTest {

    @Test
    public void showsTheAssetImageThroughAFilterAndAgainOnClick() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // The device configuration reports GLES 2.0, so code that checks for GLES 2.0 support
        // finds it.
        gles2.reqGlEsVersion = 0x20000;
        ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setDeviceConfigurationInfo(gles2);

        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The drawable must be present right after setup, which means the filtered image is set
        // during creation.
        assertNotNull(activity.imageView.getDrawable());

        activity.imageView.performClick();
        assertNotNull(activity.imageView.getDrawable());
    }
}
