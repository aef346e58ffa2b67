// Stand-in for the TedPermission library (not served): checks the runtime permissions through the Android API,
// asks for the missing ones from TedPermissionActivity and reports grant or denial to the listener.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {

    static TedPermission pending;

    private final Context context;
    String[] permissions = new String[0];
    PermissionListener listener;
    CharSequence deniedMessage;
    CharSequence deniedCloseButtonText = "Close";
    CharSequence gotoSettingButtonText = "Settings";

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(CharSequence message) {
        deniedMessage = message;
        return this;
    }

    public TedPermission setDeniedCloseButtonText(CharSequence text) {
        deniedCloseButtonText = text;
        return this;
    }

    public TedPermission setGotoSettingButtonText(CharSequence text) {
        gotoSettingButtonText = text;
        return this;
    }

    /** Reports a grant at once when nothing is missing; otherwise asks the user. */
    public void check() {
        if (deniedPermissions().isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        pending = this;
        context.startActivity(new Intent(context, TedPermissionActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    ArrayList<String> deniedPermissions() {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                denied.add(permission);
        }
        return denied;
    }
}
