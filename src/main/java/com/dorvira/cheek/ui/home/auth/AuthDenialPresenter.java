/*
 * Decides what the permission-denial screen shows and what a tap does. loadDeniedPermissions reads
 * which required permissions are denied now, stores them, and drives the view's text and icons.
 * onPermissionCheck uses the stored list to choose between the app settings and a fresh request.
 * Every method that calls getView needs an attached view.
 */
package com.dorvira.cheek.ui.home.auth;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.text.Spanned;

import com.dorvira.cheek.App;
import com.dorvira.cheek.common.PermissionNames;
import com.dorvira.cheek.ui.base.BasePresenter;
import com.dorvira.cheek.util.PermissionUtils;
import com.gun0912.tedpermission.TedPermission;

import com.selfie.sweet.camera.R;

import java.util.ArrayList;

public class AuthDenialPresenter extends BasePresenter<AuthDenialContract>{

    private static final String TAG = AuthDenialPresenter.class.getSimpleName();
    /**
     * Set from the last denied list: the one loadDeniedPermissions reads, then each refused request's.
     */
    private String[] permissions;
    private TedPermission permissionRequest;

    public void setPermissions(String[] permissions){
        this.permissions = permissions;
    }

    public void loadDeniedPermissions(){
        // Needs an attached view; the fragment calls this right after attachView.
        ArrayList<String> deniedPermissions = PermissionUtils.getDeniedPermissions(getView().getViewContext(), PermissionNames.REQUIRED_PERMISSIONS);
        setPermissions(deniedPermissions.toArray(new String[0]));
        Spanned desc = PermissionUtils.buildRationaleMessage(deniedPermissions, (App.getStringById(R.string.auth_denial_rationale)));
        getView().setDescription(desc);
        getView().clearIcons();
        applyPermissionStyles(deniedPermissions);
    }

    public void onPermissionCheck(Fragment view){
        // When the rationale check holds for the stored list, the user is sent to settings instead
        // of being prompted.
        if(PermissionUtils.shouldShowRationale(view, permissions))
        {
            getView().openAppSettings();
        }
        else
        {
            // The request object lives for a single check call and is nulled right after, so each
            // tap builds a new one.
            if (permissionRequest == null)
            {
                createPermissionRequest();
                permissionRequest.check();
                permissionRequest = null;
            }
        }
    }

    private void createPermissionRequest(){
        // It asks for the full required set, not only the stored denied list.
        permissionRequest = PermissionUtils.requestPermissions(getView(), PermissionNames.REQUIRED_PERMISSIONS);
    }

    public void applyPermissionStyles(ArrayList<String> deniedPermissions){
        for (String permission : deniedPermissions)
        {
            switch (permission)
            {
                case Manifest.permission.CAMERA:
                    getView().addIcon(App.getDrawableById(R.drawable.auth_denial_icon_camera));
                    break;

                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    getView().addIcon(App.getDrawableById(R.drawable.auth_denial_icon_storage));
                    break;

                // Read storage adds no icon of its own. With camera, write and read all denied,
                // two icons appear: camera, then storage. Any permission not listed here adds
                // none.
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    break;

            }
        }
    }

}
