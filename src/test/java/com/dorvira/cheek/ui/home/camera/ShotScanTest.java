/*
 * Slows the saver's record of a shot by half a second, through a shadow on SparseArray.append, so
 * the media scan reports its end before that record exists, and checks the save still ends. The
 * test runs CameraFragmentTest's setup, screen start, shot and teardown by hand, since JUnit does
 * not run that class's @Before and @After here.
 */
package com.dorvira.cheek.ui.home.camera;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.util.SparseArray;

import com.dorvira.camera_common.media.TestMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A shot whose media scan reports its end before the saver thread has recorded the scan: the
 * saver's record of it comes half a second late. In a class of its own, so that every SparseArray
 * of the run has this shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShotScanTest.ShadowSlowSaveRecord.class)
public class ShotScanTest {

    @Implements(SparseArray.class)
    public static class ShadowSlowSaveRecord {
        @RealObject private SparseArray<Object> real;

        @Implementation
        protected void append(int key, Object value) throws InterruptedException {
            // Only values whose class name ends in PhotoSaver$SaveTask are delayed; every other
            // append in the run keeps its normal timing.
            if (value.getClass().getName().endsWith("PhotoSaver$SaveTask")) Thread.sleep(500);
            // The @Direct reflector call runs the real SparseArray.append, so the entry is still
            // stored after the delay.
            reflector(SparseArrayReflector.class, real).append(key, value);
        }

        @ForType(SparseArray.class)
        interface SparseArrayReflector {
            @Direct void append(int key, Object value);
        }
    }

    @Test
    public void shotWhoseScanReportsAtOnceStillEnds() throws Exception {
        CameraFragmentTest camera = new CameraFragmentTest();
        camera.setUp();
        // Registering the test media store lets the shot's scan complete and report back.
        TestMediaStore.register();
        camera.startScreen();

        CameraFragmentTest.shoot(); // fails unless the save ends
        camera.tearDown();
    }
}
