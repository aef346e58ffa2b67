/*
 * Checks that the app's resources and package name load under Robolectric through the R class,
 * whose package differs from that of the code.
 */
package com.dorvira.cheek;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.selfie.sweet.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appResourcesLoadThroughGeneratedR() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Sweet Selfie Camera", app.getString(R.string.app_name));
        assertEquals("com.selfie.sweet.camera", app.getPackageName());
    }
}
