/*
 * Checks the shared activity base class. A screen that needs permissions the app lacks redirects
 * to home on a new, cleared task, while the terms screen stays. With permissions and agreement
 * granted, a screen stays open. A home screen reacts to event-bus posts only until it is
 * destroyed.
 */
package com.dorvira.cheek.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import com.dorvira.camera_common.CommonConfig;
import com.dorvira.cheek.App;
import com.dorvira.cheek.model.PrefKeys;
import com.dorvira.cheek.ui.gallery.GalleryActivity;
import com.dorvira.cheek.ui.home.HomeActivity;
import com.dorvira.cheek.ui.home.HomeEvent;
import com.dorvira.cheek.ui.terms.TermsActivity;
import com.dorvira.cheek.util.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void screenWithoutRequiredPermissionsGoesHome() {
        // No permissions are granted, so the gallery screen must send the user home.
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();

        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The flags must match exactly: a new task, the old task cleared, and the top cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        // The latest created activity becomes the shared context.
        assertSame(gallery, CommonConfig.getContext());

        // The terms screen starts nothing, even without permissions.
        Activity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        assertNull(shadowOf(terms).getNextStartedActivity());
    }

    @Test
    public void screenWithPermissionsStaysAndHearsTheBusUntilDestroyed() {
        // Storage and camera permissions plus terms agreement are what let the gallery screen stay
        // open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        App.getUserSettings().put(PrefKeys.PrefKeyGroup.tos, true);
        assertNull(shadowOf(Robolectric.buildActivity(GalleryActivity.class).setup().get()).getNextStartedActivity());

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The bus post is expected to set keep-screen-on on the home window straight away.
        EventBus.getBus().post(new HomeEvent(HomeEvent.HomeEventType.addFlagKeepScreenOn));
        int flags = home.get().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // After destroy, the removal event must leave the window flags exactly as they were, which
        // shows the screen is no longer listening.
        home.pause().stop().destroy();
        EventBus.getBus().post(new HomeEvent(HomeEvent.HomeEventType.removeFlagKeepScreenOn));
        assertEquals(flags, home.get().getWindow().getAttributes().flags);
    }
}
