/*
 * Runs the terms and privacy policy activities through one shared helper. Each test builds the
 * screen, checks that the web view loaded web_domain joined to the screen's path string,
 * re-creates the activity and checks the same page loads again, then clicks the header's back
 * control and expects the activity to finish.
 */
package com.dorvira.cheek.ui.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.dorvira.cheek.App;
import com.dorvira.cheek.ui.policy.PrivacyPolicyActivity;
import com.selfie.sweet.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The terms and privacy policy screens: a header with a back control over the page under web_domain.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    /**
     * Returns the URL Robolectric recorded as last loaded on the view with that id; the cast fails
     * if the id names a view that is not a WebView.
     */
    private static String loadedUrl(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** Loads the page, loads it again after re-creation, and closes from the header. */
    private static <T extends Activity> void showsPageAndCloses(Class<T> type, int webViewId, int backId, int pathId) {
        // The expected URL joins the two strings with nothing between them, so it matches only
        // when the activity builds its URL the same way.
        String url = App.getStringById(R.string.web_domain) + App.getStringById(pathId);
        ActivityController<T> screen = Robolectric.buildActivity(type).setup();
        // setup() runs create, start and resume, and no other activity may have been started by
        // then.
        assertNull("opens before permissions are granted", shadowOf(screen.get()).getNextStartedActivity());
        assertEquals(url, loadedUrl(screen.get(), webViewId));

        // recreate() replaces the activity, so get() returns the new instance and the check shows
        // the new web view loads the page again.
        screen.recreate();
        assertEquals(url, loadedUrl(screen.get(), webViewId));

        screen.get().findViewById(backId).performClick();
        // Runs anything the click posted to the main looper before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void termsPageShowsAndSurvivesRecreation() {
        showsPageAndCloses(TermsActivity.class, R.id.terms_webview, R.id.terms_header_move_back, R.string.terms_path);
    }

    @Test
    public void privacyPolicyPageShowsAndSurvivesRecreation() {
        showsPageAndCloses(PrivacyPolicyActivity.class, R.id.privacy_policy_webview,
                R.id.privacy_policy_header_move_back, R.string.privacy_path);
    }
}
