package com.dorvira.cheek.ui.home.camera;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.dorvira.camera_common.media.TestMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
            if (value.getClass().getName().endsWith("PhotoSaver$SaveTask")) Thread.sleep(500);
            reflector(SparseArrayReflector.class, real).append(key, value);
        }

        @ForType(SparseArray.class)
        interface SparseArrayReflector {
            @Direct void append(int key, Object value);
        }
    }

    @Test
    public void shotWhoseScanReportsAtOnceStillEnds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraFragmentTest.addCamera(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class),
                "1", CameraCharacteristics.LENS_FACING_FRONT);
        TestMediaStore.register();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CameraFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        CameraFragmentTest.shoot(); // fails unless the save ends
    }
}
