/*
 * Checks the settings screen and the camera options it stores. The toggles show the camera model's
 * values, and touches are saved to the CameraSettings preferences. Saved photos follow the
 * watermark and location options, and the shutter sound follows silent mode. The location option
 * is traced through two paths: refusing the permission leads to the app-details settings, and a
 * disabled location provider opens the system location settings and stores the option on return.
 * Each test replaces App's static camera model and GPS info, and sets GPS state on the shadow
 * LocationManager.
 */
package com.dorvira.cheek.ui.setting;

import static com.dorvira.cheek.testing.Loopers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.media.MediaActionSound;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ToggleButton;

import com.dorvira.camera_common.media.TestMediaStore;
import com.dorvira.cheek.App;
import com.dorvira.cheek.common.PermissionNames;
import com.dorvira.cheek.imaging.PhotoSaver;
import com.dorvira.cheek.model.CameraModel;
import com.dorvira.cheek.ui.home.camera.CameraPresenter;
import com.dorvira.cheek.ui.licence.LicenceActivity;
import com.dorvira.cheek.ui.notice.NoticeActivity;
import com.dorvira.cheek.ui.policy.PrivacyPolicyActivity;
import com.dorvira.cheek.ui.terms.TermsActivity;
import com.dorvira.cheek.util.GpsInfo;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.selfie.sweet.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionNames.REQUIRED_PERMISSIONS);
        // App's statics outlive a test's application: each test starts from its own.
        ReflectionHelpers.setStaticField(App.class, "cameraModel", null);
        // GpsInfo is built on this test's application, whose LocationManager shadow setGps
        // changes.
        ReflectionHelpers.setStaticField(App.class, "gpsInfo", new GpsInfo(app));
    }

    private static void idle() {
        // Runs everything posted to the main looper, so clicks and dialog callbacks take effect
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap: the screen only takes changes made by touch. */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Point (1,1) lies inside any laid-out view, and a DOWN then an UP 50 ms later make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private void setGps(boolean on) {
        // Both the overall location switch and the GPS provider are set, so any check of either
        // sees the same state.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(on);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    @Test
    public void optionsShowStoredStateAndTouchesAreStored() {
        CameraModel model = App.getCameraModel();
        // Stored before the screen is built, so its toggles must show these values when it is
        // created.
        model.setShowWatermark(false);
        model.setSilentMode(true);
        model.setMirrorMode(true);
        model.setShowTakenPicture(false);
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = screen.get();

        assertFalse(activity.showWatermarkButton.isChecked());
        assertTrue(activity.silentModeButton.isChecked());
        assertTrue(activity.mirrorModeButton.isChecked());
        assertFalse(activity.showTakenPictureButton.isChecked());
        assertFalse(activity.saveLocationButton.isChecked());

        for (ToggleButton button : new ToggleButton[]{activity.showWatermarkButton, activity.silentModeButton,
                activity.mirrorModeButton, activity.showTakenPictureButton}) {
            // Each touch flips one toggle: watermark and showTaken go from false to true, silent
            // and mirror from true to false.
            touch(button);
        }
        // The stored values are read after pause, the point by which the screen must have written
        // them.
        screen.pause();

        // Each default is the opposite of the expected value, so a missing key fails its check.
        SharedPreferences stored = app.getSharedPreferences("CameraSettings", 0);
        assertTrue(stored.getBoolean("watermark", false));
        assertFalse(stored.getBoolean("silent", true));
        assertFalse(stored.getBoolean("mirror", true));
        assertTrue(stored.getBoolean("showTaken", false));
    }

    private File save(String name) throws InterruptedException {
        File file = new File(app.getCacheDir(), name);
        // A one-element array lets the anonymous callback set the flag; success and failure both
        // end the wait.
        boolean[] done = {false};
        // A blank 600 by 600 bitmap saved into the cache folder.
        PhotoSaver.getInstance().save(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888), file,
                new PhotoSaver.SaveCallback() {
                    @Override public void onSaveStart(String path) {}
                    @Override public void onSaveSuccess(String path, long id) { done[0] = true; }
                    @Override public void onSaveFailure(String path, String message) { done[0] = true; }
                    @Override public void onSaveProgress(String path) {}
                });
        waitFor(() -> done[0]);
        return file;
    }

    @Test
    public void savedPhotosFollowWatermarkAndLocationOptions() throws Exception {
        TestMediaStore.register();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5);
        here.setLongitude(127.0);
        // A fix at 37.5 N, 127.0 E handed straight to App's GpsInfo, with no real provider.
        App.getGpsInfo().onLocationChanged(here);
        PhotoSaver saver = PhotoSaver.getInstance();

        App.getCameraModel().setShowWatermark(false);
        App.getCameraModel().setSaveLocation(false);
        File plain = save("plain.jpg");
        // With the watermark off, the saver holds no watermark, and the file has no GPS latitude.
        assertNull(ReflectionHelpers.getField(saver, "watermark"));
        assertNull(new ExifInterface(plain.getPath()).getAttribute(ExifInterface.TAG_GPS_LATITUDE));

        App.getCameraModel().setShowWatermark(true);
        App.getCameraModel().setSaveLocation(true);
        File tagged = save("tagged.jpg");
        assertNotNull(ReflectionHelpers.getField(saver, "watermark"));
        ExifInterface exif = new ExifInterface(tagged.getPath());
        // EXIF rationals for 37.5 degrees: 37/1 degrees, 30/1 minutes, 0/1000 seconds; the
        // positive longitude gives ref E.
        assertEquals("37/1,30/1,0/1000", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
        assertEquals("E", exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
    }

    @Test
    public void shutterClicksUnlessSilent() {
        // A presenter built directly, with silent mode changed in App's camera model between the
        // two captures.
        CameraPresenter presenter = new CameraPresenter();
        App.getCameraModel().setSilentMode(true);
        presenter.onCaptureStart();
        // The shadow counts plays of each sound: silent leaves 0, and the next capture brings it
        // to 1.
        assertEquals(0, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));

        App.getCameraModel().setSilentMode(false);
        presenter.onCaptureStart();
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
    }

    /** Location option without the permission: rationale, then TedPermission's request; here refused. */
    @Test
    public void refusedLocationPermissionShowsDenialAndOffersAppSettings() {
        setGps(true);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // The touch asks before changing anything: the toggle stays off and a rationale dialog
        // appears.
        touch(activity.saveLocationButton);
        assertFalse(activity.saveLocationButton.isChecked());
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Confirming the rationale starts TedPermission's activity through the application, so the
        // intent is read from the app's shadow.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), request.getComponent().getClassName());
        TedPermissionActivity asking = Robolectric.buildActivity(TedPermissionActivity.class, request).setup().get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1, and -1 (PERMISSION_DENIED) for each location permission.
        asking.onRequestPermissionsResult(1, PermissionNames.LOCATION, new int[]{-1, -1});

        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.gps_deny_desc), shadowOf(denied).getMessage().toString());
        denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The denial dialog belongs to the TedPermission activity, so the settings intent is read
        // from that activity's shadow.
        Intent settings = shadowOf(asking).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // "package:" plus the package name points the details page at this app.
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
        // Refusal leaves the option off in the model.
        assertFalse(App.getCameraModel().isSaveLocation());
    }

    /** Permission given but location off: the dialog opens the system location settings; coming back stores the answer. */
    @Test
    public void locationOffDialogOpensSystemLocationSettings() {
        // The location permission is granted, so the touch goes on to the provider check.
        shadowOf(app).grantPermissions(PermissionNames.LOCATION);
        setGps(false);
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = screen.get();

        touch(activity.saveLocationButton);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Started for a result, so coming back from the settings reaches the screen's result
        // handling.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        setGps(true);
        // The provider is turned on before result code 0 (RESULT_CANCELED) comes back, and the
        // option is still stored as on, because location is now enabled.
        shadowOf(activity).receiveResult(settings, 0, null);
        // Resumed after the result, as after returning from another activity.
        screen.resume();
        assertTrue(App.getCameraModel().isSaveLocation());
        assertTrue(activity.saveLocationButton.isChecked());
    }

    @Test
    public void versionContactAndLinks() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The version is shown as "v." plus the version name.
        assertEquals("v." + App.getVersionName(false), activity.version.getText().toString());

        activity.findViewById(R.id.setting_contact_us_block).performClick();
        idle();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // SENDTO with a bare "mailto:" Uri; the address is in EXTRA_EMAIL and the body carries the
        // version.
        assertEquals("mailto:", mail.getDataString());
        assertEquals(app.getString(R.string.help_contract), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(App.getVersionName(false)));

        int[] blocks = {R.id.setting_terms_of_service_block, R.id.setting_privacy_policy_block,
                R.id.setting_notice_block, R.id.setting_opensource_license_block};
        Class<?>[] screens = {TermsActivity.class, PrivacyPolicyActivity.class, NoticeActivity.class, LicenceActivity.class};
        // Each block starts the screen at the same index; getNextStartedActivity takes the intent
        // off the queue, so each round reads only its own.
        for (int i = 0; i < blocks.length; i++) {
            activity.findViewById(blocks[i]).performClick();
            idle();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
