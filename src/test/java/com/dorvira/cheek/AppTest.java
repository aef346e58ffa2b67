package com.dorvira.cheek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorvira.camera_common.media.ImageLoader;
import com.dorvira.camera_common.util.FileUtil;
import com.dorvira.cheek.model.CameraModel;
import com.dorvira.cheek.model.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void onCreateSetsUpLoaderAndServices() {
        assertTrue(context instanceof App);
        assertNotNull(ImageLoader.getInstance());
        assertNotNull(App.getServiceHub());
    }

    @Test
    public void cameraModelStartsFromBuilderAndLoadsStoredSettings() {
        context.getSharedPreferences("CameraSettings", Context.MODE_PRIVATE).edit()
                .putInt("timer", 2).putBoolean("silent", true).commit();

        CameraModel model = App.getCameraModel();

        assertEquals(0, model.getAspectRatio());
        assertEquals(5, model.getTimerDelay());
        assertTrue(model.isSilentMode());
        assertEquals(1, model.getCameraFacing().ordinal());
        assertTrue(FileUtil.getPhotoFolder(context).isDirectory());
    }

    @Test
    public void userSettingsReadAgreeInfoAndStoreChanges() {
        context.getSharedPreferences("AgreeInfo", Context.MODE_PRIVATE).edit().putBoolean("tos", true).commit();

        PrefKeys settings = App.getUserSettings();
        assertTrue(settings.isTermsAgreed());
        assertFalse(settings.isPermissionAsked());

        settings.put(PrefKeys.PrefKeyGroup.permission, true);
        assertTrue(context.getSharedPreferences("AgreeInfo", Context.MODE_PRIVATE).getBoolean("auth", false));
    }

    @Test
    public void versionNameIsShortened() {
        assertEquals("1.2.3", App.getVersionName(true));
        assertEquals("1.2", App.getVersionName(false));
    }
}
