/*
 * Checks the notice screen and the unread badge on the settings screen. The notice screen loads
 * the page at web_domain plus "notice" into its WebView and stores the read time in the camera
 * model. The second test runs a local HTTP server on the web domain's host and port. The server
 * answers with only a Last-Modified header, so the badge shows while the stored read time is older
 * and stays hidden once notices have been opened. Each test starts by clearing App's static camera
 * model, so read times from one test do not reach another.
 */
package com.dorvira.cheek.ui.notice;

import static com.dorvira.cheek.testing.Loopers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.dorvira.cheek.App;
import com.dorvira.cheek.common.PermissionNames;
import com.dorvira.cheek.ui.setting.SettingActivity;
import com.selfie.sweet.camera.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionNames.REQUIRED_PERMISSIONS);
        // App's statics outlive a test's application, so the camera model is cleared and each test
        // reads only the times it stores itself.
        ReflectionHelpers.setStaticField(App.class, "cameraModel", null);
    }

    @Test
    public void showsNoticesPageFromWebDomainAndStoresReadTime() {
        // Taken before setup, so a read time written during creation must be at least this value.
        long before = System.currentTimeMillis();
        ActivityController<NoticeActivity> screen = Robolectric.buildActivity(NoticeActivity.class).setup();
        NoticeActivity activity = screen.get();

        WebView page = activity.findViewById(R.id.notice_webview);
        // The shadow WebView records the last URL it was given, so the check needs no network.
        assertEquals(app.getString(R.string.web_domain) + "notice", shadowOf(page).getLastLoadedUrl());
        assertTrue(App.getCameraModel().getLastNoticeTime() >= before);

        // re-created, it keeps its two fragments and loads the page again
        activity = screen.recreate().get();
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        page = activity.findViewById(R.id.notice_webview);
        assertEquals(app.getString(R.string.web_domain) + "notice", shadowOf(page).getLastLoadedUrl());

        activity.findViewById(R.id.notice_header_move_back).performClick();
        assertTrue(activity.isFinishing());
        // Idling runs the finish and anything else posted, so no work is left queued after the
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The notices page on this machine, changed a minute ago. */
    @Test
    public void unreadMarkShowsUntilTheNewerNoticeIsRead() throws Exception {
        // The page's Last-Modified time is one minute ago, and the stored read time is set one
        // minute earlier still, so the page is newer than the last read.
        long changed = System.currentTimeMillis() - 60_000;
        AtomicInteger asked = new AtomicInteger();
        URL web = new URL(app.getString(R.string.web_domain));
        // Binds to the host and port parsed from web_domain, so the app's request reaches this
        // server; backlog 0 leaves the queue size to the system.
        HttpServer server = HttpServer.create(new InetSocketAddress(web.getHost(), web.getPort()), 0);
        server.createContext("/notice", exchange -> {
            // RFC 1123 is the HTTP date format and drops the milliseconds, which the one-minute
            // gaps absorb.
            exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                    .format(Instant.ofEpochMilli(changed).atOffset(ZoneOffset.UTC)));
            // Length -1 sends headers with no body; the counter goes up only after the exchange is
            // closed.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            asked.incrementAndGet();
        });
        server.start();
        try {
            // A read time two minutes ago against a page changed one minute ago, so the first
            // settings screen must show the badge.
            App.getCameraModel().setLastNoticeTime(changed - 60_000);
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            waitFor(() -> settings.unreadNoticeBadge.getVisibility() == View.VISIBLE);

            settings.findViewById(R.id.setting_notice_block).performClick();
            // The badge hides as soon as notices are opened, before the notice screen is even
            // built.
            assertEquals(View.INVISIBLE, settings.unreadNoticeBadge.getVisibility());
            // Building the notice screen from the intent the settings screen started stores a read
            // time later than Last-Modified.
            Robolectric.buildActivity(NoticeActivity.class, shadowOf(settings).getNextStartedActivity()).setup();

            SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // Two requests, one from each settings screen, so the second screen has asked the
            // server before its badge is read.
            waitFor(() -> asked.get() == 2);
            // The sleep and idle let the second screen's answer reach the main looper before the
            // badge is checked.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.INVISIBLE, again.unreadNoticeBadge.getVisibility());
        } finally {
            // Stopping with delay 0 frees the port even when an assertion above fails.
            server.stop(0);
        }
    }
}
