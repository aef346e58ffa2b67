/*
 * Keeps the latest device location for writing GPS tags into photos. startTracking subscribes to
 * the GPS and network providers and seeds location from their last known fixes. onLocationChanged
 * then replaces it with each new fix, and stopTracking unsubscribes. The getters turn the held
 * coordinates into EXIF strings and hemisphere letters, and need hasLocation to be true first.
 */
package com.dorvira.cheek.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.dorvira.camera_common.util.Logger;
import com.dorvira.cheek.common.PermissionNames;

/**
 * Tracks the device's position while the app is in the foreground, for the photos' EXIF.
 */
public class GpsInfo implements LocationListener {

    private static final String TAG = GpsInfo.class.getSimpleName();

    private final Context context;
    private final LocationManager locationManager;
    private Location location;
    private boolean tracking;

    public GpsInfo(Context context) {
        // The application context is kept, so this object does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Starts only when location is allowed; the newer of the held and the last known position is
     * used until a new one comes.
     */
    @SuppressLint("MissingPermission")
    public void startTracking() {
        // The tracking flag prevents a second subscription on repeated calls. Without location
        // permission nothing is requested and tracking stays false.
        if (tracking || !PermissionUtils.hasPermissions(context, PermissionNames.LOCATION)) return;

        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) continue;
            // Updates are requested with a 10-second and 10-metre minimum on the main looper, so
            // onLocationChanged runs on the main thread.
            locationManager.requestLocationUpdates(provider, 10000, 10, this, Looper.getMainLooper());
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null && (location == null || last.getTime() > location.getTime())) location = last;
        }
        // This is set even when neither provider is enabled, so a later call does nothing until
        // stopTracking.
        tracking = true;
        Logger.debug(TAG, "startTracking");
    }

    public void stopTracking() {
        locationManager.removeUpdates(this);
        // location is kept, so hasLocation stays true after stopping.
        tracking = false;
    }

    public boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public boolean hasLocation() {
        return location != null;
    }

    public double getLatitude() {
        // Throws a NullPointerException while location is null, so check hasLocation first.
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public String getExifLatitude() {
        return toExifRational(getLatitude());
    }

    public String getExifLatitudeRef() {
        // Zero counts as north here, and likewise as east for longitude.
        return getLatitude() < 0 ? "S" : "N";
    }

    public String getExifLongitude() {
        return toExifRational(getLongitude());
    }

    public String getExifLongitudeRef() {
        return getLongitude() < 0 ? "W" : "E";
    }

    /** Degrees, minutes and seconds as EXIF rationals, e.g. "37/1,33/1,59400/1000". */
    private static String toExifRational(double coordinate) {
        double value = Math.abs(coordinate);
        int degrees = (int) value;
        value = (value - degrees) * 60;
        int minutes = (int) value;
        // Example: 126.978 gives 126 degrees. Then 0.978 × 60 = 58.68, so 58 minutes, and 0.68 ×
        // 60000 = 40800, giving "126/1,58/1,40800/1000". The sign is dropped here and carried by
        // the Ref getters.
        int millis = (int) Math.round((value - minutes) * 60000);
        return degrees + "/1," + minutes + "/1," + millis + "/1000";
    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix from either provider replaces the held one, with no comparison of time or
        // accuracy.
        this.location = location;
    }

    @Override public void onStatusChanged(String provider, int status, Bundle extras) {}
    @Override public void onProviderEnabled(String provider) {}
    @Override public void onProviderDisabled(String provider) {}
}
