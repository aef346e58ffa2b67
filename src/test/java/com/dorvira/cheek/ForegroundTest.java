/*
 * Checks that App follows location only while an activity is in the foreground. With permissions
 * granted and GPS enabled, a fix sent while an activity is resumed updates App's location info.
 * After pause and stop, a later fix leaves the stored values as they were.
 */
package com.dorvira.cheek;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForegroundTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void locationIsTrackedOnlyInTheForeground() {
        // Without both location permissions, App would not subscribe to location updates, and no
        // fix would arrive.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // setup takes the activity to resumed, which puts the app in the foreground.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(locationManager).simulateLocation(location(37.5, 127.0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(37.5, App.getGpsInfo().getLatitude(), 0.0001);

        // After stop no activity is visible, so the fix at -33.9 must be ignored. Latitude stays
        // at 37.5, and the reference stays "N" because that latitude is positive.
        activity.pause().stop();
        shadowOf(locationManager).simulateLocation(location(-33.9, 18.4));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(37.5, App.getGpsInfo().getLatitude(), 0.0001);
        assertEquals("N", App.getGpsInfo().getExifLatitudeRef());
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Gives each fix the current time as its timestamp.
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
