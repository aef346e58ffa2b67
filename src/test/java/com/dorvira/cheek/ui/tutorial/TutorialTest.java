/*
 * Walks the first run with Robolectric: Home starting the tutorial for result, the terms page
 * storing its agreement and revealing the permission list, the terms and privacy links, and the
 * permission page answered through TedPermissionActivity with a grant or a refusal. Tests share
 * state through App's static userSettings and the AgreeInfo preferences, so the After method
 * clears the static and drains the looper between tests. Most steps idle the main looper after a
 * click so that posted work has run before anything is asserted.
 */
package com.dorvira.cheek.ui.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvira.cheek.App;
import com.dorvira.cheek.model.PrefKeys;
import com.dorvira.cheek.ui.home.HomeActivity;
import com.dorvira.cheek.ui.home.camera.CameraFragment;
import com.dorvira.cheek.ui.policy.PrivacyPolicyActivity;
import com.dorvira.cheek.ui.terms.TermsActivity;
import com.dorvira.cheek.ui.tutorial.permission.PermissionFragment;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.selfie.sweet.camera.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The first run: Home hands over to the tutorial, whose terms page leads to the permission page.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /**
     * For a grant to count, this list must cover every permission the permission page requests,
     * because TedPermissionActivity decides by re-checking the application's granted permissions,
     * not by reading the result array.
     */
    private static final String[] REQUIRED = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The flags App keeps for the process would outlive the test's preferences, and ButterKnife's
     * debouncer stays shut unless its posted re-enable runs.
     */
    @After
    public void forgetFlags() {
        // Sets App's private static field by reflection, so the name "userSettings" must stay in
        // step with App.
        ReflectionHelpers.setStaticField(App.class, "userSettings", null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the tutorial through resume, then drains the looper so work posted during start-up
     * has run before the test reads views.
     */
    private static TutorialActivity tutorial() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Answers the request TedPermission made from the activity, granting or refusing it. */
    private static void answerPermissions(Activity from, boolean grant) {
        // TedPermission's check starts TedPermissionActivity only when something is missing, so
        // the request is the next intent recorded on the tutorial; a null here means the flow
        // granted without asking.
        Intent request = shadowOf(from).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), request.getComponent().getClassName());
        // Building the activity from that intent runs its onCreate, which takes the pending
        // request and asks for the missing permissions with request code 1.
        TedPermissionActivity asking = Robolectric.buildActivity(TedPermissionActivity.class, request).setup().get();
        // Granting must happen before the result call, because the result is decided by
        // re-checking the application's permissions; a refusal leaves them ungranted.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(REQUIRED);
        int[] results = new int[REQUIRED.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Passes back exactly the permissions Robolectric recorded as requested.
        asking.onRequestPermissionsResult(1, shadowOf(asking).getLastRequestedPermission().requestedPermissions, results);
        shadowOf(asking).getNextStartedActivity(); // the system prompt
        // Runs whatever the listener posted to the main looper, such as finishing the tutorial.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeStartsTutorialAndBackClosesBoth() {
        // After setup and window focus, Home is expected to have started the tutorial for result
        // with request code 1000.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();

        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(TutorialActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1000, started.requestCode);

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, started.intent).setup().get();
        // Back reports result code 100 and finishes; Home treats that code as a request to close
        // too, which receiveResult checks.
        tutorial.onBackPressed();
        assertEquals(100, shadowOf(tutorial).getResultCode());
        assertTrue(tutorial.isFinishing());

        // Delivers the result to Home as if the tutorial had returned it.
        shadowOf(home).receiveResult(started.intent, 100, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void agreeStoresTermsAndShowsPermissionList() {
        TutorialActivity activity = tutorial();
        // With nothing stored yet, the terms container shows first and the permission container is
        // hidden.
        assertEquals(View.VISIBLE, activity.termsContainer.getVisibility());
        assertEquals(View.INVISIBLE, activity.permissionContainer.getVisibility());

        activity.findViewById(R.id.tutorial_terms_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Read straight from the AgreeInfo preferences, so the test does not rely on App's cached
        // settings.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("AgreeInfo", Context.MODE_PRIVATE)
                .getBoolean("tos", false));
        assertEquals(View.INVISIBLE, activity.termsContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.permissionContainer.getVisibility());
        ListView list = activity.findViewById(R.id.tutorial_permission_elv_contents);
        // Two rows are laid out, and the second is titled with the save string.
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals(App.getStringById(R.string.save),
                ((TextView) row.findViewById(R.id.item_tutorial_permission_group_title)).getText().toString());
    }

    @Test
    public void termsLinksOpenTermsAndPrivacyPages() {
        TutorialActivity activity = tutorial();

        activity.findViewById(R.id.tutorial_terms_show).performClick();
        // Running the posted re-enable reopens ButterKnife's debouncer; without it the privacy
        // click right after would be ignored.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TermsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.tutorial_privacy_show).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void grantStoresFlagAndHomeShowsCamera() {
        // Storing tos up front makes the tutorial open on the permission page, as the fragment
        // check below expects.
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.tos, true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
        ShadowActivity.IntentForResult started = shadowOf(home.get()).getNextStartedActivityForResult();
        // Clears Home's recorded starts so that no earlier intent is left for a later read on the
        // same shadow.
        shadowOf(home.get()).clearNextStartedActivities();
        // Built from Home's own intent, so this is the tutorial Home is waiting on.
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.tutorial_container_permission)
                instanceof PermissionFragment);

        activity.findViewById(R.id.tutorial_permission_btn_agree).performClick();
        answerPermissions(activity, true);

        // A grant stores auth in AgreeInfo and finishes the tutorial.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("AgreeInfo", Context.MODE_PRIVATE)
                .getBoolean("auth", false));
        assertTrue(activity.isFinishing());

        // RESULT_CANCELED rather than 100, so Home stays open instead of closing.
        shadowOf(home.get()).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.gps, true); // the GPS question is Home's own
        // Focus again lets Home check its stored flags once more, and it is expected to show the
        // camera fragment this time.
        home.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.get().getSupportFragmentManager().findFragmentById(R.id.home_camera_container)
                instanceof CameraFragment);
    }

    @Test
    public void denialExplainsAndOpensAppSettings() {
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.tos, true);
        TutorialActivity activity = tutorial();

        activity.findViewById(R.id.tutorial_permission_btn_agree).performClick();
        answerPermissions(activity, false);

        // The latest dialog shown is the denial explanation; its message must begin with the
        // camera and save names joined by a comma and a space.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith(App.getStringById(R.string.camera) + ", " + App.getStringById(R.string.save)));
        // The positive button must open this app's details page in the system settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // After a refusal the tutorial stays open and the permission-asked flag stays false.
        assertFalse(activity.isFinishing());
        assertFalse(App.getUserSettings().isPermissionAsked());
    }
}
