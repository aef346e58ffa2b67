/*
 * Permission name arrays: the camera and storage set needed to shoot and save, and the location
 * pair, kept apart from the required set.
 */
package com.dorvira.cheek.common;

import android.Manifest;

public class PermissionNames {

    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
}
