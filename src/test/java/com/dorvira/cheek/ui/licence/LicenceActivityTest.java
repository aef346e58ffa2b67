/*
 * Checks that the licence screen fills its text view with the licence list, which starts with its
 * heading line and holds a known library entry, and that its back control finishes the activity.
 */
package com.dorvira.cheek.ui.licence;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorvira.cheek.common.PermissionNames;
import com.selfie.sweet.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenceActivityTest {

    @Test
    public void showsShippedLicenceTextAndGoesBack() {
        // Permissions are granted before the activity is built, so its creation runs with them
        // already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionNames.REQUIRED_PERMISSIONS);
        LicenceActivity activity = Robolectric.buildActivity(LicenceActivity.class).setup().get();

        String text = activity.desc.getText().toString();
        assertTrue(text.startsWith("Open-source software used in this app\n\n"));
        assertTrue(text.contains("Butter Knife\nCopyright 2013 Jake Wharton\nApache License 2.0\n"));

        // The back control is found by id and clicked, and finishing is the only effect checked.
        activity.findViewById(R.id.licence_move_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
