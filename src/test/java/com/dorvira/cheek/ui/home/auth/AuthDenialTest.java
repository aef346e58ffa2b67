/*
 * Checks Home's permission-denial screen when the first run is marked done but no permission was
 * granted, and what a tap on it starts. setUp builds Home with the flags set; tests then set
 * whether the system would still show its prompt before tapping. While the prompt would still
 * show, a tap starts the permission request activity, and a refused request leaves the screen
 * ready to ask again; when it would not, the tap opens the app's system settings page.
 */
package com.dorvira.cheek.ui.home.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvira.cheek.App;
import com.dorvira.cheek.model.PrefKeys;
import com.dorvira.cheek.ui.home.HomeActivity;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.selfie.sweet.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Home after a first run whose permissions were refused: the denial screen and its tap.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthDenialTest {

    private ActivityController<HomeActivity> screen;
    private HomeActivity home;

    @Before
    public void setUp() {
        // No permission is granted here, unlike HomeMenusTest, so Home shows the denial screen
        // instead of the camera.
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.tos, true);
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.permission, true);
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.gps, true);
        screen = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
        home = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void forgetFlags() {
        // Nulling the static settings object makes the next test read its flags afresh rather than
        // reuse the flags set here.
        ReflectionHelpers.setStaticField(App.class, "userSettings", null);
    }

    private void tap() {
        // Tapping the whole denial layout, not a single child view, is what starts the request.
        home.findViewById(R.id.auth_denial_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Refuses the request the tap made, as a user would in the system prompt. */
    private void refuse(Intent request) {
        assertEquals(TedPermissionActivity.class.getName(), request.getComponent().getClassName());
        // The requested permissions are read back from the request the activity made, so the
        // refusal answers exactly what was asked.
        TedPermissionActivity asking = Robolectric.buildActivity(TedPermissionActivity.class, request).setup().get();
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        // Three denied results, one per permission in the array, with request code 1.
        asking.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(asking).getNextStartedActivity(); // the system prompt
        // Idling lets the refusal reach Home and leaves its denial screen ready for the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system would still show its prompt, as after a plain refusal. */
    private void promptStillShows() {
        for (String permission : new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            // Setting the rationale flag to true for all three permissions stands for a user who
            // refused only once, so the app may still ask again.
            shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
    }

    @Test
    public void showsDeniedPermissionsAndTapAsksAgain() {
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_auth_denial_container)
                instanceof AuthDenialFragment);
        String desc = ((TextView) home.findViewById(R.id.auth_denial_desc)).getText().toString();
        // The description names the denied permissions in order, camera first then save, joined by
        // ", ".
        assertTrue(desc, desc.startsWith(App.getStringById(R.string.camera) + ", " + App.getStringById(R.string.save)));
        // Two icons, presumably one per named permission.
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.auth_denial_icon_container)).getChildCount());

        promptStillShows();
        tap();
        refuse(shadowOf(home).getNextStartedActivity());

        // After the refusal the prompt would still show, so a second tap asks again instead of
        // going to settings.
        tap();
        assertEquals(TedPermissionActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatedScreenStillShowsAndAsks() {
        // Recreating checks that the denial screen comes back and still works after the activity
        // is rebuilt.
        screen.recreate().windowFocusChanged(true);
        home = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        String desc = ((TextView) home.findViewById(R.id.auth_denial_desc)).getText().toString();
        assertTrue(desc, desc.startsWith(App.getStringById(R.string.camera)));

        promptStillShows();
        tap();
        assertEquals(TedPermissionActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapOpensAppSettingsWhenPromptNoLongerShows() {
        // refused for good before Home showed this screen: the first tap already goes to settings
        tap();
        // The rationale flags are left at their default here, so the tap is expected to open the
        // app's details page in system settings.
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
    }
}
