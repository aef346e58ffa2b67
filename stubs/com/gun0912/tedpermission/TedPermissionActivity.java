// Stand-in for the TedPermission library (not served): the screen that asks for the missing permissions
// and, on a refusal with a denied message, offers the app's settings screen.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.app.AlertDialog;

import java.util.ArrayList;

public class TedPermissionActivity extends Activity {

    private TedPermission request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = TedPermission.pending;
        TedPermission.pending = null;
        ArrayList<String> denied = request.deniedPermissions();
        ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        final ArrayList<String> denied = request.deniedPermissions();
        if (denied.isEmpty()) {
            request.listener.onPermissionGranted();
            finish();
        } else if (request.deniedMessage == null) {
            request.listener.onPermissionDenied(denied);
            finish();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(request.deniedMessage)
                    .setCancelable(false)
                    .setNegativeButton(request.deniedCloseButtonText, (dialog, which) -> {
                        request.listener.onPermissionDenied(denied);
                        finish();
                    })
                    .setPositiveButton(request.gotoSettingButtonText, (dialog, which) -> {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null)));
                        request.listener.onPermissionDenied(denied);
                        finish();
                    })
                    .show();
        }
    }
}
