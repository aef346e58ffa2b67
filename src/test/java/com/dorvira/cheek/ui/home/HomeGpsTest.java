/*
 * Tests the GPS opt-in prompts on HomeActivity and the position written into saved photos, using
 * fake back and front cameras, TestMediaStore and a shadowed LocationManager. setUp clears App's
 * static cameraModel and gpsInfo and calls initGpsInfo. It marks terms and permission answered but
 * gps not, and turns both location providers off, so startHome shows the location rationale. click
 * presses a button on the newest dialog, and answerLocationRequest plays the permission screen's
 * result. Each test then checks App's user settings, camera model, GPS info, the "AgreeInfo"
 * preferences, or the EXIF of saved photos.
 */
package com.dorvira.cheek.ui.home;

import static com.dorvira.cheek.testing.Loopers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.media.ExifInterface;
import android.support.v7.app.AlertDialog;

import com.dorvira.camera_common.media.TestMediaStore;
import com.dorvira.camera_common.util.FileUtil;
import com.dorvira.cheek.App;
import com.dorvira.cheek.model.PrefKeys;
import com.dorvira.cheek.ui.home.bottom.BottomMenuFragment;
import com.dorvira.cheek.ui.home.camera.CameraFragmentTest;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.selfie.sweet.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/**
 * Location on the camera screen: the GPS opt-in prompts on HomeActivity and the position in a saved photo.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGpsTest {

    /**
     * Both location permissions, in the order given to the permission result; the result array
     * needs one entry for each.
     */
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final App app = (App) RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        // Camera and storage are granted but location is not, so the flow has to ask for it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CameraManager manager = app.getSystemService(CameraManager.class);
        CameraFragmentTest.addCamera(manager, "0", CameraCharacteristics.LENS_FACING_BACK);
        CameraFragmentTest.addCamera(manager, "1", CameraCharacteristics.LENS_FACING_FRONT);
        TestMediaStore.register();
        // an earlier test's settings and location tracker
        ReflectionHelpers.setStaticField(App.class, "cameraModel", null);
        ReflectionHelpers.setStaticField(App.class, "gpsInfo", null);
        app.initGpsInfo();
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.tos, true);
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.permission, true);
        // With gps false the prompts have not been answered, so starting home shows the rationale
        // dialog.
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.gps, false);
        // Both providers off, so once permission is given the flow goes on to the location
        // settings prompt.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    @After
    public void tearDown() {
        // Checked because a test may have destroyed the activity itself.
        if (!home.get().isDestroyed()) {
            home.pause().stop().destroy();
        }
    }

    private void startHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
        // Idling lets the dialog that home posts at start-up appear before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the permission screen the prompt started and answers the system's request. */
    private void answerLocationRequest(boolean grant) {
        // The rationale's positive button started the permission screen, and its intent is
        // replayed on a new TedPermissionActivity.
        Intent request = shadowOf(app).getNextStartedActivity();
        TedPermissionActivity screen = Robolectric.buildActivity(TedPermissionActivity.class, request).setup().get();
        // Permissions are granted before the result is delivered, so checks made in response
        // already see them held.
        if (grant) shadowOf(app).grantPermissions(LOCATION);
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // The same result is given for both permissions.
        screen.onRequestPermissionsResult(1, LOCATION, new int[]{result, result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void optInAsksPermissionThenOpensLocationSettingsAndStoresAnswer() {
        startHome();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());

        click(DialogInterface.BUTTON_POSITIVE);
        answerLocationRequest(true);
        // The asked flag is already set once permission is answered, before the provider prompt.
        assertTrue(App.getUserSettings().isGpsAsked());

        click(DialogInterface.BUTTON_POSITIVE); // provider off: "Settings"
        ShadowActivity.IntentForResult settings = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(3001, settings.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

        // GPS is turned on before the settings result returns. Even with RESULT_CANCELED, the
        // assertions expect location saving on and "gps" true in "AgreeInfo".
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(home.get()).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(App.getCameraModel().isSaveLocation());
        assertTrue(app.getSharedPreferences("AgreeInfo", Context.MODE_PRIVATE).getBoolean("gps", false));
    }

    @Test
    public void declinedPromptsAskNothingMoreAndKeepLocationOff() {
        startHome();
        // Declining the rationale sets the asked flag, keeps location off and starts no permission
        // screen.
        click(DialogInterface.BUTTON_NEGATIVE); // rationale: "No"
        assertTrue(App.getUserSettings().isGpsAsked());
        assertFalse(App.getCameraModel().isSaveLocation());
        assertNull(shadowOf(app).getNextStartedActivity());

        home.pause().stop().destroy();
        // The flag is reset so the restarted screen asks again; this time the decline comes at the
        // provider prompt.
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.gps, false);
        startHome();
        click(DialogInterface.BUTTON_POSITIVE);
        answerLocationRequest(true);
        click(DialogInterface.BUTTON_NEGATIVE); // provider off: "No"
        ShadowActivity.IntentForResult last = shadowOf(home.get()).getNextStartedActivityForResult();
        // A null result is read as 0; either way no request with the settings code was made.
        assertNotEquals(3001, last == null ? 0 : last.requestCode);
        assertFalse(App.getCameraModel().isSaveLocation());
    }

    @Test
    public void refusedLocationPermissionContinuesWithoutGps() {
        startHome();
        click(DialogInterface.BUTTON_POSITIVE);
        answerLocationRequest(false);
        // the permission screen's own "No" on its denied message
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the permission screen's callback before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(App.getUserSettings().isGpsAsked());
        assertFalse(App.getCameraModel().isSaveLocation());
        // Without the permission, no position was ever taken.
        assertFalse(App.getGpsInfo().hasLocation());
    }

    @Test
    public void photoTakenInForegroundCarriesPosition() throws Exception {
        // Everything is already granted and on, so home shows no prompts and starts following the
        // position.
        shadowOf(app).grantPermissions(LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.gps, true);
        App.getCameraModel().setSaveLocation(true);
        startHome();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-33.9);
        here.setLongitude(18.4);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(here);
        // Two seconds of looper time let the tracker take the fix and the preview start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        BottomMenuFragment bottom = (BottomMenuFragment) home.get().getSupportFragmentManager()
                .findFragmentById(R.id.home_bottom_menu_container);
        bottom.shutterC.performClick();
        File folder = FileUtil.getPhotoFolder(app);
        // The shutter is enabled again only after the photo has been saved, so both conditions
        // together mark a finished capture.
        waitFor(() -> folder.listFiles().length > 0 && bottom.shutterC.isEnabled());

        ExifInterface exif = new ExifInterface(folder.listFiles()[0].getPath());
        double[] latLong = exif.getLatLong();
        // -33.9 is south and 18.4 is east, so the EXIF references read "S" and "E".
        assertEquals(-33.9, latLong[0], 0.0001);
        assertEquals(18.4, latLong[1], 0.0001);
        assertEquals("S", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
        assertEquals("E", exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));

        home.pause().stop(); // in the background the position is no longer followed
        here.setLatitude(37.5);
        // The newer fix, one minute later at 37.5, arrives while the screen is stopped, so GPS
        // info keeps -33.9.
        here.setTime(here.getTime() + 60000);
        shadowOf(locationManager).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-33.9, App.getGpsInfo().getLatitude(), 0.0001);

        home.restart().resume(); // back in front: the system's newer last position is taken
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // preview resumed
        bottom.shutterC.performClick();
        waitFor(() -> folder.listFiles().length > 1 && bottom.shutterC.isEnabled());
        File newest = folder.listFiles()[0];
        // listFiles has no defined order, so the newest photo is picked by modified time.
        for (File photo : folder.listFiles()) if (photo.lastModified() > newest.lastModified()) newest = photo;
        // The second photo carries 37.5, the last known position taken on resume.
        assertEquals(37.5, new ExifInterface(newest.getPath()).getLatLong()[0], 0.0001);
    }
}
