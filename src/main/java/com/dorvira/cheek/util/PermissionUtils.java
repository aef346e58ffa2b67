/*
 * Checks, requests and describes Android runtime permissions. Both requestPermissions overloads
 * build a TedPermission request that forwards grant and denial to the caller's callbacks.
 * hasPermissions and getDeniedPermissions check each name with ContextCompat. buildPermissionNames
 * turns denied names into a comma-separated list of labels, and buildRationaleMessage puts that
 * list in bold ahead of a message and parses the result as HTML.
 */
package com.dorvira.cheek.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;

import com.dorvira.cheek.App;
import com.dorvira.cheek.ui.base.BaseActivity;
import com.dorvira.cheek.ui.base.PermissionHost;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

public class PermissionUtils {

    /**
     * Only configures the request and returns it; nothing is asked of the user inside this method.
     */
    public static TedPermission requestPermissions(final PermissionHost host, final String[] permissions) {
        return new TedPermission(host.getContext())
                .setPermissions(permissions)
                .setPermissionListener(new PermissionListener() {

                    @Override
                    public void onPermissionGranted() {
                        host.onPermissionGranted();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        host.onPermissionDenied(deniedPermissions);
                    }
                });
    }

    /**
     * Uses the application context rather than the activity, and calls BaseActivity's hooks, which
     * are empty unless a subclass overrides them.
     */
    public static TedPermission requestPermissions(final BaseActivity activity, final String[] permissions) {
        return new TedPermission(activity.getApplicationContext())
                .setPermissions(permissions)
                .setPermissionListener(new PermissionListener() {

                    @Override
                    public void onPermissionGranted() {
                        activity.onPermissionGranted();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        activity.onPermissionDenied(deniedPermissions);
                    }
                });
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first permission that is not granted; an empty array gives true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static ArrayList<String> getDeniedPermissions(Context context, String[] permissions) {
        ArrayList<String> deniedPermissions = new ArrayList<>();

        // Keeps the input order; an empty result means every listed permission is granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }

        return deniedPermissions;
    }

    public static StringBuilder buildPermissionNames(ArrayList<String> deniedPermissions) {
        StringBuilder sb = new StringBuilder("");

        for (String permission : deniedPermissions) {
            // For example, CAMERA and WRITE_EXTERNAL_STORAGE build "camera label, save label, ",
            // and the trim below leaves "camera label, save label". A name outside these cases
            // adds no label but still adds a separator.
            switch (permission) {
                case Manifest.permission.CAMERA:
                    sb.append(App.getStringById(com.selfie.sweet.camera.R.string.camera));
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    // 읽기 권한은 따로 표시하지 않는다.
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    sb.append(App.getStringById(com.selfie.sweet.camera.R.string.save));
                    break;
            }
            // READ_EXTERNAL_STORAGE is the only name that adds neither a label nor a separator.
            if (!permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                sb.append(", ");
            }
        }
        // drop the trailing separator, if any
        if (sb.length() >= 2) {
            // For CAMERA and READ_EXTERNAL_STORAGE, sb holds "camera label, " before this step and
            // only the camera label after it.
            sb.delete(sb.length() - 2, sb.length());
        }

        return sb;
    }

    public static Spanned buildRationaleMessage(ArrayList<String> deniedPermissions, String messageFormat) {
        StringBuilder sb = PermissionUtils.buildPermissionNames(deniedPermissions);
        // Returns null instead of a message when no label was built, for example when only
        // READ_EXTERNAL_STORAGE is denied, so callers must handle null.
        if (sb.length() == 0) return null;

        // messageFormat is appended as it is, not formatted, and the whole string is parsed as
        // HTML, so markup in either part is interpreted.
        return HtmlUtil.fromHtml(new StringBuilder()
                .append("<b>").append(sb).append("</b> ")
                .append(messageFormat)
                .toString());
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean shouldShowRationale(Fragment fragment, String[] permissions) {
        if (permissions == null) return false;

        for (String permission : permissions) {
            // Returns true as soon as any permission reports false from
            // shouldShowRequestPermissionRationale. It returns false when every permission reports
            // true or when the array is empty or null.
            if (!fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
